/*
 * Holds one slot per platform. A null slot means that platform is unbound, which UserEntity's
 * binding checks test.
 */
package com.ralvador.liveapp.entity;

public class SocialsListEntity {

	private SocialsEntity qq, weibo;

	public SocialsEntity getQq() {
		return qq;
	}

	public void setQq(SocialsEntity qq) {
		this.qq = qq;
	}

	public SocialsEntity getWeibo() {
		return weibo;
	}

	public void setWeibo(SocialsEntity weibo) {
		this.weibo = weibo;
	}
}
