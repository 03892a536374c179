/*
 * A data holder for one student's answer to one question within one exam use, holding the answer
 * text, the score and a flag. All values are Strings.
 */
package wyk8.com.jla.entity;

public class StudentExamInfoDto {

	private String StudentExamInfoID;
	private String ExamUseInfoID;
	private String QuestionInfoID;
	private String StudentAnswer;
	/**
	 * Because the field is named getScore, its bean accessors become getGetScore and setGetScore.
	 * Renaming the field changes the property name that reflection-based mapping sees.
	 */
	private String getScore;
	/**
	 * The flag is free text with no meaning enforced here.
	 */
	private String Flag;
	public String getStudentExamInfoID() {
		return StudentExamInfoID;
	}
	public void setStudentExamInfoID(String studentExamInfoID) {
		StudentExamInfoID = studentExamInfoID;
	}
	public String getExamUseInfoID() {
		return ExamUseInfoID;
	}
	public void setExamUseInfoID(String examUseInfoID) {
		ExamUseInfoID = examUseInfoID;
	}
	public String getQuestionInfoID() {
		return QuestionInfoID;
	}
	public void setQuestionInfoID(String questionInfoID) {
		QuestionInfoID = questionInfoID;
	}
	public String getStudentAnswer() {
		return StudentAnswer;
	}
	public void setStudentAnswer(String studentAnswer) {
		StudentAnswer = studentAnswer;
	}
	public String getGetScore() {
		return getScore;
	}
	public void setGetScore(String getScore) {
		this.getScore = getScore;
	}
	public String getFlag() {
		return Flag;
	}
	public void setFlag(String flag) {
		Flag = flag;
	}
	
	
}
