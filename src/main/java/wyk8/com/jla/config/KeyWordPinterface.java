/*
 * Defines the string keys that pages use to pass values to each other, such as subject id, exam
 * type and answer lists, so that sender and receiver agree on one spelling. Most keys are final.
 * SUBJECT_NAME, IS_STOP, IS_INEXAM and offTime are not final, so they also serve as process-wide
 * state that any code can change.
 */
package wyk8.com.jla.config;

/**
 * 跳转页面固定参数
 */
public class KeyWordPinterface {

	public static final String KEY_USER_INFO = "userinfo";
	/**
	 * Same text as SysPmtPinterface.APP_KEY, so either field names the same key.
	 */
	public static final String APP_KEY = "App_key";
	// 科目id
	public static final String KEY_SUBJECT_ID = "subjectId";
	public static final String KEY_SUBJECTIDS = "subjectIds";
	// 科目编号
	public static final String KEY_SUBJECT_NUMBER = "subjectNumber";
	// 章节id
	public static final String KEY_SECTION_ID = "sectionId";
	// 科目名称
	public static String SUBJECT_NAME = "subjectName";
	// 选择页面传值与综合测验错题重做标记
	public static final String KEY_WHICH_SUBJECT = "whichSubject";
	public static final String KEY_EXAM_TYPE = "examType";
	// 考试哪些数据
	public static final String KEY_NEED_COUNT = "isNeedCount"; // 是否需要上传考试习题结果
	public static final String KEY_EXAM_END = "toSummary";// 考试结束标记
	// 考试总题数
	public static final String KEY_SUB_TOTAL = "subTotal";
	// 考试选择情况
	public static final String KEY_ANSWER_LIST = "answerList";
	// 收藏是否免费
	public static final String KEY_IS_FREE = "isFee";
	// 是否为混合题
	public static final String KEY_IS_MULTIP = "isMultip";
	// 记录题目标识
	public static final String KEY_SUBJECT_SCORE = "subjectScore";
	// 记录题目状态标识
	public static final String KEY_SUBJECT_STATE = "subjectState";
	// 考试类型
	public static final String KEY_SUMMARY_TYPE = "summaryType";
	// 配置页面全局变量
	public static final String KEY_WHERE_FROM = "whereFrom";
	public static final String KEY_WHERE_TYPE = "whereType";
	// 笔记ID
	public static final String KEY_NOTE_QUERYID = "noteQueryID";
	// 笔记TO页面标记
	public static final String KEY_NOTE_TYPE = "noteTYPE";
	// 次数标志
	public static final String KEY_TIMES_COUNT = "timesCount";
	// 试卷使用信息ID
	public static final String KEY_PAPERUSEINFOID = "paperuseInfoId";
	// url地址
	public static final String KEY_SHOW_URL = "showURL";
	// 消息
	public static final String KEY_MESSAGE = "message";

	// 获取当前练习科目习题的一部分
	public static final String KEY_QUERY_SUBCHAPTER = "querySubChapter";
	/**
	 * Not final, so reassigning it changes the key that every later caller uses; a value stored
	 * under the old key would no longer be found under the new one.
	 */
	public static String IS_STOP = "isStop";

	public static final String EXERCISE_TYPE = "exerciseType";
	public static final String CURRENT_SECTION = "currentSection";

	/**
	 * Mutable flag that starts false and keeps whatever the last writer set, for every reader in
	 * the process.
	 */
	public static boolean IS_INEXAM = false;

	// 从欢迎页跳转标志
	public static final String IS_FROM_WELCOME = "isFromWelcome";

	// 是否是从总结/强化训练中返回章节页面
	public static final String KEY_IS_FROM_SUMMARY_COLLI = "isFromSummaryColli";

	/**
	 * Starts at 0 and is shared by every reader, so a stored 0 cannot be told apart from a value
	 * that was never set.
	 */
	public static long offTime = 0;
}
