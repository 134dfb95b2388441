/*
 * Share request data: a share type plus a link and a picture path, on top of SDKBean's parameter
 * map. By default it is a link share with empty link and path.
 */
package com.lorviLor.sdk.bean;

public class SDKShareBean extends SDKBean {
	// 0：链接分享，1：图片分享
	private int shareType = 0;
	private String link = "";
	private String picPath = "";

	public int getShareType() {
		return shareType;
	}

	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}
}
