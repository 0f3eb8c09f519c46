/*
 * Holds one response in either of two shapes: brand fields for a search result, or profile fields
 * for a contributor, beside the shared status code and news rows. Every field is a plain string or
 * list written by its setter. A field the response lacked stays null, so readers must check before
 * use.
 */
package com.zenmeza.bwoer.bean;

import java.util.List;

/**
 * A page of news rows with the contributor's profile or the brand of a search (ApiParser.parseClientHome).
 */
public class ClientHome {
	private String brandname;
	private String brandlogo;
	private String text;
	private String brand_weburl;
	private String statuses_code;
	private String headpic;
	private String nickname;
	/**
	 * The count is held as a string, so it must be parsed before any arithmetic.
	 */
	private String subcount;
	private String sign;
	private String sub_status;
	/**
	 * Rows keep list order; the list is null until setData is called.
	 */
	private List<ClientHomeInfo> data;

	public String getBrandname() {
		return brandname;
	}

	public void setBrandname(String brandname) {
		this.brandname = brandname;
	}

	public String getBrandlogo() {
		return brandlogo;
	}

	public void setBrandlogo(String brandlogo) {
		this.brandlogo = brandlogo;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getBrand_weburl() {
		return brand_weburl;
	}

	public void setBrand_weburl(String brand_weburl) {
		this.brand_weburl = brand_weburl;
	}

	public String getStatuses_code() {
		return statuses_code;
	}

	public void setStatuses_code(String statuses_code) {
		this.statuses_code = statuses_code;
	}

	public String getHeadpic() {
		return headpic;
	}

	public void setHeadpic(String headpic) {
		this.headpic = headpic;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSubcount() {
		return subcount;
	}

	public void setSubcount(String subcount) {
		this.subcount = subcount;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getSub_status() {
		return sub_status;
	}

	public void setSub_status(String sub_status) {
		this.sub_status = sub_status;
	}

	public List<ClientHomeInfo> getData() {
		return data;
	}

	public void setData(List<ClientHomeInfo> data) {
		this.data = data;
	}
}
