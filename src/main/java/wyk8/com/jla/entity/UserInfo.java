/*
 * Serializable holder for one user's account and profile data: login name, real name, email,
 * password, QQ, security question and answer, area, school, BindSatatu and Stumoney, all kept as
 * strings.
 */
package wyk8.com.jla.entity;

import java.io.Serializable;

public class UserInfo implements Serializable {
	/**
	 * 序列化版本号
	 */
	private static final long serialVersionUID = -6016705983941327751L;
	/**
	 * Fields start with a capital letter, so each setter assigns straight from its lower-case
	 * parameter without needing this.
	 */
	private String UserName;
	
	private String TrueName;
	
	private String Email;
	
	private String UserPassword;
	
	private String QQ;
	
	private String Question;
	
	private String Answer;
	//地区
	private String Area;
	//所在学校
	private String UserSchool;
	
	private String BindSatatu;
	/**
	 * Stumoney is held as text, not a number, so callers must parse it before doing any arithmetic
	 * with it.
	 */
	private String Stumoney;
	
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getTrueName() {
		return TrueName;
	}
	public void setTrueName(String trueName) {
		TrueName = trueName;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public String getUserPassword() {
		return UserPassword;
	}
	public void setUserPassword(String userPassword) {
		UserPassword = userPassword;
	}
	public String getQQ() {
		return QQ;
	}
	public void setQQ(String qq) {
		QQ = qq;
	}
	public String getQuestion() {
		return Question;
	}
	public void setQuestion(String question) {
		Question = question;
	}
	public String getAnswer() {
		return Answer;
	}
	public void setAnswer(String answer) {
		Answer = answer;
	}
	public String getArea() {
		return Area;
	}
	public void setArea(String area) {
		Area = area;
	}
	public String getUserSchool() {
		return UserSchool;
	}
	public void setUserSchool(String userSchool) {
		UserSchool = userSchool;
	}
	public String getBindSatatu() {
		return BindSatatu;
	}
	public void setBindSatatu(String bindSatatu) {
		BindSatatu = bindSatatu;
	}
	public String getStumoney() {
		return Stumoney;
	}
	public void setStumoney(String stumoney) {
		Stumoney = stumoney;
	}
	@Override
	public String toString() {
		// Renders every field in declaration order as Name=value pairs inside brackets; a field
		// that was never set appears as the text null.
		return "UserInfo [UserName=" + UserName + ", TrueName=" + TrueName
				+ ", Email=" + Email + ", UserPassword=" + UserPassword
				+ ", QQ=" + QQ + ", Question=" + Question + ", Answer="
				+ Answer + ", Area=" + Area + ", UserSchool=" + UserSchool
				+ ", BindSatatu=" + BindSatatu + ", Stumoney=" + Stumoney + "]";
	}
	
	
}
