/*
 * Holds a player's user name, password and nickname; it has only setters, and SDKManager keeps the
 * one passed to setMyPlayerBean.
 */
package com.lorviLor.sdk.bean;

public class PlayerBean {
	private String userName = "";
	private String password = "";
	private String nickName = "";

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
