/*
 * The user field is null when the answer has none, and AppService then neither saves nor posts.
 */
package com.ralvador.liveapp.entity;

/** The server's answer to the user refresh. */
public class UserCheckEntity {

	public UserEntity user;
}
