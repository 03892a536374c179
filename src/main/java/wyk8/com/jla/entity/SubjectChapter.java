/*
 * Adds only chapterRows, a string that nothing here parses, to the fields inherited from
 * TopicSubjectPager.
 */
package wyk8.com.jla.entity;

/**
 * A chapter row of the wrong and hard question lists: TopicSubjectPager's chapter id and name,
 * plus chapterRows, the chapter's question count held as text.
 */
public class SubjectChapter extends TopicSubjectPager
{
	private String chapterRows;

	public String getChapterRows()
	{
		return chapterRows;
	}

	public void setChapterRows(String chapterRows)
	{
		this.chapterRows = chapterRows;
	}
}
