package wyk8.com.jla.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;

import org.junit.Test;

/** The input rules the screens state in their messages, the password digest, and the day test. */
public class UtilRulesTest
{
	@Test
	public void validatorsFollowTheRulesTheScreensState()
	{
		// "昵称错误4-14个英文字符或2-7个汉字"
		assertTrue(Util.checkUserName("张三"));
		assertFalse(Util.checkUserName("abcdefghijklmno"));
		// "密码错误 5-20位英文、数字、符号区分大小写"
		assertTrue(Util.checkPassword("Ab1!x"));
		assertFalse(Util.checkPassword("Ab1!"));
		assertTrue(Util.checkEmail("li.ming@example.com"));
		assertFalse(Util.checkEmail("li.ming@example"));
		assertTrue(Util.checkPhone("13800000000"));
		assertFalse(Util.checkPhone("1380000000"));
		assertTrue(Util.isQQ("10001"));
		assertFalse(Util.isQQ("01234"));
		assertTrue(Util.filterContent("题目很好，谢谢"));
		assertFalse(Util.filterContent("a' or '1'='1"));
	}

	@Test
	public void md5IsTheLowerCaseHexDigest()
	{
		assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Helper.MD5("123456"));
	}

	@Test
	public void emptyMeansNullOrNothing()
	{
		assertTrue(VailableHelper.isEmptyString(null));
		assertTrue(VailableHelper.isEmptyString(""));
		assertTrue(VailableHelper.isNotEmptyString(" "));
		assertTrue(VailableHelper.isEmptyList(null));
		assertTrue(VailableHelper.isEmptyList(new ArrayList<String>()));
		assertTrue(VailableHelper.isNotEmptyList(Collections.singletonList("x")));
	}

	@Test
	public void sameDayComparesTheCalendarDay()
	{
		assertTrue(Util.isSameDay(new GregorianCalendar(2024, 5, 3, 0, 1).getTime(),
				new GregorianCalendar(2024, 5, 3, 23, 59).getTime()));
		assertFalse(Util.isSameDay(new GregorianCalendar(2024, 5, 2, 23, 59).getTime(),
				new GregorianCalendar(2024, 5, 3, 0, 1).getTime()));
		assertFalse(Util.isSameDay(null, new GregorianCalendar(2024, 5, 3).getTime()));
	}
}
