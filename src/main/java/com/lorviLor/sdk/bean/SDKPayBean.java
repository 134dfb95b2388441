/*
 * Carries one pay call: the goods id, the order number returned by the server, and the channel
 * whose exURL1 holds the notify address. GoodsBuyManager fills all three before calling function
 * id 2.
 */
package com.lorviLor.sdk.bean;

public class SDKPayBean extends SDKBean {
	private String goodsID = "";
	private String orderno = "";
	private ChannelInfoBean channelInfo = null;

	public String getGoodsID() {
		return goodsID;
	}

	public void setGoodsID(String goodsID) {
		this.goodsID = goodsID;
	}

	public String getOrderno() {
		return orderno;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	public ChannelInfoBean getChannelInfo() {
		return channelInfo;
	}

	public void setChannelInfo(ChannelInfoBean channelInfo) {
		this.channelInfo = channelInfo;
	}
}
