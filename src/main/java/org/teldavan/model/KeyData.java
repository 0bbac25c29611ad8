/*
 * One bean for both kinds of key-area entry, as ParsersTest shows. The header entry has keyareaid
 * and title. The location entry's categoryid element carries loc_place_id and loc_offer_flag
 * attributes, which end up in locationPlaceId and locationOfferFlag.
 */
package org.teldavan.model;

public class KeyData {
	
	String categoryplacemarker;
	public String getCategoryplacemarker() {
		return categoryplacemarker;
	}

	public void setCategoryplacemarker(String categoryplacemarker) {
		this.categoryplacemarker = categoryplacemarker;
	}
	
	String description;
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * Coordinates stay as the reply's text, e.g. "18.5", so a caller must parse them and handle
	 * null.
	 */
	String latitude;
	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	
	String locationOfferFlag;
	public String getLocationOfferFlag() {
		return locationOfferFlag;
	}

	public void setLocationOfferFlag(String locationOfferFlag) {
		this.locationOfferFlag = locationOfferFlag;
	}
	
	/**
	 * Comes from the loc_place_id attribute; in the test reply this is "104".
	 */
	String locationPlaceId;
	public String getLocationPlaceId() {
		return locationPlaceId;
	}

	public void setLocationPlaceId(String locationPlaceId) {
		this.locationPlaceId = locationPlaceId;
	}
	
	String longitude;
	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	
	String title;
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	String totalRecords;
	public String getTotalRecords() {
		return totalRecords;
	}

	public void setTotalRecords(String totalRecords) {
		this.totalRecords = totalRecords;
	}
	
	/**
	 * This field and the four after it are set-only. An error reply after the header becomes its
	 * own entry with a null title, as the test checks.
	 */
	String categoryid;
	public void setCategoryid(String categoryid) {
		this.categoryid = categoryid;
	}
	
	String categoryname;
	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}
	
	String coverpic;
	public void setCoverpic(String coverpic) {
		this.coverpic = coverpic;
	}
	
	String error;
	public void setError(String error) {
		this.error = error;
	}
	
	String keyareaid;
	public void setKeyareaid(String keyareaid) {
		this.keyareaid = keyareaid;
	}

}
