/*
 * A data holder linking a user to a chapter, with the chapter's name, its subject, a selection
 * flag and a chapter number. Every field is a String with a plain getter and setter.
 */
package wyk8.com.jla.entity;

public class SelectionChapter {
	private String I_ChapterID;
	private String UserId;
	private String chapterName;
	/**
	 * The selection flag is text, so its values are whatever the source supplies, and it defaults
	 * to null.
	 */
	private String IsSelect;
	private String I_SubjectId;
	/**
	 * Held as text, so sorting by this field orders "10" before "9".
	 */
	private String I_ChapterNum;
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public String getI_ChapterID() {
		return I_ChapterID;
	}
	public void setI_ChapterID(String i_ChapterID) {
		I_ChapterID = i_ChapterID;
	}
	public String getChapterName() {
		return chapterName;
	}
	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}
	public String getIsSelect() {
		return IsSelect;
	}
	public void setIsSelect(String isSelect) {
		IsSelect = isSelect;
	}
	public String getI_SubjectId() {
		return I_SubjectId;
	}
	public void setI_SubjectId(String i_SubjectId) {
		I_SubjectId = i_SubjectId;
	}
	public String getI_ChapterNum() {
		return I_ChapterNum;
	}
	public void setI_ChapterNum(String i_ChapterNum) {
		I_ChapterNum = i_ChapterNum;
	}


	
}
