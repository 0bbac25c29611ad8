/*
 * A string bean for one favourite item. Category name, offer and place ids, thumbnail and title
 * can be read back; error and favouritecount have setters only. Every field holds the raw text
 * given to its setter and stays null until set.
 */
package org.teldavan.model;

public class UserFav {
	
	String categoryname;
	public String getCategoryname() {
		return categoryname;
	}

	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}
	
	String offerId;
	public String getOfferId() {
		return offerId;
	}

	public void setOfferId(String offerId) {
		this.offerId = offerId;
	}
	
	String placeId;
	public String getPlaceId() {
		return placeId;
	}

	public void setPlaceId(String placeId) {
		this.placeId = placeId;
	}
	
	/**
	 * A thumbnail reference kept as given, with no check that it is a usable url.
	 */
	String thumb_img;
	public String getThumb_img() {
		return thumb_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}
	
	String title;
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	String error;
	public void setError(String error) {
		this.error = error;
	}
	
	String favouritecount;
	public void setFavouritecount(String favouritecount) {
		this.favouritecount = favouritecount;
	}

}
