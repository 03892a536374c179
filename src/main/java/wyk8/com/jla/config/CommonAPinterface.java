/*
 * Holds the app's fixed configuration as static constants: server base addresses, endpoint path
 * suffixes, status and result codes that travel as strings, and integer codes for exam types,
 * entry pages, font size and screen mode. Nothing here runs; other code reads the values directly
 * by name. Four fields (hasUpdate, tempPosition, pwdQuesTemp and IS_FIRST_LOGIN) are not final, so
 * they act as process-wide shared state that any code can change and every reader sees. Several
 * groups reuse the same values, so a value on its own does not show which constant it came from.
 */
package wyk8.com.jla.config;

/**
 * 公共配置
 */
public class CommonAPinterface {
	// 服务器地址
	public static final String WY_URL = "http://mobile.examsite.example/MobileApp";
	// 头像地址
	public static final String WY_IMAGE_URL = "http://mobile.examsite.example/MobileApp/PhoneUploadFiles/Photo/";
	// 视频存储地址
	public static final String WY_VIDEO_URL = "http://update.examsite.example/examvedio/";
	/**
	 * These paths start with a slash and WY_URL has no trailing one, so WY_URL +
	 * CLIENT_INFOR_METHOD ends in "/MobileApp/GetClientInfo.aspx" with a single separator.
	 */
	public static final String CLIENT_INFOR_METHOD = "/GetClientInfo.aspx";
	public static final String SECTION_TYPE_METHOD = "/GetSectionInfo_U.aspx";
	public static final String CHAPTER_TYPE_METHOD = "/GetChapterInfo_U.aspx";
	public static final String QUE_INFO_U = "/getQuestionInfo.aspx";
	public static final String SUBMIT_SUBJECT_METHOD = "/SetMStatisticInfo.aspx";
	public static final String SUBMIT_SUBJECT_METHOD_U = "/SetMStatisticInfo_U.aspx";
	public static final String SUBJECT_TYPE_METHOD = "/GetSubject.aspx";
	public static final String USER_LOGIN_METHOD = "/Login_U.aspx";
	public static final String CLIENT_REGISTER_METHOD = "/Regedit.aspx";
	public static final String SUGGESSTION_METHOD = "/SetFeedback.aspx";
	public static final String CLIENT_UPDATE_METHOD = "/CheckUpdate.aspx";
	public static final String SET_FEE_DEDUCTION = "/SetFeeDeduction_U.aspx";// 扣费记录
	public static final String SET_QUESTION_DEDUCTION = "/QuestionDeduction_U.aspx";
	// 错题难题章节信息
	public static final String FAULT_HARD_CHAPTER_INFO = "/GetErrorDiffChapterInfo.aspx";
	// 离线设置 是否获取试卷，是否获取难题、易错题题库
	public static final String OFF_LINE_SET_INFO = "/OfflineSetInfo.aspx";
	// 模拟试卷地址
	public static final String GET_PAPERINFO = "/getPaperInfo.aspx";
	// 章节知识点试题
	public static final String CHAPTER_QUE_INFO = "/GetChapterQueInfo.aspx";
	// 用于获取模拟考试试题
	public static final String GET_SIMULATION_QUE_INFO = "/GetSimulationQueInfo.aspx";
	// 章节知识点试题
	public static final String CHAPTER_QUE_INFO_U = "/GetChapterQueInfo_U.aspx";
	public static final String GET_PROVINCE_CITY_INFO = "/GetProvinceCityInfo.aspx";
	// 提交考核的分数
	public static final String GET_SCORE = "/SubmitScore.aspx";
	// 充值记录录进到服务器
	public static final String RECHARGE_MARAVEDI_METHOD = "/SetReCharge.aspx";
	/**
	 * Has no leading slash and no .aspx suffix, so it is not in the endpoint-path form its
	 * neighbours share; the same holds for GOTO_EXAM.
	 */
	public static final String CALCULATE = "canalysis";
	// 兑换商品
	public static final String QUERY_EXCHANGE_STATE = "/QueryExchangeState.aspx";
	public static final String GOTO_EXAM = "gotoExam";
	// 获取当前用户登录状态
	public static final String GET_CURRENT_USER_LOGIN_STATUS = "/GetCurrentUserLoginStatus.aspx";
	public static final String GET_UPDATE_USER_LOGIN_STATUS = "/GetUpdateUserLoginStatus.aspx";
	// 获取退出状态
	public static final String GET_USER_EXITUPDATE_STATUES = "/GetUserExitUpdateStatues.aspx";
	// 获取用户信息
	public static final String GET_USER_INFO = "/GetUserInfo.aspx";
	public static final String GET_CONSUMPTION_INFO = "/GetConsumption.aspx";
	// 更新用户信息 性别，类型，省份等
	public static final String UPDATE_USER_INFO = "/UpdateUserInfo.aspx";
	// 更新用户试卷信息
	public static final String UPDATE_PAPER = "/OfflineVerUpdate.aspx";
	// 题目扣费
	public static final String QUESTION_DEDUCTION = "/QuestionDeduction.aspx";
	// QQ 微信登录接口
	public static final String QQ_REGISTER_METHOD = "/QQLogin_U.aspx";
	public static final String SET_DIFFICULTD = "/SetDifficult.aspx";
	/**
	 * Question-type tags compared as strings; comparison is case-sensitive, so "single" does not
	 * equal SINGLE.
	 */
	public static final String Multiple = "Multiple";
	public static final String Operation = "Operation";
	public static final String TF = "TF";
	public static final String SINGLE = "Single";

	// 标记对象
	public static final String ERROR_TYPE = "2";
	public static final String HARD_TYPE = "1";
	public static final String NOMAL_TYPE = "0";
	/**
	 * NOMAL_TYPE, MIXQUE_SIGN and DIFFICULT_SIGN all equal "0", so an equals check against one
	 * also matches the others, and the group a value belongs to must come from context.
	 */
	public static final String MIXQUE_SIGN = "0";
	public static final String DIFFICULT_SIGN = "0";
	public static final String DIFFICULT_UNSIGN = "1";

	// 题目标记状态
	public static final String STATUS_NO = "0";
	public static final String STATUS_HARD = "1";
	public static final String STATUS_ERROE = "2";
	/**
	 * Equals the sum, and the bitwise OR, of STATUS_HARD and STATUS_ERROE: once parsed, a question
	 * marked both hard and wrong is 1 + 2 = 3.
	 */
	public static final String STATUS_ERROE_AND_HARD = "3";

	/**
	 * Top-up result codes: 0 is success and each listed failure is a distinct 9000xx value, so a
	 * non-zero check separates success from every listed failure.
	 */
	public static final int RECHARGEABLE_CARD_SUCCESS = 0;// 充值成功
	public static final int RECHARGEABLE_CARD_LOSE = 900001;// 卡号错误
	public static final int RECHARGEABLE_CARD_FAILED = 900002;// 该卡没有被激活
	public static final int RECHARGEABLE_CARD_ERROR = 900003;// 密码错误
	public static final int RECHARGEABLE_CARD_REPEAT = 900005;// 二次充值
	public static final int RECHARGEABLE_CARD_OVERDUE = 900006;// 充值卡过期
	public static final int RECHARGEABLE_CARD_USED = 900007;// 充值卡已经被使用

	public static final int EXAM_TIME = 7200;
	public static final int EXAM_TYPE_EXER = 1;
	public static final int EXAM_TYPE_CHECK = 2;
	public static final int RESULT_DO_EXAM = 1000;
	public static final int RESULT_RETURN_HOME = 1001;
	// --------------------------------------------------------------------------------------------
	// 题目扣费 成功
	public static final String RSG_CODE_SUCCESS = "000000";
	// 题目扣费失败需要更新
	public static final String RSG_CODE_UPDATE = "000010";
	// 题目扣费失败 提示重新加载
	public static final String RSG_CODE_RELOAD = "100000";
	// 登陆用户已存在
	public static final String RSG_USERNAME_EXIST = "090000";
	// 壹币余额不足
	public static final String RSG_CODE_NO_MONEY = "888888";
	// 钱不够了
	public static final String RSP_NO_MONEY = "noMoney";
	// 加载失败
	public static final String RSG_CODE_LOAD_FAILED = "000100";
	// --------------------------------------------------------------------------------------------
	// 加密密钥
	public static final String KEY = "CHANGEME";
	// 定值
	public static final int NOTE_TYPE_CHAPTER = 1;
	public static final int NOTE_TYPE_SINGLE = 2;
	public static final int USED_FOR_MYCONTENT = 1;
	public static final int USED_FOR_CHAPTER = 2;
	// 系统参数文件名
	public static final String SYS_PMT_NAME = "userParameter";
	// 系统升级标记
	public static boolean hasUpdate = false;
	// Intent KEY值
	public static final String EXAM_TYPE_DAYTRAIN = "5";// 每日一练
	/**
	 * The string exam types "1" to "5" match the integer SUMMARY_TYPE_* values below by meaning.
	 * For example, Integer.parseInt(EXAM_TYPE_MYERROR) is 3, equal to SUMMARY_TYPE_MYERROR.
	 */
	public static final String EXAM_TYPE_MYHARD = "4";// 我的难题
	public static final String EXAM_TYPE_MYERROR = "3";// 我的错题
	public static final String EXAM_TYPE_ZONGHE = "2";// 综合训练
	public static final String EXAM_TYPE_CHAPTER = "1";// 章节练习
	public static final int SUMMARY_TYPE_CHAPTER = 1;// 章节练习
	public static final int SUMMARY_TYPE_ZONGHE = 2;// 综合训练
	public static final int SUMMARY_TYPE_MYERROR = 3;// 我的错题
	public static final int SUMMARY_TYPE_MYHARD = 4;// 我的难题
	public static final int SUMMARY_TYPE_DAY_TRAIN = 5;// 每日一练
	/**
	 * Answer outcome codes run 0 to 3; WRONG is 0, so an int field that was never assigned reads
	 * as wrong by default.
	 */
	public static final int LAST_RIGHT = 3;
	public static final int RIGHT = 1;
	public static final int RE_RIGHT = 2;
	public static final int WRONG = 0;

	public static final int TEXT_SIZE_SMALL = 1;// 字体大小小号
	public static final int TEXT_SIZE_NORMAL = 2;// 字体大小中号
	public static final int TEXT_SIZE_LARGE = 3;// 字体大小大号

	public static final int SCREEN_NO_FULL = 0;// 屏幕不全屏
	public static final int SCREEN_FULL = 1;// 屏幕全屏

	/**
	 * Entry-page codes run 1 to 8 with no repeats, so each origin page maps to exactly one value.
	 */
	public static final int FROM_CHA_OR_SEC = 1;// 从章节或小节进入
	public static final int FROM_MY_EXAM = 2;// 从我的考试进入
	public static final int FROM_DAY_TRAIN = 3;// 从每日一练进入
	public static final int FROM_SIMULATE = 4;// 从模拟考试进入
	public static final int FROM_SUMMARY = 5;// 从成绩页面进入
	public static final int FROM_MY_ERROR = 6;// 从我的错题进入
	public static final int FROM_MY_HARD = 7;// 从我的难题进入
	public static final int FROM_MY_NOTE = 8;// 从我的笔记进入

	public static final int DNOTGET_KEY = 6;

	/**
	 * Both flags are "1", so the two fields cannot be told apart by value; the meaning depends on
	 * which value is compared against them.
	 */
	public static final String IS_NEED_UPDATE = "1";
	public static final String IS_FORCE_UPDATE = "1";

	public static final int NETEXCEPTION = 5;

	/**
	 * Not final, so this position is shared mutable state: any code may overwrite it, and the
	 * value lasts for the life of the process.
	 */
	public static int tempPosition = 0;
	// 学生密码题位置记录
	public static int pwdQuesTemp = 0;
	// 模板类型（视频）
	public static final int VIDEO = 7;
	// 小数格式
	public static final String DEC_FORMAT = "#.##";

	/**
	 * Although named like a constant, this key string is not final and can be reassigned at run
	 * time, which changes it for every later reader.
	 */
	public static String IS_FIRST_LOGIN = "isFirstLogin";

	/**
	 * The two distinct values, 1 and 2, choose between the wrong-subject set and the all-subject
	 * set.
	 */
	public static final int WHERE_TYPE_WRONG_SUBJECT = 1;
	public static final int WHERE_TYPE_ALL_SUBJECT = 2;

}
