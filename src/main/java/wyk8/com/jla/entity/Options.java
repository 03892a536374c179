/*
 * Holds one option's question ID, code, content and image text with accessors. The fields have
 * package access, so classes in this package can read them without the getters.
 */
package wyk8.com.jla.entity;

public class Options {
String I_QuestionInfoID;  //问题ID
String C_OptionName;      //选项编码
String C_MOptionContent;   //选项内容
String T_Options;         //选项图片
public String getT_Options() {
	return T_Options;
}
public void setT_Options(String t_Options) {
	T_Options = t_Options;
}
public String getI_QuestionInfoID() {
	return I_QuestionInfoID;
}
public void setI_QuestionInfoID(String i_QuestionInfoID) {
	I_QuestionInfoID = i_QuestionInfoID;
}
public String getC_OptionName() {
	return C_OptionName;
}
public void setC_OptionName(String c_OptionName) {
	C_OptionName = c_OptionName;
}
public String getC_MOptionContent() {
	return C_MOptionContent;
}
public void setC_MOptionContent(String c_MOptionContent) {
	C_MOptionContent = c_MOptionContent;
}

}
