/*
 * Carries a response code, a message and a list of Subject entries for knowledge points. It also
 * carries the batch number, training time, score and question count marked as fields needed to
 * request chapter data. The response fields and the request fields share one mutable bean with
 * plain accessors.
 */
package wyk8.com.jla.entity;

import java.util.List;

public class ChapterQueInfoDto {
	private String rspCode;
	private String rspMsg;
	/**
	 * The field is capitalized, but its getter and setter still name the property
	 * KnowledgePointlist.
	 */
	private List<Subject> KnowledgePointlist;

	public String getRspCode() {
		return rspCode;
	}

	public void setRspCode(String rspCode) {
		this.rspCode = rspCode;
	}

	public String getRspMsg() {
		return rspMsg;
	}

	public void setRspMsg(String rspMsg) {
		this.rspMsg = rspMsg;
	}

	public List<Subject> getKnowledgePointlist() {
		return KnowledgePointlist;
	}

	public void setKnowledgePointlist(List<Subject> knowledgePointlist) {
		KnowledgePointlist = knowledgePointlist;
	}

	/**
	 * 请求章节所需字段
	 */
	// 批次号
	private String batchNo;
	// 做题用时
	private int TraninTime;
	// 做题分数
	private float TraninScore;
	// 题目总数
	private String QueCount;

	public String getBatchNo() {
		return batchNo;
	}

	public void setBatchNo(String batchNo) {
		this.batchNo = batchNo;
	}

	public int getTraninTime() {
		return TraninTime;
	}

	public void setTraninTime(int traninTime) {
		TraninTime = traninTime;
	}

	public float getTraninScore() {
		return TraninScore;
	}

	public void setTraninScore(float traninScore) {
		TraninScore = traninScore;
	}

	/**
	 * QueCount is a String while the time is an int and the score a float, so callers convert the
	 * count themselves.
	 */
	public String getQueCount() {
		return QueCount;
	}

	public void setQueCount(String queCount) {
		QueCount = queCount;
	}

}
