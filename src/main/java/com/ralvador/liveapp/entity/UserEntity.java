/*
 * Gson bean whose field names match the server's JSON keys, so renaming a field breaks parsing.
 * Only access_token and socials can be set from code. The token is set by sign-in or copied in by
 * DatabaseHelper.saveUser, and the whole object, token included, is stored as JSON.
 */
package com.ralvador.liveapp.entity;

/** A user as the server sends it; the signed-in user also carries its access token. */
public class UserEntity {

	/**
	 * Wraps the region's display text. The region field itself is null when the JSON has no
	 * region.
	 */
	public static class Region {
		public String phrase;
	}

	private int medal_id, gender, up_total, followers_total, following_total;
	private String access_token, username, avatar, introduction, medal_desc;
	private Region region;
	private SocialsListEntity socials;
	/**
	 * An error object the server may place inside a user answer.
	 */
	private ErrorEntity error;

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getUsername() {
		return username;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getMedal_desc() {
		return medal_desc;
	}

	public int getMedal_id() {
		return medal_id;
	}

	/** 1 male, 2 female, 0 not given. */
	public int getGender() {
		return gender;
	}

	public int getUp_total() {
		return up_total;
	}

	public int getFollowers_total() {
		return followers_total;
	}

	public int getFollowing_total() {
		return following_total;
	}

	public Region getRegion() {
		return region;
	}

	public SocialsListEntity getSocials() {
		return socials;
	}

	public void setSocials(SocialsListEntity socials) {
		this.socials = socials;
	}

	public ErrorEntity getError() {
		return error;
	}

	public boolean isQqSocialBinding() {
		// True only when the socials object exists and its qq slot is filled. A user parsed
		// without socials counts as unbound.
		return socials != null && socials.getQq() != null;
	}

	public boolean isWeiboSocialBinding() {
		return socials != null && socials.getWeibo() != null;
	}
}
