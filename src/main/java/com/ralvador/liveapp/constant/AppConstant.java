/*
 * Process-wide mutable statics with no locking. They start as null and 0 until some code assigns
 * them.
 */
package com.ralvador.liveapp.constant;

import com.ralvador.liveapp.entity.UserEntity;

public class AppConstant {

	/** The signed-in user as last read from the database. */
	public static UserEntity mCacheUserEntity;
	/** Unread quotes, ups, new followers and messages. */
	public static int msgNum;
}
