/*
 * A bean for about text: text can be read back, while error and total_count have setters only.
 */
package org.teldavan.model;

public class About {
	
	String text;
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
	
	String error;
	public void setError(String error) {
		this.error = error;
	}
	
	String total_count;
	public void setTotal_count(String total_count) {
		this.total_count = total_count;
	}

}
