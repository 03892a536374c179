package wyk8.com.jla.entity;

public class PaperInfo {
	
	private String PaperInfoID;
	private String ExamSubjectID;
	private String PaperType;
	private String PaperLoginType;
	private String PaperUserName;
	private String PaperSort;
	private String PaperDifficulty;
	private String PaperUseStatus;
	
	
	
	
	/**
	 * @return the paperUseStatus
	 */
	public String getPaperUseStatus() {
		return PaperUseStatus;
	}
	/**
	 * @param paperUseStatus the paperUseStatus to set
	 */
	public void setPaperUseStatus(String paperUseStatus) {
		PaperUseStatus = paperUseStatus;
	}
	/**
	 * @return the paperInfoID
	 */
	public String getPaperInfoID() {
		return PaperInfoID;
	}
	/**
	 * @param paperInfoID the paperInfoID to set
	 */
	public void setPaperInfoID(String paperInfoID) {
		PaperInfoID = paperInfoID;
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
	 * @return the paperType
	 */
	public String getPaperType() {
		return PaperType;
	}
	/**
	 * @param paperType the paperType to set
	 */
	public void setPaperType(String paperType) {
		PaperType = paperType;
	}
	/**
	 * @return the paperLoginType
	 */
	public String getPaperLoginType() {
		return PaperLoginType;
	}
	/**
	 * @param paperLoginType the paperLoginType to set
	 */
	public void setPaperLoginType(String paperLoginType) {
		PaperLoginType = paperLoginType;
	}
	/**
	 * @return the paperUserName
	 */
	public String getPaperUserName() {
		return PaperUserName;
	}
	/**
	 * @param paperUserName the paperUserName to set
	 */
	public void setPaperUserName(String paperUserName) {
		PaperUserName = paperUserName;
	}
	/**
	 * @return the paperSort
	 */
	public String getPaperSort() {
		return PaperSort;
	}
	/**
	 * @param paperSort the paperSort to set
	 */
	public void setPaperSort(String paperSort) {
		PaperSort = paperSort;
	}
	/**
	 * @return the paperDifficulty
	 */
	public String getPaperDifficulty() {
		return PaperDifficulty;
	}
	/**
	 * @param paperDifficulty the paperDifficulty to set
	 */
	public void setPaperDifficulty(String paperDifficulty) {
		PaperDifficulty = paperDifficulty;
	}	
		
}
