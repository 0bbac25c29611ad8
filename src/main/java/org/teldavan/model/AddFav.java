/*
 * A bean of three strings. success and error have getters and setters; favouritecount has a setter
 * only, so it cannot be read back through this class.
 */
package org.teldavan.model;

public class AddFav {
	
	String success;
	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}
	
	String error;
	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
	
	String favouritecount;
	public void setFavouritecount(String favouritecount) {
		this.favouritecount = favouritecount;
	}

}
