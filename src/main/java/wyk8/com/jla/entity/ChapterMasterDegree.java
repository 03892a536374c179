/*
 * Holds a user id, a chapter id and an integer degree, written through setters only and checked by
 * nothing.
 */
package wyk8.com.jla.entity;

/**
 * How well a user masters a chapter.
 */
public class ChapterMasterDegree
{
	private int userId;
	private int chapterId;
	private int masterDegree;

	public void setUserId(int userId)
	{
		this.userId = userId;
	}

	public void setChapterId(int chapterId)
	{
		this.chapterId = chapterId;
	}

	public void setMasterDegree(int masterDegree)
	{
		this.masterDegree = masterDegree;
	}
}
