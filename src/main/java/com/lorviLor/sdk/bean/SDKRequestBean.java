/*
 * Account that a login returns to the game through the request listener; in the tests, signing in
 * as player p1001 yields user name hw_p1001 with a non-empty password.
 */
package com.lorviLor.sdk.bean;

/**
 * 登录成功后返回给游戏的账号
 */
public class SDKRequestBean {
	private String userName = "";
	private String userPw = "";

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPw() {
		return userPw;
	}

	public void setUserPw(String userPw) {
		this.userPw = userPw;
	}
}
