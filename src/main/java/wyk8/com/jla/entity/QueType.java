/*
 * Holds a question type's ID, name and maximum time as strings with getters and setters. The
 * fields have package access, and the maximum time is unparsed text with no unit.
 */
package wyk8.com.jla.entity;

//问题类型相关信息类
public class QueType {

	String I_QueTypeID;  

	String C_QueTypeName; 

	String I_QueMaxTime;  
	
	public String getI_QueTypeID() {
		return I_QueTypeID;
	}

	public void setI_QueTypeID(String i_QueTypeID) {
		I_QueTypeID = i_QueTypeID;
	}

	public String getC_QueTypeName() {
		return C_QueTypeName;
	}

	public void setC_QueTypeName(String c_QueTypeName) {
		C_QueTypeName = c_QueTypeName;
	}

	public String getI_QueMaxTime() {
		return I_QueMaxTime;
	}

	public void setI_QueMaxTime(String i_QueMaxTime) {
		I_QueMaxTime = i_QueMaxTime;
	}
	
	
}
