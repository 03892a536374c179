/*
 * A serializable row for one section (节) in a training list, carrying its hierarchy link, question
 * total, score figures and the knowledge points under it. The parent is linked only by
 * sectionPrentId and sectionParentName strings, not by an object reference. The setters store
 * values as given.
 */
package wyk8.com.jla.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 视图vw_GetTrainList内容
 * 
 */
public class SectionInfo implements Serializable {

	/**
	 * A fixed serialVersionUID of 1L keeps serialized instances compatible only while the field
	 * layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 节id
	 */
	private String sectionId;
	/**
	 * 节的上一级id(层级关系)
	 */
	private String sectionPrentId;
	/**
	 * 节名称
	 */
	private String sectionName;
	/**
	 * 某类型题目的总数(选择，判断，填空)
	 */
	private int sectionTotalNum;
	/**
	 * 总分
	 */
	private float totalScore;
	/**
	 * 正确题目数
	 */
	private int rightNum;
	/**
	 * 答题成绩
	 */
	private float rightScore;
	/**
	 * 测试时间
	 */
	private String trainTime;
	/**
	 * 之前训练习题ID存在字段
	 */
	private String trainNum;
	/**
	 * 知识点和节的层级关系
	 */
	private List<knowledgeInfoDto> kenList;
	/**
	 * 当前节的上一级名称
	 */
	private String sectionParentName;
	/**
	 * 该节所属是哪个科目
	 */
	private String subjectId;

	public String getSectionId() {
		return sectionId;
	}

	public void setSectionId(String sectionId) {
		this.sectionId = sectionId;
	}

	public String getSectionPrentId() {
		return sectionPrentId;
	}

	public void setSectionPrentId(String sectionPrentId) {
		this.sectionPrentId = sectionPrentId;
	}

	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public int getSectionTotalNum() {
		return sectionTotalNum;
	}

	public void setSectionTotalNum(int sectionTotalNum) {
		this.sectionTotalNum = sectionTotalNum;
	}

	public String getSectionParentName() {
		return sectionParentName;
	}

	public void setSectionParentName(String sectionParentName) {
		this.sectionParentName = sectionParentName;
	}

	public int getRightNum() {
		return rightNum;
	}

	public void setRightNum(int rightNum) {
		this.rightNum = rightNum;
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

	public List<knowledgeInfoDto> getKenList() {
		return kenList;
	}

	/**
	 * Stores the list reference itself, so later changes to the caller's list show through
	 * getKenList.
	 */
	public void setKenList(List<knowledgeInfoDto> kenList) {
		this.kenList = kenList;
	}

	public String getTrainTime() {
		return trainTime;
	}

	public void setTrainTime(String trainTime) {
		this.trainTime = trainTime;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	/**
	 * Declared after the accessors above, yet it is still an ordinary instance field. It is a
	 * String flag rather than a boolean, so it starts as null, not false.
	 */
	private String isFinish;

	public String getIsFinish() {
		return isFinish;
	}

	public void setIsFinish(String isFinish) {
		this.isFinish = isFinish;
	}

	public String getTrainNum() {
		return trainNum;
	}

	public void setTrainNum(String trainNum) {
		this.trainNum = trainNum;
	}

}
