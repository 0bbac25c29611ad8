/*
 * A plain bean of six strings, each with a getter and setter; nothing is validated or converted,
 * so ids stay text and may be null.
 */
package org.teldavan.model;

public class Guide {
	
	String categoryid;
	public String getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(String categoryid) {
		this.categoryid = categoryid;
	}
	
	String categoryname;
	public String getCategoryname() {
		return categoryname;
	}

	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}
	
	String locationId;
	public String getLocationId() {
		return locationId;
	}

	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}
	
	String thumb_image;
	public String getThumb_image() {
		return thumb_image;
	}

	public void setThumb_image(String thumb_image) {
		this.thumb_image = thumb_image;
	}
	
	String title;
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	String error;
	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

}
