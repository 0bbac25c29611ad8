/*
 * Plain bean holding one profile record: an error string, shout values, and two parallel groups of
 * fields, one whose names start with friend and one without that prefix, each with its own name,
 * gender, picture and check-in place values. Every field is a String that starts as null, and each
 * setter stores its argument without checks, so a getter returns exactly what was last set or
 * null. No method copies values between the two groups, so filling one group leaves the other
 * empty.
 */
package org.teldavan.model;

public class Profile {
	/**
	 * Shares the object with the data fields; callers decide whether a given instance describes an
	 * error or a profile.
	 */
	String error;
	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	String shoutId;
	public String getShoutId() {
		return shoutId;
	}

	public void setShoutId(String shoutId) {
		this.shoutId = shoutId;
	}

	/**
	 * Likes are kept as text and are not parsed; the getter returns null if the value was never
	 * set.
	 */
	String shoutLikes;
	public String getShoutLikes() {
		return shoutLikes;
	}

	public void setShoutLikes(String shoutLikes) {
		this.shoutLikes = shoutLikes;
	}

	String shoutText;
	public String getShoutText() {
		return shoutText;
	}

	public void setShoutText(String shoutText) {
		this.shoutText = shoutText;
	}

	/**
	 * The four friendsCheckinplace fields are separate from the unprefixed checkinplace fields
	 * further down; setting one group does not fill the other.
	 */
	String friendsCheckinplaceId;
	public String getFriendsCheckinplaceId() {
		return friendsCheckinplaceId;
	}

	public void setFriendsCheckinplaceId(String friendsCheckinplaceId) {
		this.friendsCheckinplaceId = friendsCheckinplaceId;
	}

	String friendsCheckinplaceTitle;
	public String getFriendsCheckinplaceTitle() {
		return friendsCheckinplaceTitle;
	}

	public void setFriendsCheckinplaceTitle(String friendsCheckinplaceTitle) {
		this.friendsCheckinplaceTitle = friendsCheckinplaceTitle;
	}

	String friendsCheckinplaceCity;
	public String getFriendsCheckinplaceCity() {
		return friendsCheckinplaceCity;
	}

	public void setFriendsCheckinplaceCity(String friendsCheckinplaceCity) {
		this.friendsCheckinplaceCity = friendsCheckinplaceCity;
	}

	/**
	 * Date and time are stored as one string in whatever format the caller supplied; nothing here
	 * parses them.
	 */
	String friendsCheckinplaceDateTime;
	public String getFriendsCheckinplaceDateTime() {
		return friendsCheckinplaceDateTime;
	}

	public void setFriendsCheckinplaceDateTime(String friendsCheckinplaceDateTime) {
		this.friendsCheckinplaceDateTime = friendsCheckinplaceDateTime;
	}

	String friendFirstName;
	public String getFriendFirstName() {
		return friendFirstName;
	}

	public void setFriendFirstName(String friendFirstName) {
		this.friendFirstName = friendFirstName;
	}

	String friendLastName;
	public String getFriendLastName() {
		return friendLastName;
	}

	public void setFriendLastName(String friendLastName) {
		this.friendLastName = friendLastName;
	}

	String friendGender;
	public String getFriendGender() {
		return friendGender;
	}

	public void setFriendGender(String friendGender) {
		this.friendGender = friendGender;
	}

	String friendProfilePic;
	public String getFriendProfilePic() {
		return friendProfilePic;
	}

	public void setFriendProfilePic(String friendProfilePic) {
		this.friendProfilePic = friendProfilePic;
	}

	/**
	 * Points, check-ins and badges are all strings, so comparing them as text orders "100" before
	 * "20"; parse them before sorting.
	 */
	String friendTotalPoints;
	public String getFriendTotalPoints() {
		return friendTotalPoints;
	}

	public void setFriendTotalPoints(String friendTotalPoints) {
		this.friendTotalPoints = friendTotalPoints;
	}

	String friendTotalCheckins;
	public String getFriendTotalCheckins() {
		return friendTotalCheckins;
	}

	public void setFriendTotalCheckins(String friendTotalCheckins) {
		this.friendTotalCheckins = friendTotalCheckins;
	}

	String friendTotalBadges;
	public String getFriendTotalBadges() {
		return friendTotalBadges;
	}

	public void setFriendTotalBadges(String friendTotalBadges) {
		this.friendTotalBadges = friendTotalBadges;
	}

	/**
	 * friendName is separate from friendFirstName and friendLastName, and none of them is derived
	 * from the others.
	 */
	String friendName;
	public String getFriendName() {
		return friendName;
	}

	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}

	String friendId;
	public String getFriendId() {
		return friendId;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	/**
	 * The matching setFirstName appears further down, after the checkinplace accessors.
	 */
	String firstName;
	public String getFirstName() {
		return firstName;
	}

	String checkinplaceId;
	public String getCheckinplaceId() {
		return checkinplaceId;
	}

	public void setCheckinplaceId(String checkinplaceId) {
		this.checkinplaceId = checkinplaceId;
	}

	String checkinplaceTitle;
	public String getCheckinplaceTitle() {
		return checkinplaceTitle;
	}

	public void setCheckinplaceTitle(String checkinplaceTitle) {
		this.checkinplaceTitle = checkinplaceTitle;
	}

	String checkinplaceCity;
	public String getCheckinplaceCity() {
		return checkinplaceCity;
	}

	public void setCheckinplaceCity(String checkinplaceCity) {
		this.checkinplaceCity = checkinplaceCity;
	}

	String checkinplaceDateTime;
	public String getCheckinplaceDateTime() {
		return checkinplaceDateTime;
	}

	public void setCheckinplaceDateTime(String checkinplaceDateTime) {
		this.checkinplaceDateTime = checkinplaceDateTime;
	}

	/**
	 * Setter for firstName, which is declared above beside getFirstName.
	 */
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

	String gender;
	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	/**
	 * The unprefixed profilePic is separate from friendProfilePic, and each has its own setter.
	 */
	String profilePic;
	public String getProfilePic() {
		return profilePic;
	}

	public void setProfilePic(String profilePic) {
		this.profilePic = profilePic;
	}
}
