/*
 * A plain string bean for one place's details, with no logic. It holds contact data, links, two
 * coordinate pairs (latitude/longitude and address_lat/address_long) and a favourite flag. Each
 * field keeps exactly the text given to its setter and is null until set. The last five fields
 * have setters only.
 */
package org.teldavan.model;

public class PlaceD {
	
	String addressTitle;
	public String getAddressTitle() {
		return addressTitle;
	}

	public void setAddressTitle(String addressTitle) {
		this.addressTitle = addressTitle;
	}
	
	/**
	 * Kept apart from latitude and longitude below; both pairs are stored as given, and nothing
	 * here keeps them equal.
	 */
	String address_lat;
	public String getAddress_lat() {
		return address_lat;
	}

	public void setAddress_lat(String address_lat) {
		this.address_lat = address_lat;
	}
	
	String address_long;
	public String getAddress_long() {
		return address_long;
	}

	public void setAddress_long(String address_long) {
		this.address_long = address_long;
	}
	
	/**
	 * A separate field from phone below; each getter returns only its own field.
	 */
	String address_phone;
	public String getAddress_phone() {
		return address_phone;
	}

	public void setAddress_phone(String address_phone) {
		this.address_phone = address_phone;
	}
	
	String address_placeid;
	public String getAddress_placeid() {
		return address_placeid;
	}

	public void setAddress_placeid(String address_placeid) {
		this.address_placeid = address_placeid;
	}
	
	String categoryplacemarker;
	public String getCategoryplacemarker() {
		return categoryplacemarker;
	}

	public void setCategoryplacemarker(String categoryplacemarker) {
		this.categoryplacemarker = categoryplacemarker;
	}
	
	String coverfile_path;
	public String getCoverfile_path() {
		return coverfile_path;
	}

	public void setCoverfile_path(String coverfile_path) {
		this.coverfile_path = coverfile_path;
	}
	
	/**
	 * The test checks that description arrives as whole, decoded text, e.g. "Cod, chips & peas.
	 * [Fried]", even though the parser delivers it in chunks at the entity and brackets.
	 */
	String description;
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * Stored unchecked; BaseScreen.isEmailValid is available to callers that need a check.
	 */
	String email;
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
	
	/**
	 * The flag is kept as text, not as a boolean, so callers compare strings.
	 */
	String fav_flag;
	public String getFav_flag() {
		return fav_flag;
	}

	public void setFav_flag(String fav_flag) {
		this.fav_flag = fav_flag;
	}
	
	/**
	 * Links are stored without any format check, so opening one can fail on bad text.
	 */
	String fb_url;
	public String getFb_url() {
		return fb_url;
	}

	public void setFb_url(String fb_url) {
		this.fb_url = fb_url;
	}
	
	String generalinfo;
	public String getGeneralinfo() {
		return generalinfo;
	}

	public void setGeneralinfo(String generalinfo) {
		this.generalinfo = generalinfo;
	}
	
	String latitude;
	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	
	String longitude;
	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	
	String phone;
	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	/**
	 * Holds the full decoded text; "Fish &amp; Chips Hut" in the reply ends up here as "Fish &
	 * Chips Hut", as the test checks.
	 */
	String title;
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	String twitter_url;
	public String getTwitter_url() {
		return twitter_url;
	}

	public void setTwitter_url(String twitter_url) {
		this.twitter_url = twitter_url;
	}
	
	String website;
	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}
	
	/**
	 * This and the following setters have no getters, so these values cannot be read back through
	 * this class.
	 */
	String address;
	public void setAddress(String address) {
		this.address = address;
	}
	
	String categoryid;
	public void setCategoryid(String categoryid) {
		this.categoryid = categoryid;
	}
	
	String categoryname;
	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}
	
	String error;
	public void setError(String error) {
		this.error = error;
	}
	
	String favouritecount;
	public void setFavouritecount(String favouritecount) {
		this.favouritecount = favouritecount;
	}

}
