/*
 * A mutable holder for twenty String fields covering account, contact, recovery
 * question-and-answer, response code and message, and service status. Each setter overwrites its
 * field without checking or converting it, and each getter returns the stored value as it is. No
 * field depends on another. No method reads rspCode or rspMsg, so code that acts on a login result
 * must read them itself. Numbers and times arrive as text here and stay that way.
 */
package wyk8.com.jla.entity;

/**登陆返回信息数据**/
public class LogingInfo {
	/**
	 * Fields named with a capital first letter (Answer, StudentInfoID, Phone, V_MaxServer,
	 * LoginStatus, EndTime, UserType) differ from their JavaBeans property names (answer,
	 * studentInfoID, phone, v_MaxServer and so on). Mapping by field name gives different keys
	 * than mapping through the accessors.
	 */
	private String Answer;
	private String bindSatatu;
	private String email;
	private String eduUserId;
	private String qq;
	private String question;
	/**
	 * The response code and message are plain strings, and nothing in this class interprets them.
	 */
	private String rspCode;
	private String rspMsg;
	private String scert_key;
	private String trueName;
	private String StudentInfoID;
	private String userName;
	private String Phone;
	private String userPassword;
	private String userSchool;
	private String V_MaxServer;
	private String LoginStatus;
	/**
	 * EndTime is text with no parsing, so date comparisons need a conversion step done elsewhere.
	 */
	private String EndTime;
	private String UserType;
	private String area;
	
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public String getBindSatatu() {
		return bindSatatu;
	}
	public void setBindSatatu(String bindSatatu) {
		this.bindSatatu = bindSatatu;
	}
	public String getAnswer() {
		return Answer;
	}
	public void setAnswer(String answer) {
		Answer = answer;
	}
	public String getQuestion() {
		return question;
	}
	public void setQuestion(String question) {
		this.question = question;
	}
	public String getUserPassword() {
		return userPassword;
	}
	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getEduUserId() {
		return eduUserId;
	}
	public void setEduUserId(String eduUserId) {
		this.eduUserId = eduUserId;
	}
	public String getRspMsg() {
		return rspMsg;
	}
	public void setRspMsg(String rspMsg) {
		this.rspMsg = rspMsg;
	}

	public String getRspCode() {
		return rspCode;
	}
	public void setRspCode(String rspCode) {
		this.rspCode = rspCode;
	}
	public String getScert_key() {
		return scert_key;
	}
	public void setScert_key(String scert_key) {
		this.scert_key = scert_key;
	}
	public String getTrueName() {
		return trueName;
	}
	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}
	public String getStudentInfoID() {
		return StudentInfoID;
	}
	public void setStudentInfoID(String studentInfoID) {
		StudentInfoID = studentInfoID;
	}
	public String getQq() {
		return qq;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public String getUserSchool() {
		return userSchool;
	}
	public void setUserSchool(String userSchool) {
		this.userSchool = userSchool;
	}
	public String getV_MaxServer() {
		return V_MaxServer;
	}
	public void setV_MaxServer(String v_MaxServer) {
		V_MaxServer = v_MaxServer;
	}
	public String getLoginStatus() {
		return LoginStatus;
	}
	public void setLoginStatus(String loginStatus) {
		LoginStatus = loginStatus;
	}
	public String getEndTime() {
		return EndTime;
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
	public String getUserType() {
		return UserType;
	}
	public void setUserType(String userType) {
		UserType = userType;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	
}
