/*
 * A string bean: image has a getter and setter, while error and id have setters only.
 */
package org.teldavan.model;

public class CategoryMarkers {
	
	String image;
	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
	
	String error;
	public void setError(String error) {
		this.error = error;
	}
	
	String id;
	public void setId(String id) {
		this.id = id;
	}

}
