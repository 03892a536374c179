/*
 * Carries one chapter: its id and name, its sections as SectionInfo objects, and its right and
 * total scores. It only holds values through getters and setters. Nothing keeps the two scores in
 * step with sectionList; whoever fills the object sets each part.
 */
package wyk8.com.jla.entity;

import java.util.List;

/**
 * A chapter with its sections and the summed right and total scores of its questions.
 */
public class ChapterDto
{
	private String chapterCurID;
	private String chapterName;
	private float rightScore;
	private float totalScore;
	/**
	 * Null until setSectionList is called.
	 */
	private List<SectionInfo> sectionList;

	public String getChapterCurID()
	{
		return chapterCurID;
	}

	public void setChapterCurID(String chapterCurID)
	{
		this.chapterCurID = chapterCurID;
	}

	public String getChapterName()
	{
		return chapterName;
	}

	public void setChapterName(String chapterName)
	{
		this.chapterName = chapterName;
	}

	public float getRightScore()
	{
		return rightScore;
	}

	public void setRightScore(float rightScore)
	{
		this.rightScore = rightScore;
	}

	public float getTotalScore()
	{
		return totalScore;
	}

	public void setTotalScore(float totalScore)
	{
		this.totalScore = totalScore;
	}

	public List<SectionInfo> getSectionList()
	{
		return sectionList;
	}

	public void setSectionList(List<SectionInfo> sectionList)
	{
		this.sectionList = sectionList;
	}
}
