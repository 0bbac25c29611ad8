/*
 * A bean whose error and url fields have setters but no getters.
 */
package org.teldavan.model;

public class ALL_IMAGES {
	
	String error;
	public void setError(String error) {
		this.error = error;
	}
	
	String url;
	public void setUrl(String url) {
		this.url = url;
	}

}
