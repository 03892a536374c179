/*
 * A serializable model of one question as shown to and answered by a user. It covers content,
 * options, standard answer and analysis, and the user's answer with right/wrong state, timing and
 * chapter and knowledge-point placement. A big question nests its sub-questions as further Subject
 * objects in MaxQuelist, so one instance can form a tree. Options exist both as a List<Option> and
 * as four fixed optionA–optionD strings, and the two are not synced here. Accessors only store and
 * return values; no answer checking happens in this class.
 */
package wyk8.com.jla.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 科目类型
 *
 */
public class Subject implements Serializable {

	private static final long serialVersionUID = -4552106354143732653L;
	/**
	 * A float order number allows values between whole numbers, for example 2.5 to place a
	 * question between 2 and 3.
	 */
	private float number;//题目的顺序号
	
	private String Subject_type;//1.填空  2.判断  4.选择  5.多选  6.解答 10.材料
	private String Subject_id;//试题ID
	private String MaxQue_Title; //大题名称
	private String MaxQue_ID; //大题ID
	private String Subject_status;//题目状态（用户客户端判断）
	private String Subject_content;//题目内容(大题为空时，是独立的试题内容)
	/**
	 * Holds the List reference as passed, so the caller and this object share one list.
	 */
	private List<Option> Subject_OptList;
	private String ExeCode;//初二加密后的：选择->$select$,判断->$judge$,填空:$TYP","$STY","$END"
	private String Subject_answer;//标准答案
	private String Subject_analyze;//试题解析
	/**
	 * Sub-questions are Subject instances too. Their own MaxQuelist is normally empty or null,
	 * though nothing here prevents deeper nesting.
	 */
	private List<Subject> MaxQuelist; //大题包含的小题列表
	private float QuestionScore;//该题的分数 (题目在小题列表的也为该字段)
	private String userAnswer;//用户选择的答案(大题答案格式为zhangID--answer+"##"+zhangID--answer)
	private String QuestionTime;//答题时候开始,用来设置时间
	private String ExamNo;//用户考试批次(形如:yyyymmddhhmmssRandom) 
	/**
	 * The initializer sets -1 so every new instance reads as unanswered before any setter runs.
	 * Per the existing codes, only 0 and 1 are decided states.
	 */
	private int isRight = -1; // 0:错误 1:正确 其它:未回答


	private String optionA; // 选项A
	private String optionB;
	private String optionC;
	private String optionD;
	private String uKenContent; //题目归属知识点 
	private String level;
	private String I_ChapterID;//第几章 do
	
	
	public String getNoteContent() {
		return NoteContent;
	}
	public void setNoteContent(String noteContent) {
		NoteContent = noteContent;
	}
	/**
	 * Declared after its accessors, which Java allows. It starts as null like the other String
	 * fields.
	 */
	private String NoteContent; //面记
	/**
	 * The boolean fields isHard and isFinish use the bean accessors isHard/setHard and
	 * isFinish/setFinish, so their property names are "hard" and "finish".
	 */
	private boolean isHard; // 是否难题
	private int answerTime; // 答题时间
	private boolean isFinish; // 答题完成 true
	/**
	 * Here the knowledge-point and chapter IDs are ints, while I_ChapterID and QuestionInfo's ID
	 * columns are Strings. Values moving between them need conversion.
	 */
	private int i_kenId; // 知识点ID
	private String Kenname;
	private int zhangID; // 章ID
	private String zhangName; // 章名字
	private float score;
	private int MaxTime;
	/**
	 * This is a separate ordering within a chapter, independent of the float number field.
	 */
	private int orderNo2Chapter;  //题目在章节中的顺序
	
	public String getSubject_type() {
		return Subject_type;
	}
	public void setSubject_type(String subject_type) {
		Subject_type = subject_type;
	}
	public String getSubject_id() {
		return Subject_id;
	}
	public String getExeCode() {
		return ExeCode;
	}
	public void setExeCode(String exeCode) {
		this.ExeCode = exeCode;
	}
	public void setSubject_id(String subject_id) {
		Subject_id = subject_id;
	}
	
	public String getMaxQue_Title() {
		return MaxQue_Title;
	}
	public void setMaxQue_Title(String maxQue_Title) {
		MaxQue_Title = maxQue_Title;
	}
	public String getMaxQue_ID() {
		return MaxQue_ID;
	}
	public void setMaxQue_ID(String maxQue_ID) {
		MaxQue_ID = maxQue_ID;
	}
	public String getSubject_content() {
		return Subject_content;
	}
	public void setSubject_content(String subject_content) {
		Subject_content = subject_content;
	}
	public List<Option> getSubject_OptList() {
		return Subject_OptList;
	}
	public void setSubject_OptList(List<Option> subject_OptList) {
		Subject_OptList = subject_OptList;
	}
	public String getSubject_answer() {
		return Subject_answer;
	}
	public void setSubject_answer(String subject_answer) {
		Subject_answer = subject_answer;
	}
	public String getSubject_analyze() {
		return Subject_analyze;
	}
	public void setSubject_analyze(String subject_analyze) {
		Subject_analyze = subject_analyze;
	}
	public List<Subject> getMaxQuelist() {
		return MaxQuelist;
	}
	public void setMaxQuelist(List<Subject> maxQuelist) {
		MaxQuelist = maxQuelist;
	}
	public float getNumber() {
		return number;
	}
	public void setNumber(float number) {
		this.number = number;
	}
	public String getSubject_status() {
		return Subject_status;
	}
	public void setSubject_status(String subject_status) {
		Subject_status = subject_status;
	}
	public float getQuestionScore() {
		return QuestionScore;
	}
	public void setQuestionScore(float questionScore) {
		QuestionScore = questionScore;
	}
	public String getUserAnswer() {
		return userAnswer;
	}
	public void setUserAnswer(String userAnswer) {
		this.userAnswer = userAnswer;
	}
	public String getQuestionTime() {
		return QuestionTime;
	}
	public void setQuestionTime(String questionTime) {
		QuestionTime = questionTime;
	}
	public String getExamNo() {
		return ExamNo;
	}
	public void setExamNo(String examNo) {
		ExamNo = examNo;
	}
	/**
	 * This getter returns int, not boolean. Bean introspection only recognizes an is-prefix getter
	 * for boolean, so a "right" property is seen as write-only through setRight.
	 */
	public int isRight() {
		return isRight;
	}
	public void setRight(int isRight) {
		this.isRight = isRight;
	}
	public String getOptionA() {
		return optionA;
	}
	public void setOptionA(String optionA) {
		this.optionA = optionA;
	}
	public String getOptionB() {
		return optionB;
	}
	public void setOptionB(String optionB) {
		this.optionB = optionB;
	}
	public String getOptionC() {
		return optionC;
	}
	public void setOptionC(String optionC) {
		this.optionC = optionC;
	}
	public String getOptionD() {
		return optionD;
	}
	public void setOptionD(String optionD) {
		this.optionD = optionD;
	}
	public String getuKenContent() {
		return uKenContent;
	}
	public void setuKenContent(String uKenContent) {
		this.uKenContent = uKenContent;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getI_ChapterID() {
		return I_ChapterID;
	}
	public void setI_ChapterID(String i_ChapterID) {
		I_ChapterID = i_ChapterID;
	}
	public boolean isHard() {
		return isHard;
	}
	public void setHard(boolean isHard) {
		this.isHard = isHard;
	}
	public int getAnswerTime() {
		return answerTime;
	}
	public void setAnswerTime(int answerTime) {
		this.answerTime = answerTime;
	}
	public boolean isFinish() {
		return isFinish;
	}
	public void setFinish(boolean isFinish) {
		this.isFinish = isFinish;
	}
	public int getI_kenId() {
		return i_kenId;
	}
	public void setI_kenId(int i_kenId) {
		this.i_kenId = i_kenId;
	}
	public String getKenname() {
		return Kenname;
	}
	public void setKenname(String kenname) {
		Kenname = kenname;
	}
	public int getZhangID() {
		return zhangID;
	}
	public void setZhangID(int zhangID) {
		this.zhangID = zhangID;
	}
	public String getZhangName() {
		return zhangName;
	}
	public void setZhangName(String zhangName) {
		this.zhangName = zhangName;
	}
	public float getScore() {
		return score;
	}
	public void setScore(float score) {
		this.score = score;
	}
	public int getMaxTime() {
		return MaxTime;
	}
	public void setMaxTime(int maxTime) {
		MaxTime = maxTime;
	}
	public int getOrderNo2Chapter() {
		return orderNo2Chapter;
	}
	public void setOrderNo2Chapter(int orderNo2Chapter) {
		this.orderNo2Chapter = orderNo2Chapter;
	}
	
	@Override
	public String toString() {
		return "Subject [number=" + number
				+ ", Subject_type=" + Subject_type + ", Subject_id="
				+ Subject_id + ", MaxQue_Title=" + MaxQue_Title
				+ ", MaxQue_ID=" + MaxQue_ID + ", Subject_status="
				+ Subject_status + ", Subject_content=" + Subject_content
				+ ", Subject_OptList=" + Subject_OptList + ", ExeCode="
				+ ExeCode + ", Subject_answer=" + Subject_answer
				+ ", Subject_analyze=" + Subject_analyze + ", MaxQuelist="
				+ MaxQuelist + ", QuestionScore=" + QuestionScore
				+ ", userAnswer=" + userAnswer + ", QuestionTime="
				+ QuestionTime + ", ExamNo=" + ExamNo + ", isRight=" + isRight
				+ ", optionA=" + optionA + ", optionB=" + optionB
				+ ", optionC=" + optionC + ", optionD=" + optionD
				+ ", uKenContent=" + uKenContent + "]";
	}
	
	
}
