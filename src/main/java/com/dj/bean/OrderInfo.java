/*
 * Holds one order's fields as nullable boxed values and turns only those that were set into string
 * request parameters. Setters take primitives and box them, so a field stays null until its setter
 * runs, and toMap leaves every null field out. Only uid, nickname and vipType can be read back.
 */
package com.dj.bean;

import java.util.HashMap;
import java.util.Map;

public class OrderInfo {

	/**
	 * Boxed, so null means never set; the same holds for every Integer field below.
	 */
	private Integer channel;
	private String uid;
	private Integer goodsId;
	private Integer gameId;
	private String source;
	private String remarkDesc;
	private String remark;
	private Integer price;
	private String tradeName;
	private String nickname;
	private Integer vipType;
	private String version;
	private String userData;
	private String goodsVersion;
	private Integer payment;
	private Integer operators;

	public void setChannel(int channel) { this.channel = channel; }
	public void setUid(String uid) { this.uid = uid; }
	public String getUid() { return uid; }
	public void setGoodsId(int goodsId) { this.goodsId = goodsId; }
	public void setGameId(int gameId) { this.gameId = gameId; }
	public void setSource(String source) { this.source = source; }
	public void setRemarkDesc(String remarkDesc) { this.remarkDesc = remarkDesc; }
	public void setRemark(String remark) { this.remark = remark; }
	public void setPrice(int price) { this.price = price; }
	public void setTradeName(String tradeName) { this.tradeName = tradeName; }
	public void setNickname(String nickname) { this.nickname = nickname; }
	public String getNickname() { return nickname; }
	public void setVipType(int vipType) { this.vipType = vipType; }
	/**
	 * Unboxes vipType, so it throws NullPointerException if setVipType was never called.
	 */
	public int getVipType() { return vipType; }
	public void setVersion(String version) { this.version = version; }
	public void setUserData(String userData) { this.userData = userData; }
	public void setGoodsVersion(String goodsVersion) { this.goodsVersion = goodsVersion; }
	public void setPayment(int payment) { this.payment = payment; }
	public void setOperators(int operators) { this.operators = operators; }

	/**
	 * 已设置的字段，作为请求参数
	 */
	public Map<String, String> toMap() {
		// A new HashMap on each call, so key order is not fixed; e.g. with only uid "10086" and
		// price 600 set, it holds uid=10086 and price=600 and nothing else.
		Map<String, String> map = new HashMap<String, String>();
		put(map, "channel", channel);
		put(map, "uid", uid);
		put(map, "goodsId", goodsId);
		put(map, "gameId", gameId);
		put(map, "source", source);
		put(map, "remarkDesc", remarkDesc);
		put(map, "remark", remark);
		put(map, "price", price);
		put(map, "tradeName", tradeName);
		put(map, "nickname", nickname);
		put(map, "vipType", vipType);
		put(map, "version", version);
		put(map, "userData", userData);
		put(map, "goodsVersion", goodsVersion);
		put(map, "payment", payment);
		put(map, "operators", operators);
		return map;
	}

	private static void put(Map<String, String> map, String key, Object value) {
		// Only null skips a key; an empty string is still put, so callers cannot drop a field by
		// clearing it to "".
		if (value != null) {
			map.put(key, String.valueOf(value));
		}
	}
}
