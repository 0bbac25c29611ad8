/*
 * A plain string bean with no logic; each field keeps the raw text given to its setter, and is
 * null until set.
 */
package org.teldavan.model;

public class GetCity {
	
	String coverImage;
	public String getCoverImage() {
		return coverImage;
	}

	public void setCoverImage(String coverImage) {
		this.coverImage = coverImage;
	}
	
	String description;
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	String detail;
	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
	
	String name;
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	String title;
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * id, thumbImage and total_attributes have setters but no getters, so only the first five
	 * fields can be read back.
	 */
	String id;
	public void setId(String id) {
		this.id = id;
	}
	
	String thumbImage;
	public void setThumbImage(String thumbImage) {
		this.thumbImage = thumbImage;
	}
	
	String total_attributes;
	public void setTotal_attributes(String total_attributes) {
		this.total_attributes = total_attributes;
	}

}
