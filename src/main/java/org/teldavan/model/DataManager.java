/*
 * Holds process-wide session and screen state in one lazily created object: getInstance builds it
 * on first call and returns that same object afterward, so a value stored through any setter is
 * seen by every later caller of the matching getter. Each property is a plain field with a getter
 * and setter pair, and setters store the value as given, without checks. Nothing here is
 * persisted, so every value is lost when the process ends. String and object fields read null and
 * int fields read zero until set. Only setLocation does more than assign, also writing the value
 * to the debug log.
 */
package org.teldavan.model;

import android.util.Log;

import com.facebook.android.Facebook;

import java.util.Hashtable;

/**
 * The only constructor is private, so getInstance is the only way to obtain an object of this
 * class.
 */
public class DataManager {

	   /****Flag for logout*****/
	   boolean logout = false;
	   
	/**
	 * Reads screenWidth, which is declared further down; it returns 0 until setScreenWidth has
	 * been called.
	 */
	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	// Screen size
	String screenSize;
	public String getScreenSize() {
		return screenSize;
	}

	public void setScreenSize(String screenSize) {
		this.screenSize = screenSize;
	}

	// Screen width
	int screenWidth;
	
	
	/**
	 * Holds whatever string the caller passes in; the class does not read anything from the device
	 * itself.
	 */
	String DeviceId;
	public String getDeviceId() {
		return DeviceId;
	}

	public void setDeviceId(String deviceId) {
		DeviceId = deviceId;
	}

	// Latitude
	String latitude;
	
	// Longitude
	String longitude;
	
	// Location
	String location;
		
	// User id
	String user_id;
		
	String app_user_id;

	String locusId;
	
	public String getLocusId() {
		return locusId;
	}

	public void setLocusId(String locusId) {
		this.locusId = locusId;
	}

	/***Twitter and Facebook flags***/
	
	int twDiff;
	/**
	 * twDiff and fbDiff are ints, so they read 0 rather than null before their setters run.
	 */
	int fbDiff;
	
	
	public int getTwDiff() {
		return twDiff;
	}

	public void setTwDiff(int twDiff) {
		this.twDiff = twDiff;
	}

	public int getFbDiff() {
		return fbDiff;
	}

	public void setFbDiff(int fbDiff) {
		this.fbDiff = fbDiff;
	}

	/**
	 * These counts are kept as strings, so callers must parse them before doing arithmetic or
	 * comparing them as numbers.
	 */
	String twPostedCount;
	String fbPostedCount;
	
	
	public String getTwPostedCount() {
		return twPostedCount;
	}

	public void setTwPostedCount(String twPostedCount) {
		this.twPostedCount = twPostedCount;
	}

	public String getFbPostedCount() {
		return fbPostedCount;
	}

	public void setFbPostedCount(String fbPostedCount) {
		this.fbPostedCount = fbPostedCount;
	}

	/**
	 * These maximums are strings as well; comparing them to twPostedCount or fbPostedCount as text
	 * orders "10" before "9".
	 */
	String twMaxCount;
	String fbMaxCount;
	
	
	public String getTwMaxCount() {
		return twMaxCount;
	}

	public void setTwMaxCount(String twMaxCount) {
		this.twMaxCount = twMaxCount;
	}

	public String getFbMaxCount() {
		return fbMaxCount;
	}

	public void setFbMaxCount(String fbMaxCount) {
		this.fbMaxCount = fbMaxCount;
	}

	/**
	 * These flags are strings, not booleans, so a caller must compare against whatever text was
	 * stored; before any set they are null.
	 */
	String isTwitter;
	String isFacebook;
	
	public String getIsTwitter() {
		return isTwitter;
	}

	public void setIsTwitter(String isTwitter) {
		this.isTwitter = isTwitter;
	}

	public String getIsFacebook() {
		return isFacebook;
	}

	public void setIsFacebook(String isFacebook) {
		this.isFacebook = isFacebook;
	}

	String mtvTeamName;
	String mtvFirstName;
	String mtvLastName;
	
	public String getMtvTeamName() {
		return mtvTeamName;
	}

	public void setMtvTeamName(String mtvTeamName) {
		this.mtvTeamName = mtvTeamName;
	}

	public String getMtvFirstName() {
		return mtvFirstName;
	}

	public void setMtvFirstName(String mtvFirstName) {
		this.mtvFirstName = mtvFirstName;
	}

	public String getMtvLastName() {
		return mtvLastName;
	}

	public void setMtvLastName(String mtvLastName) {
		this.mtvLastName = mtvLastName;
	}

	/**
	 * Stored exactly as given and returned as is; nothing in this class clears it, including
	 * setLogout.
	 */
	String LOGINKEY;
	
	public String getLOGINKEY() {
		return LOGINKEY;
	}

	public void setLOGINKEY(String loginKey) {
		LOGINKEY = loginKey;
	}

	String twitterPublish;
	
	
	public String getTwitterPublish() {
		return twitterPublish;
	}

	public void setTwitterPublish(String twitterPublish) {
		this.twitterPublish = twitterPublish;
	}

	String facebookPublish;

	public String getFacebookPublish() {
		return facebookPublish;
	}

	public void setFacebookPublish(String facebookPublish) {
		this.facebookPublish = facebookPublish;
	}

	/**
	 * An int, unlike the string id field below, so it reads 0 until it is set.
	 */
	int intId;
	public int getIntId() {
		return intId;
	}

	public void setIntId(int intId) {
		this.intId = intId;
	}

	/**
	 * Lock object used only by getInstance; the getters and setters take no lock.
	 */
	private static Object mutex = new Object();
	    /**
	     * Null until the first call to getInstance and never reset afterward.
	     */
	    private static DataManager instance;
	    private Hashtable<String, Object> model;
	    /**
	     * Runs at most once per process, from inside getInstance, while the mutex lock is held.
	     */
	    private DataManager(){
	    	model = new Hashtable<String, Object>();
	    }
		 
		 /**
		  * Starts false. setLogout only changes this flag; no other field is touched.
		  */
		 public boolean isLogout() {
			return logout;
		}

		public void setLogout(boolean logout) {
			this.logout = logout;
		}
		
		String cid;
		public String getCid() {
			return cid;
		}

		public void setCid(String cid) {
			this.cid = cid;
		}
		
		String location_area_code;
		public String getLocation_area_code() {
			return location_area_code;
		}
		
		public void setLocation_area_code(String location_area_code) {
			this.location_area_code = location_area_code;
		}

		String mnc;
		public String getMnc() {
			return mnc;
		}
		public void setMnc(String mnc) {
			this.mnc = mnc;
		}

		String mcc;
		public String getMcc() {
			return mcc;
		}
		public void setMcc(String mcc) {
			this.mcc = mcc;
		}

		/**
		 * Holds whatever string the caller passes in; no hashing takes place in this class.
		 */
		String md5;
		public String getMd5()
		{
			return md5;
		}
		public void setMd5(String md5)
		{
			this.md5 = md5;
		}
		
		String isMyOffer;
		public String getIsMyOffer()
		{
			return isMyOffer;
		}
		public void setIsMyOffer(String isMyOffer)
		{
			this.isMyOffer = isMyOffer;
		}

		
		String offerTitle;
		/**
		 * placesScreenNumbers is declared here beside offerTitle but has its own separate getter
		 * and setter pair.
		 */
		String placesScreenNumbers;
		public String getOfferTitle()
		{
			return offerTitle;
		}
		public String getPlacesScreenNumbers() {
			return placesScreenNumbers;
		}
		public void setPlacesScreenNumbers(String placesScreenNumbers) {
			this.placesScreenNumbers = placesScreenNumbers;
		}

		public void setOfferTitle(String offerTitle)
		{
			this.offerTitle = offerTitle;
		}
		
		String whichActivityViewAll;
		public String getWhichActivityViewAll()
		{
			return whichActivityViewAll;
		}
		public void setWhichActivityViewAll(String whichActivityViewAll)
		{
			this.whichActivityViewAll = whichActivityViewAll;
		}
		
		// Friend profile id
		String friendUserId;
		public String getFriendUserId()
		{
			return friendUserId;
		}
		public void setFriendUserId(String friendUserId)
		{
			this.friendUserId = friendUserId;
		}
		
		String whichMeSection;
		
		public String getWhichMeSection()
		{
			return whichMeSection;
		}
		public void setWhichMeSection(String whichMeSection)
		{
			this.whichMeSection = whichMeSection;
		}
		  
		// Checkin place id
		String checkinPlace;
		public String getCheckinPlace()
		{
			return checkinPlace;
		}
		public void setCheckinPlace(String checkinPlace)
		{
			this.checkinPlace = checkinPlace;
		}
		
		// Facebook client
		Facebook facebookClient;
		/**
		 * Keeps a reference to the caller's Facebook object, so later changes made to that object
		 * are seen by anyone who calls getFacebookClient.
		 */
		public void setFacebookClient(Facebook client)
		{
			this.facebookClient = client;
		}
		public Facebook getFacebookClient()
		{
			return facebookClient; 
		}

		String facebookFriends;
		public String getFacebookFriends() {
			return facebookFriends;
		}

		public void setFacebookFriends(String facebookFriends) {
			this.facebookFriends = facebookFriends;
		}

		String locationId;
		public String getLocationId() {
			return locationId;
		}

		public void setLocationId(String locationId) {
			this.locationId = locationId;
		}
		
		String viewAllType;
		public String getViewAllType() {
			return viewAllType;
		}

		public void setViewAllType(String viewAllType) {
			this.viewAllType = viewAllType;
		}
		
		/**
		 * app_user_id is kept separate from user_id; setting one leaves the other unchanged.
		 */
		public String getApp_user_id() {
			return app_user_id;
		}

		public void setApp_user_id(String app_user_id) {
			this.app_user_id = app_user_id;
		}
		
		// User info
		String firstName;
		String profilePic;
		public String getProfilePic() {
			return profilePic;
		}

		public void setProfilePic(String profilePic) {
			this.profilePic = profilePic;
		}

		public String getFirstName() {
			return firstName;
		}

		public void setFirstName(String firstName) {
			this.firstName = firstName;
		}
		String lastName;
		public String getLastName() {
			return lastName;
		}

		public void setLastName(String lastName) {
			this.lastName = lastName;
		}
		String accessToken;
		public String getAccessToken() {
			return accessToken;
		}
		public void setAccessToken(String accessToken) {
			this.accessToken = accessToken;
		}
		String homeTown;
		public String getHomeTown() {
			return homeTown;
		}
		public void setHomeTown(String homeTown) {
			this.homeTown = homeTown;
		}
		
		String fb_user_id;
		public String getFb_user_id() {
			return fb_user_id;
		}
		public void setFb_user_id(String fb_user_id) {
			this.fb_user_id = fb_user_id;
		}
		
		String client;
		public String getClient() {
			return client;
		}
		public void setClient(String client) {
			this.client = client;
		}		
		
		/**
		 * Latitude and longitude are stored as text, in whatever format the setter's caller used.
		 */
		public String getLatitude() {
			return latitude;
		}
		public void setLatitude(String latitude) {
			this.latitude = latitude;
		}
		public String getLongitude() {
			return longitude;
		}
		public void setLongitude(String longitude) {
			this.longitude = longitude;
		}
		public String getUser_id() {
			return user_id;
		}
		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}
		String gender;
		public String getGender() {
			return gender;
		}
		public void setGender(String gender) {
			this.gender = gender;
		}
		String email;
		public String getEmail() {
			return email;
		}
		public void setEmail(String email) {
			this.email = email;
		}
		String url;
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		String id;
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		String name;
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		String birthday;
		public String getBirthday() {
			return birthday;
		}
		public void setBirthday(String birthday) {
			this.birthday = birthday;
		}
	 
	    /**
	     * The first null check skips the lock once the object exists. The second check, made while
	     * holding mutex, stops a thread that was waiting for the lock from replacing an object
	     * another thread has just built. For example, if two threads both see null, the first
	     * builds the object; the second then takes the lock, sees it is no longer null and returns
	     * it.
	     */
	    public static DataManager getInstance(){
	        // Double-checked locking
	        if(null == instance) {
	            synchronized(mutex) {
	                if(null == instance)
	                    instance = new DataManager();
	            }
	        }
	        return instance;
	    }
	 
	    /**
	     * Overwrites the previous location and then logs the new value under the tag DATAMANAGER.
	     */
	    public void setLocation(String location){
	    	this.location = location;
	    	// String.valueOf turns a null location into the text "null", so logging still has a
	    	// message when location is cleared.
	    	Log.d("DATAMANAGER",String.valueOf(location));
	    }
	    
	    public String getLocation(){
	        return location;
	    }
	
}
