/*
 * A mutable holder for twenty-three String fields. Seventeen have the same names as LogingInfo's:
 * account, contact, recovery question, school, response code and message. It adds package name,
 * type and start and end times, plus HasExpired and isLogin. Setters store each value without
 * checks and getters return it as stored. LoginStatus, EndTime and UserType have no counterpart,
 * so code converting between the two classes must handle those separately.
 */
package wyk8.com.jla.entity;

/**QQ登陆返回数据**/
public class QqRegisterInfo {
	private String userName;  //用户名
	private String Phone;  //手机号码
	private String email;    //用户邮箱
	private String userPassword;  //用户密码
	private String bindSatatu;    //绑定状态
	private String qq;
	private String question;   // 密码找回问题
	private String Answer;     //密码找回答案
	private String area;    //省份名字
	private String userSchool;
	private String V_MaxServer;
	private String StudentInfoID;
	private String trueName;
	private String eduUserId;
	private String scert_key;
	private String rspCode;
	private String rspMsg;
	/**
	 * The package fields are plain text. Start and end times are not parsed, so ordering or
	 * checking them against the current time falls to the caller.
	 */
	private String packageName;   //套餐名称
	private String packageStartTime;
	private String packageEndTime;
	private String packageType;
	
	/**
	 * HasExpired is stored as given and is never computed from packageEndTime, so the two can
	 * disagree.
	 */
	private String HasExpired;
	/**
	 * Both flags are Strings rather than booleans; the JavaBeans property names are hasExpired and
	 * isLogin.
	 */
	private String isLogin;
	
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public String getRspMsg() {
		return rspMsg;
	}
	public void setRspMsg(String rspMsg) {
		this.rspMsg = rspMsg;
	}
	public String getScert_key() {
		return scert_key;
	}
	public void setScert_key(String scert_key) {
		this.scert_key = scert_key;
	}
	public String getRspCode() {
		return rspCode;
	}
	public void setRspCode(String rspCode) {
		this.rspCode = rspCode;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getUserPassword() {
		return userPassword;
	}
	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}
	public String getQq() {
		return qq;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public String getQuestion() {
		return question;
	}
	public void setQuestion(String question) {
		this.question = question;
	}
	public String getAnswer() {
		return Answer;
	}
	public void setAnswer(String answer) {
		Answer = answer;
	}
	public String getBindSatatu() {
		return bindSatatu;
	}
	public void setBindSatatu(String bindSatatu) {
		this.bindSatatu = bindSatatu;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getUserSchool() {
		return userSchool;
	}
	public void setUserSchool(String userSchool) {
		this.userSchool = userSchool;
	}
	public String getStudentInfoID() {
		return StudentInfoID;
	}
	public void setStudentInfoID(String studentInfoID) {
		StudentInfoID = studentInfoID;
	}
	public String getV_MaxServer() {
		return V_MaxServer;
	}
	public void setV_MaxServer(String v_MaxServer) {
		V_MaxServer = v_MaxServer;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public String getPackageStartTime() {
		return packageStartTime;
	}
	public void setPackageStartTime(String packageStartTime) {
		this.packageStartTime = packageStartTime;
	}
	public String getPackageEndTime() {
		return packageEndTime;
	}
	public void setPackageEndTime(String packageEndTime) {
		this.packageEndTime = packageEndTime;
	}
	public String getPackageType() {
		return packageType;
	}
	public void setPackageType(String packageType) {
		this.packageType = packageType;
	}
	/**
	 * Returns the stored text exactly; nothing here compares it with the package times.
	 */
	public String getHasExpired() {
		return HasExpired;
	}
	public void setHasExpired(String hasExpired) {
		HasExpired = hasExpired;
	}
	public String getTrueName() {
		return trueName;
	}
	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}
	public String getEduUserId() {
		return eduUserId;
	}
	public void setEduUserId(String eduUserId) {
		this.eduUserId = eduUserId;
	}
	/**
	 * Accessor names follow the field, so the property is isLogin and not login.
	 */
	public String getIsLogin() {
		return isLogin;
	}
	public void setIsLogin(String isLogin) {
		this.isLogin = isLogin;
	}
}
