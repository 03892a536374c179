/*
 * Maps one row of T_ExamUseInfo and is what DBCopyManager reads for export and inserts for import.
 * All twelve values are Strings, including counts, dates and the score, so callers parse them when
 * they need numbers. DBCopyManager fills the fields by column position 0 to 11, in the order the
 * fields are declared here, and writes them back by column name.
 */
package wyk8.com.jla.entity;

/**
 * T_ExamUseInfo 表信息
 * 
 *
 */
public class ExamUseInfoDto {
	
	// 唯一标识该对象
	private String ExamUseInfoID;
	/**
	 * The row's identifier is copied as-is on import, so an ID already present in the target table
	 * leads the insert to reject that row.
	 */
	public String getExamUseInfoID() {
		return ExamUseInfoID;
	}
	public void setExamUseInfoID(String examUseInfoID) {
		ExamUseInfoID = examUseInfoID;
	}

	// 章节ID
	private String ClassIfyID;
	// 章节编码，如IOS序列号
	private String ClassIfyExamNum;
	// 章节名
	private String className;
	// 用户ID
	private String UserID;
	// 试卷使用日期
	private String PaperUseDate;
	// 试卷总份数
	private String ExamTotalNum;
	// 正确题数
	private String ExamRightNum;
	// 错误题数
	private String ExamWrongNum;
	// 试卷类别ID
	private String ExamTypeID;
	// 科目ID
	private String ExamSubjectID;
	// 考试得分
	private String ExamGetScore;
	
	
	public String getClassIfyID() {
		return ClassIfyID;
	}
	public void setClassIfyID(String classIfyID) {
		ClassIfyID = classIfyID;
	}
	public String getClassIfyExamNum() {
		return ClassIfyExamNum;
	}
	public void setClassIfyExamNum(String classIfyExamNum) {
		ClassIfyExamNum = classIfyExamNum;
	}
	
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public String getPaperUseDate() {
		return PaperUseDate;
	}
	public void setPaperUseDate(String paperUseDate) {
		PaperUseDate = paperUseDate;
	}
	/**
	 * Stored as a String, the same as the right and wrong counts below, so arithmetic on these
	 * needs parsing first.
	 */
	public String getExamTotalNum() {
		return ExamTotalNum;
	}
	public void setExamTotalNum(String examTotalNum) {
		ExamTotalNum = examTotalNum;
	}
	public String getExamRightNum() {
		return ExamRightNum;
	}
	public void setExamRightNum(String examRightNum) {
		ExamRightNum = examRightNum;
	}
	public String getExamWrongNum() {
		return ExamWrongNum;
	}
	public void setExamWrongNum(String examWrongNum) {
		ExamWrongNum = examWrongNum;
	}
	public String getExamTypeID() {
		return ExamTypeID;
	}
	public void setExamTypeID(String examTypeID) {
		ExamTypeID = examTypeID;
	}
	public String getExamSubjectID() {
		return ExamSubjectID;
	}
	public void setExamSubjectID(String examSubjectID) {
		ExamSubjectID = examSubjectID;
	}
	public String getExamGetScore() {
		return ExamGetScore;
	}
	public void setExamGetScore(String examGetScore) {
		ExamGetScore = examGetScore;
	}
	/**
	 * On import this value goes to the C_ChapterName column, and on export it is read from column
	 * position 3.
	 */
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	
}
