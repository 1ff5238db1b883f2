/*
 * Gson bean. Being Serializable, it can be put whole into an Intent or Bundle.
 */
package com.ralvador.liveapp.model.gson;

import java.io.Serializable;

/** A followed channel; type "team" for a team. */
public class SubscriptionModel implements Serializable {

	public int id;
	public String name, type, avatar;
}
