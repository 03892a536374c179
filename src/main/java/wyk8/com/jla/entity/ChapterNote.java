/*
 * One type serves two results. A chapter row fills chapterId, chapterName and testTotal; a search
 * hit fills questionInfoId and noteContent along with the chapter. Every value is a string and
 * nothing here parses it, so callers convert testTotal themselves, and fields a result leaves
 * unset stay null.
 */
package wyk8.com.jla.entity;

/**
 * A chapter's note count, or one note found by a search with its question and chapter.
 * testTotal is the count held as text.
 */
public class ChapterNote
{
	private String chapterId;
	private String chapterName;
	private String testTotal;
	private String questionInfoId;
	private String noteContent;

	public String getChapterId()
	{
		return chapterId;
	}

	public void setChapterId(String chapterId)
	{
		this.chapterId = chapterId;
	}

	public String getChapterName()
	{
		return chapterName;
	}

	public void setChapterName(String chapterName)
	{
		this.chapterName = chapterName;
	}

	public String getTestTotal()
	{
		return testTotal;
	}

	public void setTestTotal(String testTotal)
	{
		this.testTotal = testTotal;
	}

	public String getQuestionInfoId()
	{
		return questionInfoId;
	}

	public void setQuestionInfoId(String questionInfoId)
	{
		this.questionInfoId = questionInfoId;
	}

	public String getNoteContent()
	{
		return noteContent;
	}

	public void setNoteContent(String noteContent)
	{
		this.noteContent = noteContent;
	}
}
