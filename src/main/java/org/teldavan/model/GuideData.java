/*
 * A bean whose description, title and total_records can be read back; coverpic, error and guideid
 * have setters only.
 */
package org.teldavan.model;

public class GuideData {
	
	String description;
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	String title;
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * The count is kept as text, so a caller needing a number must parse it and handle null.
	 */
	String total_records;
	public String getTotal_records() {
		return total_records;
	}

	public void setTotal_records(String total_records) {
		this.total_records = total_records;
	}
	
	String coverpic;
	public void setCoverpic(String coverpic) {
		this.coverpic = coverpic;
	}
	
	String error;
	public void setError(String error) {
		this.error = error;
	}
	
	String guideid;
	public void setGuideid(String guideid) {
		this.guideid = guideid;
	}

}
