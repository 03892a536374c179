/*
 * Only reorders the constructor arguments into Node's order and exposes Node's section info as
 * getSection; it keeps no state of its own.
 */
package wyk8.com.jla.entity;

/**
 * The flat record a tree row is built from: a chapter has parent "-1" and no SectionInfo, a
 * section carries its SectionInfo. The values are kept by Node, whose constructor takes them in
 * another order.
 */
public class NodeResource extends Node
{
	public NodeResource(String parentId, String curId, String title, String value, String isDone,
			SectionInfo section, float rightScore, float totalScore)
	{
		super(title, value, parentId, curId, isDone, section, rightScore, totalScore);
	}

	public SectionInfo getSection()
	{
		return getSectionInfo();
	}
}
