/*
 * Ken holds five String fields (ID, name, subject, parent and level) with a getter and setter for
 * each; nothing is parsed or validated, so null or empty values are stored as given.
 */
package wyk8.com.jla.entity;

public class Ken {
	
	private String I_KenID;
	private String C_KenName;
	private String I_SubjectID;
	private String I_ParentID;
	/**
	 * The level is kept as text, so callers that compare or sort by level must parse it
	 * themselves.
	 */
	private String I_Level;
	public String getI_KenID() {
		return I_KenID;
	}
	public void setI_KenID(String i_KenID) {
		I_KenID = i_KenID;
	}
	public String getC_KenName() {
		return C_KenName;
	}
	public void setC_KenName(String c_KenName) {
		C_KenName = c_KenName;
	}
	public String getI_SubjectID() {
		return I_SubjectID;
	}
	public void setI_SubjectID(String i_SubjectID) {
		I_SubjectID = i_SubjectID;
	}
	public String getI_ParentID() {
		return I_ParentID;
	}
	public void setI_ParentID(String i_ParentID) {
		I_ParentID = i_ParentID;
	}
	public String getI_Level() {
		return I_Level;
	}
	public void setI_Level(String i_Level) {
		I_Level = i_Level;
	}
	
	

}
