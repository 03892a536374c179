/*
 * A serializable record for one paper within a chapter and quarter hierarchy, carrying lock and
 * mastery flags, question counts by level and a done flag. Every value, including counts and
 * averages, is a String, so nothing is computed or validated here. A parent_id field allows
 * arranging the records into a tree by ID.
 */
package wyk8.com.jla.entity;

import java.io.Serializable;

/**
 * 章节类型
 * 
 */
public class TopicSubjectPager implements Serializable {

	private static final long serialVersionUID = 7351305706737664135L;
	private String pager_id ; //试卷id
	private String pager_name; //试卷名字
	private String isLock; //是否兑换试卷密码('0=未兑换','1=兑换')
	private String isGrasp; //是否掌握（('0=未掌握','1=掌握'))
	private String chapter_id; //章节id
	private String chapter_name; //章节名字
	private String quarter_id; //季节id
	private String quarter_name; //季节名字
	/**
	 * Stored as text, so the caller must parse it before doing any arithmetic.
	 */
	private String examTotalNum; //试卷单选+多选+判断题总数
	/**
	 * Despite the "is" prefix, these level fields are String counts, not booleans, and their
	 * getters use the get form.
	 */
	private String isONELevelCount; //低级题
	private String isTWOLevelCount; //中级题
	private String isTHREELevelCount; //高级题
	private String isLastPager; //是否为长条试卷（特殊）()
	/**
	 * Holds an average score as text, so its precision and format depend entirely on the source
	 * value.
	 */
	private String isLevelCount; //各种难度的题目平均分
	
	private String isDone; //是否做完
	
	/**
	 * Refers to another record's ID as a string only. No object link is kept, unlike TopicNode.
	 */
	private String parent_id;//父id
	
	public String getPager_id() {
		return pager_id;
	}
	public void setPager_id(String pager_id) {
		this.pager_id = pager_id;
	}
	public String getPager_name() {
		return pager_name;
	}
	public void setPager_name(String pager_name) {
		this.pager_name = pager_name;
	}
	
	//是否为已做过的卷子
	public String getIsDone() {
		return isDone;
	}
	public void setIsDone(String isDone) {
		this.isDone = isDone;
	}
		
	public String getParent_id() {
		return parent_id;
	}
	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
		
		
	public String getExamTotalNum() {
		return examTotalNum;
	}
	public void setExamTotalNum(String examTotalNum) {
		this.examTotalNum = examTotalNum;
	}
	
	public String getIsLevelCount() {
		return isLevelCount;
	}
	public void setIsLevelCount(String isLevelCount) {
		this.isLevelCount = isLevelCount;
	}
	
	public String getIsONELevelCount() {
		return isONELevelCount;
	}
	public void setIsONELevelCount(String isONELevelCount) {
		this.isONELevelCount = isONELevelCount;
	}
	public String getIsTWOLevelCount() {
		return isTWOLevelCount;
	}
	public void setIsTWOLevelCount(String isTWOLevelCount) {
		this.isTWOLevelCount = isTWOLevelCount;
	}
	public String getIsTHREELevelCount() {
		return isTHREELevelCount;
	}
	public void setIsTHREELevelCount(String isTHREELevelCount) {
		this.isTHREELevelCount = isTHREELevelCount;
	}
	/**
	 * A static getter that exposes the fixed serialVersionUID. It is not tied to any instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	public String getIsGrasp() {
		return isGrasp;
	}
	public void setIsGrasp(String isGrasp) {
		this.isGrasp = isGrasp;
	}
	public String getIsLock() {
		return isLock;
	}
	public void setIsLock(String isLock) {
		this.isLock = isLock;
	}
	
	public String getChapter_id() {
		return chapter_id;
	}
	public void setChapter_id(String chapter_id) {
		this.chapter_id = chapter_id;
	}
	public String getChapter_name() {
		return chapter_name;
	}
	public void setChapter_name(String chapter_name) {
		this.chapter_name = chapter_name;
	}
	public String getQuarter_id() {
		return quarter_id;
	}
	public void setQuarter_id(String quarter_id) {
		this.quarter_id = quarter_id;
	}
	public String getQuarter_name() {
		return quarter_name;
	}
	public void setQuarter_name(String quarter_name) {
		this.quarter_name = quarter_name;
	}
	public String getIsLastPager() {
		return isLastPager;
	}
	public void setIsLastPager(String isLastPager) {
		this.isLastPager = isLastPager;
	}
	
	
	
	

}
