/*
 * Describes one payment channel: the order server's address, the game id, the channel name that
 * must match a registered SDK, and the notify address filled in from the order reply.
 */
package com.lorviLor.sdk.bean;

public class ChannelInfoBean {
	/**
	 * GoodsBuyManager appends "goodsid=" and the other parameters directly onto this value.
	 */
	private String createOrderURL = "";
	/**
	 * Sent unencoded in the order URL; as an int it needs no encoding.
	 */
	private int gameid = 0;
	private String name = "";
	private String limsamSDKCPName = "";
	// 支付结果通知地址
	private String exURL1 = "";

	public String getCreateOrderURL() {
		return createOrderURL;
	}

	public void setCreateOrderURL(String createOrderURL) {
		this.createOrderURL = createOrderURL;
	}

	public int getGameid() {
		return gameid;
	}

	public void setGameid(int gameid) {
		this.gameid = gameid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLimsamSDKCPName() {
		return limsamSDKCPName;
	}

	public void setLimsamSDKCPName(String limsamSDKCPName) {
		this.limsamSDKCPName = limsamSDKCPName;
	}

	public String getExURL1() {
		return exURL1;
	}

	public void setExURL1(String exURL1) {
		this.exURL1 = exURL1;
	}
}
