/*
 * Serializable record of one knowledge point: its own id and name, its parent's id and name, and
 * two float scores, a total and a right score.
 */
package wyk8.com.jla.entity;

import java.io.Serializable;

public class knowledgeInfoDto implements Serializable {
	private String kenId;
	private String kenName;
	/**
	 * The parent is stored only as a plain id and name beside the child's own, with no reference
	 * to a parent object.
	 */
	private String kenParentId;
	private String kenParentName;
	/**
	 * Both scores are floats, so fractional marks are kept; each defaults to 0 when never set.
	 */
	private float totalScore;
	private float rightScore;
	public String getKenParentId() {
		return kenParentId;
	}
	public void setKenParentId(String kenParentId) {
		this.kenParentId = kenParentId;
	}
	public String getKenId() {
		return kenId;
	}
	public void setKenId(String kenId) {
		this.kenId = kenId;
	}
	public String getKenParentName() {
		return kenParentName;
	}
	public void setKenParentName(String kenParentName) {
		this.kenParentName = kenParentName;
	}
	public String getKenName() {
		return kenName;
	}
	public void setKenName(String kenName) {
		this.kenName = kenName;
	}
	public float getTotalScore() {
		return totalScore;
	}
	public void setTotalScore(float totalScore) {
		this.totalScore = totalScore;
	}
	public float getRightScore() {
		return rightScore;
	}
	public void setRightScore(float rightScore) {
		this.rightScore = rightScore;
	}

}
