/*
 * Holds one ranking row as six strings with getters only. ranking_no, level and money_award are
 * text, so ordering by them needs parsing first: as text, "10" sorts before "9".
 */
package com.zenmeza.bwoer.bean;

/**
 * A contributor's ranking row (ranking).
 */
public class Rank {
	private String userid;
	private String nickname;
	private String headpic;
	private String ranking_no;
	private String level;
	private String money_award;

	public String getUserid() {
		return userid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getHeadpic() {
		return headpic;
	}

	public String getRanking_no() {
		return ranking_no;
	}

	public String getLevel() {
		return level;
	}

	public String getMoney_award() {
		return money_award;
	}
}
