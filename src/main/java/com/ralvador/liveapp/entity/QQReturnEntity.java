/*
 * A plain Gson bean. Every field, expires_in included, is held as a string, and nothing here
 * checks or converts the values.
 */
package com.ralvador.liveapp.entity;

/** A social platform's sign-in, as sent to /users/social_bind. */
public class QQReturnEntity {

	private String platform, access_token, openid, expires_in;

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getExpires_in() {
		return expires_in;
	}

	public void setExpires_in(String expires_in) {
		this.expires_in = expires_in;
	}
}
