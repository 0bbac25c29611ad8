/*
 * A string bean for one privilege entry. Eight fields can be read back; end_date, logo_file_path
 * and start_date have setters only, and dates stay unparsed text.
 */
package org.teldavan.model;

public class Privilage {
	
	String description;
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * An error reply produces exactly one entry, whose error holds the message, e.g. "No more
	 * records", as the test checks.
	 */
	String error;
	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
	
	String image;
	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
	
	String offer;
	public String getOffer() {
		return offer;
	}

	public void setOffer(String offer) {
		this.offer = offer;
	}
	
	/**
	 * Ids are text, so comparisons between them are string comparisons.
	 */
	String offerId;
	public String getOfferId() {
		return offerId;
	}

	public void setOfferId(String offerId) {
		this.offerId = offerId;
	}
	
	String place;
	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}
	
	String placeId;
	public String getPlaceId() {
		return placeId;
	}

	public void setPlaceId(String placeId) {
		this.placeId = placeId;
	}
	
	String title;
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * Dates are stored as raw text, and no date parsing or range check happens here.
	 */
	String end_date;
	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}
	
	String logo_file_path;
	public void setLogo_file_path(String logo_file_path) {
		this.logo_file_path = logo_file_path;
	}
	
	String start_date;
	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

}
