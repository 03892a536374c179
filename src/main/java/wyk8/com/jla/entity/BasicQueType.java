/*
 * Mutable bean for one basic question type, holding its ID, name and a code, all as strings.
 */
package wyk8.com.jla.entity;

public class BasicQueType {

	// 基本题型ID
	String I_BasicQueTypeID;
	// 基本题型名称
	String C_BasicQueTypeName;
	// 标识
	String C_ExeCode;

	public String getI_BasicQueTypeID() {
		return I_BasicQueTypeID;
	}

	public void setI_BasicQueTypeID(String i_BasicQueTypeID) {
		I_BasicQueTypeID = i_BasicQueTypeID;
	}

	public String getC_BasicQueTypeName() {
		return C_BasicQueTypeName;
	}

	public void setC_BasicQueTypeName(String c_BasicQueTypeName) {
		C_BasicQueTypeName = c_BasicQueTypeName;
	}

	public String getC_ExeCode() {
		return C_ExeCode;
	}

	public void setC_ExeCode(String c_ExeCode) {
		C_ExeCode = c_ExeCode;
	}

}
