/*
 * Gson bean that AppSharePreferences stores as JSON and MajorTeamEvent carries.
 */
package com.ralvador.liveapp.model.gson;

/** The user's favourite team; channel_id 0 when none is chosen. */
public class MajorTeamGsonModel {

	public int channel_id;
	public String name, avatar;

	public MajorTeamGsonModel(int channel_id) {
		this.channel_id = channel_id;
	}
}
