/*
 * A serializable holder for one answer choice: value, content and analysis text, plus flags for
 * whether it is selected and whether it is the right answer. Both flags default to false.
 */
package wyk8.com.jla.entity;

import java.io.Serializable;

public class Option implements Serializable {

	/**
	 * A fixed serialVersionUID keeps previously serialized options readable after recompiling, as
	 * long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String Option_Value;
	private String Option_Content;
	private boolean isSelect;
	private boolean isRightAnswer;
	private String Option_Analysis;

	public String getOption_Value() {
		return Option_Value;
	}

	public void setOption_Value(String option_Value) {
		Option_Value = option_Value;
	}

	public String getOption_Content() {
		return Option_Content;
	}

	public void setOption_Content(String option_Content) {
		Option_Content = option_Content;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public boolean isRightAnswer() {
		return isRightAnswer;
	}

	public void setRightAnswer(boolean isRightAnswer) {
		this.isRightAnswer = isRightAnswer;
	}

	public String getOption_Analysis() {
		return Option_Analysis;
	}

	public void setOption_Analysis(String option_Analysis) {
		Option_Analysis = option_Analysis;
	}

}
