package wyk8.com.jla.entity;

public class QueInfoDto {
	private int recNo; 				//记录号
	private String guid;
	private String paperuseinfoid;  //试卷使用id
	private String questioninfoid;  //问题id
	private String questionscore;   //分数
	private String useranswer; 		//用户答案
	private String state; 			//状态
	private String i_questioninfoid; 
	
	/**
	 * @return the guid
	 */
	public String getGuid() {
		return guid;
	}
	/**
	 * @param guid the guid to set
	 */
	public void setGuid(String guid) {
		this.guid = guid;
	}
	/**
	 * @return the questioninfoid
	 */
	public String getQuestioninfoid() {
		return questioninfoid;
	}
	/**
	 * @param questioninfoid the questioninfoid to set
	 */
	public void setQuestioninfoid(String questioninfoid) {
		this.questioninfoid = questioninfoid;
	}
	/**
	 * @return the questionscore
	 */
	public String getQuestionscore() {
		return questionscore;
	}
	/**
	 * @param questionscore the questionscore to set
	 */
	public void setQuestionscore(String questionscore) {
		this.questionscore = questionscore;
	}
	/**
	 * @return the paperuseinfoid
	 */
	public String getPaperuseinfoid() {
		return paperuseinfoid;
	}
	/**
	 * @param paperuseinfoid the paperuseinfoid to set
	 */
	public void setPaperuseinfoid(String paperuseinfoid) {
		this.paperuseinfoid = paperuseinfoid;
	}
	/**
	 * @return the useranswer
	 */
	public String getUseranswer() {
		return useranswer;
	}
	/**
	 * @param useranswer the useranswer to set
	 */
	public void setUseranswer(String useranswer) {
		this.useranswer = useranswer;
	}
	/**
	 * @return the state
	 */
	public String getState() {
		return state;
	}
	/**
	 * @param state the state to set
	 */
	public void setState(String state) {
		this.state = state;
	}
	/**
	 * @return the i_questioninfoid
	 */
	public String getI_questioninfoid() {
		return i_questioninfoid;
	}
	/**
	 * @param i_questioninfoid the i_questioninfoid to set
	 */
	public void setI_questioninfoid(String i_questioninfoid) {
		this.i_questioninfoid = i_questioninfoid;
	}
	/**
	 * @return the recNo
	 */
	public int getRecNo() {
		return recNo;
	}
	/**
	 * @param recNo the recNo to set
	 */
	public void setRecNo(int recNo) {
		this.recNo = recNo;
	}
}
