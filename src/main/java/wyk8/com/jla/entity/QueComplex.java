package wyk8.com.jla.entity;

public class QueComplex {
	private String I_ComplexID;
	private String C_MQuestionTitle;
	//问题序号
	private String I_QueCount;
	//对应服务器上的id
	private String G_OldID;
	
	/**
	 * @return the i_ComplexID
	 */
	public String getI_ComplexID() {
		return I_ComplexID;
	}
	/**
	 * @param i_ComplexID the i_ComplexID to set
	 */
	public void setI_ComplexID(String i_ComplexID) {
		I_ComplexID = i_ComplexID;
	}
	/**
	 * @return the c_MQuestionTitle
	 */
	public String getC_MQuestionTitle() {
		return C_MQuestionTitle;
	}
	/**
	 * @param c_MQuestionTitle the c_MQuestionTitle to set
	 */
	public void setC_MQuestionTitle(String c_MQuestionTitle) {
		C_MQuestionTitle = c_MQuestionTitle;
	}
	/**
	 * @return the i_QueCount
	 */
	public String getI_QueCount() {
		return I_QueCount;
	}
	/**
	 * @param i_QueCount the i_QueCount to set
	 */
	public void setI_QueCount(String i_QueCount) {
		I_QueCount = i_QueCount;
	}
	/**
	 * @return the g_OldID
	 */
	public String getG_OldID() {
		return G_OldID;
	}
	/**
	 * @param g_OldID the g_OldID to set
	 */
	public void setG_OldID(String g_OldID) {
		G_OldID = g_OldID;
	}
}
