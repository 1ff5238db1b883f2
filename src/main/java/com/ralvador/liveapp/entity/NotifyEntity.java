/*
 * Unread counts filled by Gson. quote, up and mention arrive as strings, follow and message as
 * ints. follow has no setter, so only parsing sets it.
 */
package com.ralvador.liveapp.entity;

/** The signed-in user's unread counts. */
public class NotifyEntity {

	private String quote, up, mention;
	private int follow, message;

	public String getQuote() {
		return quote;
	}

	public void setQuote(String quote) {
		this.quote = quote;
	}

	public String getUp() {
		return up;
	}

	public void setUp(String up) {
		this.up = up;
	}

	public String getMention() {
		return mention;
	}

	public void setMention(String mention) {
		this.mention = mention;
	}

	public int getFollow() {
		return follow;
	}

	public int getMessage() {
		return message;
	}

	public void setMessage(int message) {
		this.message = message;
	}
}
