/*
 * Lists the key names under which user and system parameters are stored and read. It also holds
 * fixed question and knowledge-point counts, plus small integer codes for display mode, request
 * type, finish state and network state. ALL_KNOWLEDGE_NUMBER, 539, equals the two per-subject
 * knowledge counts added together: 235 + 304. PwdQuesWhoClick and ProvinceWhoClick are mutable
 * ints shared across the process.
 */
package wyk8.com.jla.config;

/**
 * 系统参数
 */
public class SysPmtPinterface {

	public static final String EDU_USER_ID = "eduUserId";
	public static final String CURRENT_SUBJECT_ID = "currentSubjectID";
	public static final String CURRENT_SUBJECT_NAME = "currentSubjectName";
	// 模式设置
	public static final String EXAM_MODE = "setMode";
	// 登陆账号
	public static final String USER_NAME = "username";
	// 登陆密码
	public static final String PASS_WORD = "password";
	public static final String PHONE = "phone";
	//理财客户经理(初频)题目总数
	public static final int JUNIOR_ALL_TEST_NUM = 4466;
	//理财客户经理(初频)总知识点个数
	public static final int JUNIOR_ACCOUNT_KNOWLEDGE_NUMBER = 235;
	//保险学科目(基础)题目总数
	public static final int EC0NOMIC_BASE_ALL_TEST_NUM = 3731;
	//总知识点个数
	public static final int ALL_KNOWLEDGE_NUMBER = 539;
	//保险学科目(基础)总知识点个数
	public static final int EC0NOMIC_BASE_KNOWLEDGE_NUMBER = 304;
	// 真实姓名
	public static final String TRUE_NAME = "TrueName";
	// 地区信息
	public static final String AREA_INFO = "areaInfo";
	// QQ openid
	public static final String OPEN_ID = "open_id";
	/**
	 * Same text as KeyWordPinterface.APP_KEY, so both fields refer to one stored key.
	 */
	public static final String APP_KEY = "App_key";

	public static final String SCERT_KEY = "Scert_key";
	public static final String STUDENT_INFO_ID = "StudentInfoID";

	public static final String SERVER_VERSION = "server_version";
	public static final String VERSIONID = "versionId";

	public static final int MODE_DAY = 1;
	public static final int MODE_NIGHT = 2;

	public static final int REQUEST_CODE = 1;
	public static final int NO_REQUEST_CODE = 2;

	/**
	 * FINISHED is 0 and NOT_FINISH is 1; IS_NOT_TYPE is -1, outside both, so it can mark a value
	 * that is in neither state.
	 */
	public static final int NOT_FINISH = 1;
	public static final int FINISHED = 0;
	public static final int IS_NOT_TYPE = -1;
	/**
	 * Display text that goes with NOT_FINISH; it is Chinese for "not finished".
	 */
	public static final String IS_NOT_FINISH = "未完成";
	// 显示当前位置标记
	public static final String CURRENT_POSITION = "currentPosition";
	public static final String IS_FIRST_CLICK = "isFirstClick";
	public static final String IS_FROM_QQ = "is_from_qq";
	public static final String END_TIME = "EndTime";
	/**
	 * Spelled with underscores, unlike KeyWordPinterface.IS_FROM_WELCOME ("isFromWelcome"), so the
	 * two are different keys and a value stored under one is not found under the other.
	 */
	public static final String IS_FROM_WELCOME = "is_from_welcome";
	/**
	 * The stored key text is spelled "exma..." here and in the next two keys, so readers must use
	 * these constants rather than retype the names.
	 */
	public static final String EXAM_TEXT_SIZE = "exmaTextSize"; // 文字大小设置
	public static final String EXAM_HARD_SIGNED = "exmaHardSigned"; // 我的难题
	public static final String EXAM_SCREEN_FULL = "exmaScreenFull"; // 全屏设置

	/**
	 * 30 and 31 keep the connect and disconnect codes distinct from every other code value in this
	 * class.
	 */
	public static final int NET_CONNECT = 30;
	public static final int NET_DISCONNECT = 31;
	// 指定某一页面点击
	public static int PwdQuesWhoClick = 0;
	/**
	 * Mutable and starting at 0, like PwdQuesWhoClick; any code can change it and every reader
	 * sees the last write.
	 */
	public static int ProvinceWhoClick = 0;
}
