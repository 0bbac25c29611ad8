/*
 * A string bean for one map marker: its coordinates, place id and marker text can be read back,
 * while categoryId and error have setters only.
 */
package org.teldavan.model;

public class MAP {
	
	String categoryPlaceMarker;
	public String getCategoryPlaceMarker() {
		return categoryPlaceMarker;
	}

	public void setCategoryPlaceMarker(String categoryPlaceMarker) {
		this.categoryPlaceMarker = categoryPlaceMarker;
	}
	
	/**
	 * Latitude and longitude are kept as text, so any caller must parse them and handle null or
	 * malformed values.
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
	
	String placeId;
	public String getPlaceId() {
		return placeId;
	}

	public void setPlaceId(String placeId) {
		this.placeId = placeId;
	}
	
	String categoryId;
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	
	String error;
	public void setError(String error) {
		this.error = error;
	}

}
