/*
 * A string bean for one spotlight item. Its id, image, offer_id, title, type and url can be read
 * back; error has a setter only.
 */
package org.teldavan.model;

public class Spotlight {
	
	String id;
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	String image;
	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
	
	String offer_id;
	public String getOffer_id() {
		return offer_id;
	}

	public void setOffer_id(String offer_id) {
		this.offer_id = offer_id;
	}
	
	String title;
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * type is plain text with no fixed set of values checked here.
	 */
	String type;
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	String url;
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	String error;
	public void setError(String error) {
		this.error = error;
	}

}
