package wyk8.com.jla.entity;

public class MyUseInfoDto {
	private String ExamUseInfoID; 		//考试id
	private String ClassIfyID; 			//科目<自定义这里是二级科目>
	private String ClassIfyExamNum;     //某科目下考的次数
	
	private String UserID; 				//用户id
	private String PaperUseDate;		//使用日期
	private int ExamTotalNum; 			//试卷总题数
	private int ExamRightNum; 			//回答正确题数
	private int ExamWrongNum;   		//错误题数
	
	private String ExamTypeID; 			//试卷类型
	private String ExamSubjectID; 		//试卷科目
	private String ExamGetScore; 		//此次考试所得总分
	private String ClassName;    		//科目名称
	
	private int isFinish;
	private int useTime;
	private int leftTime;
	private float getScore;
	
	/**
	 * @return the examUseInfoID
	 */
	public String getExamUseInfoID() {
		return ExamUseInfoID;
	}
	/**
	 * @param examUseInfoID the examUseInfoID to set
	 */
	public void setExamUseInfoID(String examUseInfoID) {
		ExamUseInfoID = examUseInfoID;
	}
	/**
	 * @return the classIfyID
	 */
	public String getClassIfyID() {
		return ClassIfyID;
	}
	/**
	 * @param classIfyID the classIfyID to set
	 */
	public void setClassIfyID(String classIfyID) {
		ClassIfyID = classIfyID;
	}
	/**
	 * @return the userID
	 */
	public String getUserID() {
		return UserID;
	}
	/**
	 * @param userID the userID to set
	 */
	public void setUserID(String userID) {
		UserID = userID;
	}
	/**
	 * @return the paperUseDate
	 */
	public String getPaperUseDate() {
		return PaperUseDate;
	}
	/**
	 * @param paperUseDate the paperUseDate to set
	 */
	public void setPaperUseDate(String paperUseDate) {
		PaperUseDate = paperUseDate;
	}
	/**
	 * @return the examTotalNum
	 */
	public int getExamTotalNum() {
		return ExamTotalNum;
	}
	/**
	 * @param examTotalNum the examTotalNum to set
	 */
	public void setExamTotalNum(int examTotalNum) {
		ExamTotalNum = examTotalNum;
	}
	/**
	 * @return the examRightNum
	 */
	public int getExamRightNum() {
		return ExamRightNum;
	}
	/**
	 * @param examRightNum the examRightNum to set
	 */
	public void setExamRightNum(int examRightNum) {
		ExamRightNum = examRightNum;
	}
	/**
	 * @return the examWrongNum
	 */
	public int getExamWrongNum() {
		return ExamWrongNum;
	}
	/**
	 * @param examWrongNum the examWrongNum to set
	 */
	public void setExamWrongNum(int examWrongNum) {
		ExamWrongNum = examWrongNum;
	}
	/**
	 * @return the examTypeID
	 */
	public String getExamTypeID() {
		return ExamTypeID;
	}
	/**
	 * @param examTypeID the examTypeID to set
	 */
	public void setExamTypeID(String examTypeID) {
		ExamTypeID = examTypeID;
	}
	/**
	 * @return the examSubjectID
	 */
	public String getExamSubjectID() {
		return ExamSubjectID;
	}
	/**
	 * @param examSubjectID the examSubjectID to set
	 */
	public void setExamSubjectID(String examSubjectID) {
		ExamSubjectID = examSubjectID;
	}
	/**
	 * @return the examGetScore
	 */
	public String getExamGetScore() {
		return ExamGetScore;
	}
	/**
	 * @param examGetScore the examGetScore to set
	 */
	public void setExamGetScore(String examGetScore) {
		ExamGetScore = examGetScore;
	}
	/**
	 * @return the classIfyExamNum
	 */
	public String getClassIfyExamNum() {
		return ClassIfyExamNum;
	}
	/**
	 * @param classIfyExamNum the classIfyExamNum to set
	 */
	public void setClassIfyExamNum(String classIfyExamNum) {
		ClassIfyExamNum = classIfyExamNum;
	}
	/**
	 * @return the className
	 */
	public String getClassName() {
		return ClassName;
	}
	/**
	 * @param className the className to set
	 */
	public void setClassName(String className) {
		ClassName = className;
	}
	/**
	 * @return the isFinish
	 */
	public int getIsFinish() {
		return isFinish;
	}
	/**
	 * @param isFinish the isFinish to set
	 */
	public void setIsFinish(int isFinish) {
		this.isFinish = isFinish;
	}
	/**
	 * @return the useTime
	 */
	public int getUseTime() {
		return useTime;
	}
	/**
	 * @param useTime the useTime to set
	 */
	public void setUseTime(int useTime) {
		this.useTime = useTime;
	}
	/**
	 * @return the leftTime
	 */
	public int getLeftTime() {
		return leftTime;
	}
	/**
	 * @param leftTime the leftTime to set
	 */
	public void setLeftTime(int leftTime) {
		this.leftTime = leftTime;
	}
	/**
	 * @return the getScore
	 */
	public float getGetScore() {
		return getScore;
	}
	/**
	 * @param getScore the getScore to set
	 */
	public void setGetScore(float getScore) {
		this.getScore = getScore;
	}
	@Override
	public String toString() {
		return "MyUseInfoDto [ExamUseInfoID=" + ExamUseInfoID + ", ClassIfyID="
				+ ClassIfyID + ", ClassIfyExamNum=" + ClassIfyExamNum
				+ ", UserID=" + UserID + ", PaperUseDate=" + PaperUseDate
				+ ", ExamTotalNum=" + ExamTotalNum + ", ExamRightNum="
				+ ExamRightNum + ", ExamWrongNum=" + ExamWrongNum
				+ ", ExamTypeID=" + ExamTypeID + ", ExamSubjectID="
				+ ExamSubjectID + ", ExamGetScore=" + ExamGetScore
				+ ", ClassName=" + ClassName + ", isFinish=" + isFinish
				+ ", useTime=" + useTime + ", leftTime=" + leftTime
				+ ", getScore=" + getScore + "]";
	}
	
	
}
