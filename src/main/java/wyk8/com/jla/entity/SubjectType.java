/*
 * The c_id and c_name accessors read and write the inherited SubjectT fields directly, so both
 * names always refer to the same stored values.
 */
package wyk8.com.jla.entity;

/**
 * A subject (exam course) row of T_Subject. The id and name are SubjectT's, under the names the
 * callers use.
 */
public class SubjectType extends SubjectT
{
	public String getC_id()
	{
		return getI_SubjectID();
	}

	public void setC_id(String c_id)
	{
		setI_SubjectID(c_id);
	}

	public String getC_name()
	{
		return getC_SubjectName();
	}

	public void setC_name(String c_name)
	{
		setC_SubjectName(c_name);
	}
}
