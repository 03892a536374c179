/*
 * A plain data holder for one question record: each field is held as a String with a public getter
 * and setter, and nothing is parsed, checked or derived here. IDs, difficulty and state are all
 * text.
 */
package wyk8.com.jla.entity;

public class QuestionInfo {
	/**
	 * Numeric-looking columns such as the IDs, difficulty and state are kept as String, so "07"
	 * and "7" stay distinct values and no range check applies.
	 */
	private  String I_QuestionInfoID;
	private  String I_QueTypeID; //题型ID 1.填空  2.判断  4.选择  5.多选  6.解答 10.材料
	/**
	 * This numbering differs from I_QueTypeID: choice is 4 in that field but 3 here, and fill-in
	 * is 1 there but 4 here. The two fields cannot be copied or compared one to the other without
	 * mapping.
	 */
	private  String I_BasicQueTypeID; //2:判断题  3.选择题  5.多选题  4.填空题  10.阅读理解  11.完形填空  1.解答题
	private  String C_MQuestionTitle;
	private  String C_QuestionAnswer;
	private  String I_SubjectID;
	private  String I_ChapterID;
	private  String I_KenID;
	/**
	 * Difficulty is stored as text with no bounds, so any string, including null, is accepted.
	 */
	private  String I_Difficulty;
	private  String I_ComplexID;
	private  String C_MAnalysis;
	private  String I_State;
	private  String G_OldID;
	
	public String getI_QuestionInfoID() {
		return I_QuestionInfoID;
	}
	public void setI_QuestionInfoID(String i_QuestionInfoID) {
		I_QuestionInfoID = i_QuestionInfoID;
	}
	public String getI_QueTypeID() {
		return I_QueTypeID;
	}
	public void setI_QueTypeID(String i_QueTypeID) {
		I_QueTypeID = i_QueTypeID;
	}
	public String getI_BasicQueTypeID() {
		return I_BasicQueTypeID;
	}
	public void setI_BasicQueTypeID(String i_BasicQueTypeID) {
		I_BasicQueTypeID = i_BasicQueTypeID;
	}
	public String getC_MQuestionTitle() {
		return C_MQuestionTitle;
	}
	public void setC_MQuestionTitle(String c_MQuestionTitle) {
		C_MQuestionTitle = c_MQuestionTitle;
	}
	public String getC_QuestionAnswer() {
		return C_QuestionAnswer;
	}
	public void setC_QuestionAnswer(String c_QuestionAnswer) {
		C_QuestionAnswer = c_QuestionAnswer;
	}
	public String getI_SubjectID() {
		return I_SubjectID;
	}
	public void setI_SubjectID(String i_SubjectID) {
		I_SubjectID = i_SubjectID;
	}
	public String getI_ChapterID() {
		return I_ChapterID;
	}
	public void setI_ChapterID(String i_ChapterID) {
		I_ChapterID = i_ChapterID;
	}
	public String getI_KenID() {
		return I_KenID;
	}
	public void setI_KenID(String i_KenID) {
		I_KenID = i_KenID;
	}
	public String getI_Difficulty() {
		return I_Difficulty;
	}
	public void setI_Difficulty(String i_Difficulty) {
		I_Difficulty = i_Difficulty;
	}
	public String getI_ComplexID() {
		return I_ComplexID;
	}
	public void setI_ComplexID(String i_ComplexID) {
		I_ComplexID = i_ComplexID;
	}
	public String getC_MAnalysis() {
		return C_MAnalysis;
	}
	public void setC_MAnalysis(String c_MAnalysis) {
		C_MAnalysis = c_MAnalysis;
	}
	public String getI_State() {
		return I_State;
	}
	public void setI_State(String i_State) {
		I_State = i_State;
	}
	public String getG_OldID() {
		return G_OldID;
	}
	public void setG_OldID(String g_OldID) {
		G_OldID = g_OldID;
	}
	
	
}
