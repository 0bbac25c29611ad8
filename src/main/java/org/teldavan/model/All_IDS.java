/*
 * A bean whose error and no fields have setters but no getters.
 */
package org.teldavan.model;

public class All_IDS {
	
	String error;
	public void setError(String error) {
		this.error = error;
	}
	
	String no;
	public void setNo(String no) {
		this.no = no;
	}

}
