/*
 * Pairs a question type name with a question count and a time total for that type. The name is
 * null and both numbers are 0 until their setters run.
 */
package wyk8.com.jla.entity;

public class AbilityExerQuesType {
	
	private String queTypeName;
	private int queTypeNum;
	private int queTypeTime;
	
	public String getQueTypeName() {
		return queTypeName;
	}
	public void setQueTypeName(String queTypeName) {
		this.queTypeName = queTypeName;
	}
	public int getQueTypeNum() {
		return queTypeNum;
	}
	public void setQueTypeNum(int queTypeNum) {
		this.queTypeNum = queTypeNum;
	}
	public int getQueTypeTime() {
		return queTypeTime;
	}
	public void setQueTypeTime(int queTypeTime) {
		this.queTypeTime = queTypeTime;
	}
	
}
