/*
 * Holds per-question answer details: the question's order, its ID, the chapter name, a question
 * total and the count answered right. Its natural ordering compares questionID only, so sorting a
 * list of these orders it by ID, not by orderSort.
 */
package wyk8.com.jla.entity;

public class ChapterAnswerDetail implements Comparable<Object>{
	/** 题序 */
	private int orderSort;

	public int getOrderSort() {
		return orderSort;
	}

	public void setOrderSort(int orderSort) {
		this.orderSort = orderSort;
	}

	// 题目ID
	private Integer questionID;

	public Integer getQuestionID() {
		return questionID;
	}

	public void setQuestionID(Integer questionID) {
		this.questionID = questionID;
	}

	// 科目名
	private String chapterName;

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	// 题目总数
	private int questionCount;

	public int getQuestionCount() {
		return questionCount;
	}

	public void setQuestionCount(int questionCount) {
		this.questionCount = questionCount;
	}

	// 做对的题目数量
	private int questionRight;

	public int getQuestionRight() {
		return questionRight;
	}

	public void setQuestionRight(int questionRight) {
		this.questionRight = questionRight;
	}

	@Override
	public int compareTo(Object another) {
		// Passing an object of any other class throws ClassCastException.
		ChapterAnswerDetail cad = (ChapterAnswerDetail) another;
		// Integer.compareTo throws NullPointerException if either questionID is null, so IDs must
		// be set before sorting. For example, IDs 12 and 7 give a positive result, so 7 sorts
		// first.
		return getQuestionID().compareTo(cad.getQuestionID());
	}

}
