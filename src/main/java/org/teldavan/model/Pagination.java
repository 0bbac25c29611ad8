/*
 * Plain bean for one list entry, holding offer, category and place values together with an error
 * string. Every value, including the coordinates and the favourite count, is a String that starts
 * as null and is stored by its setter without checks. No method reads or combines the fields, so
 * each getter returns exactly what its setter last stored.
 */
package org.teldavan.model;

public class Pagination {
	
	String offerId;
	public String getOfferId() {
		return offerId;
	}

	public void setOfferId(String offerId) {
		this.offerId = offerId;
	}

	String short_description;
	public String getShort_description() {
		return short_description;
	}

	public void setShort_description(String short_description) {
		this.short_description = short_description;
	}

	String category_id;
	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	/**
	 * Kept in the same object as the data fields, so one instance can carry either an error or a
	 * result, and callers must check which.
	 */
	String error;
	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	String placeid;
	public String getPlaceid() {
		return placeid;
	}

	public void setPlaceid(String placeid) {
		this.placeid = placeid;
	}

	/**
	 * Coordinates are strings and are not parsed here; callers convert them before using them as
	 * numbers.
	 */
	String latitude;
	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	String longitude;
	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	String categoryplacemarker;
	public String getCategoryplacemarker() {
		return categoryplacemarker;
	}

	public void setCategoryplacemarker(String categoryplacemarker) {
		this.categoryplacemarker = categoryplacemarker;
	}

	String thumbfilepath;
	public String getThumbfilepath() {
		return thumbfilepath;
	}

	public void setThumbfilepath(String thumbfilepath) {
		this.thumbfilepath = thumbfilepath;
	}

	String category_name;
	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	String place_name;
	public String getPlace_name() {
		return place_name;
	}

	public void setPlace_name(String place_name) {
		this.place_name = place_name;
	}

	String place_description;
	public String getPlace_description() {
		return place_description;
	}

	public void setPlace_description(String place_description) {
		this.place_description = place_description;
	}

	/**
	 * A String, so the count must be parsed before any arithmetic, and it is null if it was never
	 * set.
	 */
	String favouritecount;
	public String getFavouritecount() {
		return favouritecount;
	}

	public void setFavouritecount(String favouritecount) {
		this.favouritecount = favouritecount;
	}

}
