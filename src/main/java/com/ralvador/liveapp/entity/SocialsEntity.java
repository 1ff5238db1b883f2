/*
 * Gson bean for one bound account. avatar can be set but has no getter, so only nickname is read
 * back.
 */
package com.ralvador.liveapp.entity;

/** A social platform's account bound to the user. */
public class SocialsEntity {

	private String avatar, nickname;

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
