/*
 * A data holder for one subject record, holding its ID, name and description as Strings.
 */
package wyk8.com.jla.entity;

public class SubjectT {
	/**
	 * These fields have no access modifier, so any class in this package can read or write them
	 * directly without the accessors.
	 */
	String I_SubjectID;
	String C_SubjectName;
	String C_Description;
	
	public String getI_SubjectID() {
		return I_SubjectID;
	}
	public void setI_SubjectID(String i_SubjectID) {
		I_SubjectID = i_SubjectID;
	}
	public String getC_SubjectName() {
		return C_SubjectName;
	}
	public void setC_SubjectName(String c_SubjectName) {
		C_SubjectName = c_SubjectName;
	}
	public String getC_Description() {
		return C_Description;
	}
	public void setC_Description(String c_Description) {
		C_Description = c_Description;
	}
	
}
