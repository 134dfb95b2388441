/*
 * Plain holder of the goods fields that GoodsBuyManager form-encodes into the order request. Every
 * field, price and gold included, is a string that defaults to empty.
 */
package com.lorviLor.sdk.bean;

public class GoodsBean {
	private String desc = "";
	private String name = "";
	private String price = "";
	private String game = "";
	private String gold = "";
	/**
	 * Also passed to the pay step as the SDKPayBean's goods id.
	 */
	private String id = "";

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getGame() {
		return game;
	}

	public void setGame(String game) {
		this.game = game;
	}

	public String getGold() {
		return gold;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
