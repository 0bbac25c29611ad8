/*
 * Holds a registration reply's error, success and userid as text. An error reply yields one entry
 * whose error carries the message, as ParsersTest checks.
 */
package org.teldavan.model;

public class UserRegistration {
	
	String error;
	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
	
	String success;
	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}
	
	String userid;
	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

}
