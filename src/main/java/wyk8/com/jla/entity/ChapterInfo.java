/*
 * Holds one chapter record: its ID, name, subject ID, parent chapter ID and its order among
 * siblings, all as strings. Chapters nest by pointing to a parent through I_ParentID.
 */
package wyk8.com.jla.entity;

/**
 * 章节信息
 * 
 */
public class ChapterInfo {

	// 章节ID
	private String I_ChapterID;
	// 章节名
	private String C_ChapterName;
	// 科目ID
	private String I_SubjectID;
	// 上级章节ID
	private String I_ParentID;
	// 同级章节排序
	private String I_Order;

	public String getI_ChapterID() {
		return I_ChapterID;
	}

	public void setI_ChapterID(String i_ChapterID) {
		I_ChapterID = i_ChapterID;
	}

	public String getC_ChapterName() {
		return C_ChapterName;
	}

	public void setC_ChapterName(String c_ChapterName) {
		C_ChapterName = c_ChapterName;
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

	public String getI_Order() {
		return I_Order;
	}

	public void setI_Order(String i_Order) {
		I_Order = i_Order;
	}

}
