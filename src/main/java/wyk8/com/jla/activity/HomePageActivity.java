/*
 * Runs the home screen: it loads the subject list from the local database on a worker thread, lets
 * the user pick the current subject from a sliding left-hand menu, and opens practice and personal
 * screens from a grid of tiles. The worker threads never touch views; they post codes to mHandler
 * (subject loading) or dataHandler (subject highlight and new-message icon), which update the UI
 * on the main thread. The chosen subject's name, id and list position are saved in SystemParameter
 * preferences and mirrored in CommonAPinterface.tempPosition. Each onResume reapplies the day or
 * night colours and starts a thread that checks for new messages every 3 seconds until onPause.
 */
package wyk8.com.jla.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import wyk8.com.jla.adapter.MySimpleAdapter;
import wyk8.com.jla.config.CommonAPinterface;
import wyk8.com.jla.config.KeyWordPinterface;
import wyk8.com.jla.config.SysPmtPinterface;
import wyk8.com.jla.dao.DBManager;
import wyk8.com.jla.entity.SubjectType;
import wyk8.com.jla.util.Logger;
import wyk8.com.jla.util.MyApplication;
import wyk8.com.jla.util.SystemParameter;
import wyk8.com.jla.util.ToastHelper;
import wyk8.com.jla.view.SlidingLayout;

/**
 * 主页面
 */
public class HomePageActivity extends BaseActivity {
	/**
	 * Message codes are unique only within one handler: SET_SUBJECT_DONE and FAIL are both 1, but
	 * the first is handled by dataHandler and the second by mHandler; HAS_NEW_MESSAGE likewise
	 * shares 2 with GET_SUBJECT.
	 */
	public static final int SET_SUBJECT_DONE = 1;
	/** 接收失败 */
	public static final int FAIL = 1;
	/** 有新消息 */
	public static final int HAS_NEW_MESSAGE = 2;
	/** 没有新消息 */
	public static final int HAS_NO_NEW_MESSAGE = 3;
	/**
	 * Tile icons and the divider lines ivLine to ivLine9; onResume swaps their images and colours
	 * for the day or night mode.
	 */
	private ImageView ivLeftCenter, ivMenu, ivMessage, ivChaptsessionEx,
			ivColligateP, ivDailyTest, ivExpectMore, ivMyWrong, ivMyCollect,
			ivMyNote, ivExerciseHistory, ivAbilityRepeat,
			ivLine, ivLine1, ivLine2, ivLine3, ivLine4, ivLine5, ivLine6,
			ivLine7, ivLine8, ivLine9;
	private RelativeLayout rightLayout;
	/**
	 * mColligateExe, chaptsessionExe, llDailyTest, llCapability, llMyWrong, llMyCollect, llMyNote
	 * and llExerciseHistory get a click listener and homeBtnOnTouch; llExpectMore gets neither and
	 * is only re-skinned in onResume.
	 */
	private LinearLayout mColligateExe, chaptsessionExe,
			ll_item_main, llCapability, tvMySetLayout, llDailyTest, llMyWrong,
			llMyCollect, llMyNote, llExerciseHistory, llExpectMore, llAddBg;
	public LinearLayout homepageAdd;
	/**
	 * Posted to mHandler by subjectRunnable once the query returns a non-null list.
	 */
	private static final int GET_SUBJECT = 2;// 得到科目
	/**
	 * Posted when the subject query returns null; the handler then sends the user back to
	 * LoginActivity.
	 */
	private static final int RELOAD = 4;

	// 设置科目变量-------------
	/** 科目列表 */
	private List<SubjectType> subjectTypes;
	/**
	 * Created in setHandler; subjectRunnable posts to it, so it must exist before that thread
	 * starts.
	 */
	private Handler mHandler;// 主线程
	/**
	 * Obtained once in findViews and shared by setDefaultSubject and subjectItemClickListener,
	 * each of which commits after writing.
	 */
	private SharedPreferences.Editor editor;// 保存科目信息
	/**
	 * Current subject name, set by setDefaultSubject or a menu click and passed to ChapterActivity
	 * as SUBJECT_NAME.
	 */
	private String chooseSubject;
	private String chooseSubjectId;
	private TextView tSubject_type, tvExpectMore, tvCapability, subTxt,
			tvExerciseHistory;
	// 设置科目变量----------开始-----------
	private ListView lvLeftSubject;// 左侧 展示用户的科目列表
	/**
	 * Created only in setDefaultSubject, so it stays null until a non-empty subject list has
	 * loaded.
	 */
	private MySimpleAdapter subjectAdapter;// 显示科目列表适配器
	private SlidingLayout slidingLayout;// 滑动菜单对象
	private TextView tvUserName, tvChaptsessionEx, tvColligateP, tvDailyTest,
			tvMyWrongtest, tvMyCollecttest, tvMyNotetest;
	/**
	 * Passed into MySimpleAdapter and used by the polling thread; it handles the subject highlight
	 * and the message icon.
	 */
	private Handler dataHandler;
	/** 显示模式，1为日间，其他为夜间 */
	private int mode;
	/** 友盟推送Agent */
	private PushAgent mPushAgent;
	private LinearLayout tvMyExe;
	/**
	 * One Intent shared by several tile listeners; extras put on it by one listener stay on it for
	 * later launches.
	 */
	private Intent intent;
	/**
	 * Static, so it is shared by every instance; set on the first back press and cleared by a
	 * timer thread 2 seconds later.
	 */
	private static Boolean isExit = false;
	/**
	 * Set in onResume and cleared in onPause; the polling loop runs only while it is true.
	 */
	private boolean isShow;
	/** 当前的新消息轮询线程 */
	private volatile Thread pollThread;
	// 设置科目变量--------------结束--------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViews, because the lookups search this layout.
		setContent2BaseView(R.layout.activity_homepage);
		findViews();
		// Handlers are created before subjectRunnable starts, because that thread posts to
		// mHandler.
		setHandler();
		setListeners();
		mode = SystemParameter.getInstance(this).getInt("setMode", 1);
		// The progress dialog stays up until mHandler receives any message, since handleMessage
		// dismisses it first.
		showProgress(getString(R.string.subject_getting), mode);
		new Thread(subjectRunnable).start();
		// mPushAgent must be assigned before aliasRunnable starts, because that thread reads the
		// field.
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		
		new Thread(aliasRunnable).start();
	}
	
	
	  /**
		 * 网络线程，添加推送别名
		 * 
		 * */
		Runnable aliasRunnable = new Runnable() {
			@Override
			public void run() {
				try {
					// Runs off the main thread; registers the logged-in user name as a push alias
					// with type "BAIDU" and logs the device registration id only on success.
					if (mPushAgent.addAlias(SystemParameter.getUserName(HomePageActivity.this), "BAIDU")) {
						Logger.e("HomePage", "添加推送ID成功");
						Logger.e("Device token", UmengRegistrar.getRegistrationId(HomePageActivity.this));
					} else
						Logger.e("HomePage", "添加推送ID失败");
					
				} catch (Exception e) {
					// Any exception is logged as a failed registration; nothing retries it.
					e.printStackTrace();
					Logger.e("HomePage", "添加推送ID失败");
				}
			}
		};

	@SuppressLint("HandlerLeak")
	private void setHandler() {
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Dismisses the progress dialog for every code, including RELOAD and unknown ones.
				dismissProgress();
				switch (msg.what) {
				case FAIL:
					ToastHelper.showTost(HomePageActivity.this,
							getString(R.string.local_error),
							0);
					break;
				case GET_SUBJECT:
					// With an empty list no adapter is set, so the left menu stays blank and the
					// exercise tiles keep showing unable_get_data.
					if (subjectTypes.size() > 0)
						setDefaultSubject();
					else
						ToastHelper.showTost(HomePageActivity.this,
								getString(R.string.login_failed),
								0);
					break;
				// Code 5 shows the same login_failed text as an empty list, but passes 1 instead
				// of 0 as the last argument of showTost.
				case 5:
					ToastHelper.showTost(HomePageActivity.this,
							getString(R.string.login_failed),
							1);
					break;
				case RELOAD:
					ToastHelper
							.showTost(HomePageActivity.this, getString(R.string.reload),
									0);
					// Clears all activities and finishes this one, so nothing after this line
					// depends on the view state.
					restartLoginActivity();
					break;
				default:
					break;
				}
			}

		};
		dataHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SET_SUBJECT_DONE: // 设置完后默认科目
					// Highlights the row whose index setDefaultSubject stored in tempPosition.
					subjectAdapter
							.setChooseText(CommonAPinterface.tempPosition);
					// Only on the first login is the flag cleared and committed, so the menu is
					// opened automatically just once.
					if (SystemParameter.getInstance(HomePageActivity.this)
							.getBoolean(CommonAPinterface.IS_FIRST_LOGIN, false)) {
						SharedPreferences.Editor isfrEditor=SystemParameter.getInstance(HomePageActivity.this).edit();
						isfrEditor.putBoolean(CommonAPinterface.IS_FIRST_LOGIN, false);
						isfrEditor.commit();
						// performClick runs ivMenu's listener, which toggles the sliding menu.
						ivMenu.performClick();
					}
					break;
				case HAS_NO_NEW_MESSAGE: // 没有新消息
					ivMessage.setImageResource(R.drawable.selector_message_btn);
					break;
				case HAS_NEW_MESSAGE: // 有新消息
					ivMessage.setImageResource(R.drawable.selector_message_new);
					break;
				default:
					break;
				}
			}
		};
	}

	/** 获取界面上的控件 */
	private void findViews() {
		// Starts empty so the tile listeners' size checks work before the query finishes;
		// subjectRunnable later replaces this reference with the query result.
		subjectTypes = new ArrayList<SubjectType>();
		llAddBg = (LinearLayout) findViewById(R.id.ll_add_bg);
		ll_item_main = (LinearLayout) findViewById(R.id.ll_every_model_entry);
		mColligateExe = (LinearLayout) findViewById(R.id.ll_complsite_test);// 综合练习
		chaptsessionExe = (LinearLayout) findViewById(R.id.ll_chapter_test);// 章节练习
		tSubject_type = (TextView) findViewById(R.id.sub_type_text);
		tvUserName = (TextView) findViewById(R.id.tv_username);
		ivMenu = (ImageView) findViewById(R.id.iv_menu);
		subTxt = (TextView) findViewById(R.id.sub_txt);
		ivLeftCenter = (ImageView) findViewById(R.id.ll_left_center);// （包括左侧UI主页面）
		lvLeftSubject = (ListView) findViewById(R.id.lv_left_subject);
		slidingLayout = (SlidingLayout) findViewById(R.id.slidingLayout);
		rightLayout = (RelativeLayout) findViewById(R.id.rl_right);
		slidingLayout.setScrollEvent(rightLayout);
		rightLayout.setBackgroundResource(R.drawable.app_bg);
		ivMessage = (ImageView) findViewById(R.id.ib_message);
		tvMySetLayout = (LinearLayout) findViewById(R.id.tv_my_set);
		tvMySetLayout.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.left_menu_clector));
		/** 我-每日一练 */
		llDailyTest = (LinearLayout) findViewById(R.id.ll_daily_test);
		llCapability = (LinearLayout) findViewById(R.id.ll_abilty_test);
		llExpectMore = (LinearLayout) findViewById(R.id.ll_except_more_test);
		chaptsessionExe = (LinearLayout) findViewById(R.id.ll_chapter_test);// 章节练习
		mColligateExe = (LinearLayout) findViewById(R.id.ll_complsite_test);// 综合练习
		llMyWrong = (LinearLayout) findViewById(R.id.ll_falut_test);
		llMyCollect = (LinearLayout) findViewById(R.id.ll_collect_test);
		llMyNote = (LinearLayout) findViewById(R.id.ll_mynote_test);
		llExerciseHistory = (LinearLayout) findViewById(R.id.ll_exercise_history_test);

		ivChaptsessionEx = (ImageView) findViewById(R.id.iv_chapter_test);
		ivColligateP = (ImageView) findViewById(R.id.iv_complsite_test);
		ivDailyTest = (ImageView) findViewById(R.id.iv_daily_test);
		ivExpectMore = (ImageView) findViewById(R.id.iv_wish_test);
		ivMyWrong = (ImageView) findViewById(R.id.iv_falut_test);
		ivMyCollect = (ImageView) findViewById(R.id.iv_collect_test);
		ivMyNote = (ImageView) findViewById(R.id.iv_mynote_test);
		ivAbilityRepeat = (ImageView) findViewById(R.id.iv_abilty_test);
		ivExerciseHistory = (ImageView) findViewById(R.id.iv_exercise_history_test);

		tvChaptsessionEx = (TextView) findViewById(R.id.tv_chapter_test);
		tvColligateP = (TextView) findViewById(R.id.tv_complsite_test);
		tvDailyTest = (TextView) findViewById(R.id.tv_daily_test);
		tvExpectMore = (TextView) findViewById(R.id.tv_wish_test);
		tvCapability = (TextView) findViewById(R.id.tv_abilty_test);
		tvExerciseHistory = (TextView) findViewById(R.id.tv_exercise_history_test);
		tvMyWrongtest = (TextView) findViewById(R.id.tv_falut_test);
		tvMyCollecttest = (TextView) findViewById(R.id.tv_collect_test);
		tvMyNotetest = (TextView) findViewById(R.id.tv_mynote_test);

		ivLine = (ImageView) findViewById(R.id.iv_middle_divide_line);
		ivLine1 = (ImageView) findViewById(R.id.iv_aline_one);
		ivLine2 = (ImageView) findViewById(R.id.iv_aline_two);
		ivLine3 = (ImageView) findViewById(R.id.iv_aline_three);
		ivLine4 = (ImageView) findViewById(R.id.iv_aline_four);
		ivLine5 = (ImageView) findViewById(R.id.iv_aline_five);
		ivLine6 = (ImageView) findViewById(R.id.iv_aline_six);
		ivLine7 = (ImageView) findViewById(R.id.iv_aline_seven);
		ivLine8 = (ImageView) findViewById(R.id.iv_aline_eight);
		ivLine9 = (ImageView) findViewById(R.id.iv_aline_nine);

		// homepageAdd is passed to removeViewInLayout here.
		rightLayout.removeViewInLayout(homepageAdd);
		rightLayout.setBackgroundResource(R.drawable.app_bg);
		intent = new Intent();
		// The same preference editor is reused for every later subject save.
		editor = SystemParameter.getInstance(this).edit();
		Paint paint = tvUserName.getPaint();
		// setFlags replaces all paint flags, so the user name is drawn with the underline flag
		// alone.
		paint.setStrokeWidth(1);
		paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvUserName.setText(SystemParameter.getUserName(this));

	}

	/** 设置监听 */
	private void setListeners() {// 绑定控件事件
		ivMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(HomePageActivity.this,
						MessageActivity.class));
			}
		});

		ivLeftCenter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Acts only while the left menu is open: it slides back to the content and then
				// opens PersonalDataActivity.
				if (slidingLayout.isLeftLayoutVisible()) {
					slidingLayout.scrollToRightLayout();
					startActivity(new Intent(HomePageActivity.this,
							PersonalDataActivity.class));
				}
			}
		});
		tvMySetLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (slidingLayout.isLeftLayoutVisible()) {
					slidingLayout.scrollToRightLayout();
					startActivity(new Intent(HomePageActivity.this,
							SettingActivity.class));
				}
			}
		});
		tvUserName.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (slidingLayout.isLeftLayoutVisible()) {
					slidingLayout.scrollToRightLayout();
					startActivity(new Intent(HomePageActivity.this,
							PersonalDataActivity.class));
				}
			}
		});
		tvUserName.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Pressing swaps the flags to DEV_KERN_TEXT_FLAG, which drops the underline;
				// ACTION_UP restores the underline as touch feedback.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					tvUserName.getPaint().setFlags(Paint.DEV_KERN_TEXT_FLAG);
					v.invalidate();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					tvUserName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
					v.invalidate();
				}
				// Returning false leaves the event unconsumed, so the click listener above still
				// fires.
				return false;
			}
		});
		ivMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Toggles between the left menu and the content, depending on which one is shown.
				if (slidingLayout.isLeftLayoutVisible()) {
					slidingLayout.scrollToRightLayout();
				} else {
					slidingLayout.scrollToLeftLayout();
				}
			}
		});
		mColligateExe.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Needs at least one loaded subject; before the query completes, or when it
				// returned an empty list, only a toast is shown.
				if (subjectTypes.size() > 0) {
					// Uses the shared intent field, so whereFrom=4 remains on it for the next
					// launch made through the same field.
					intent.setClass(HomePageActivity.this, ExamActivity.class);
					intent.putExtra("whereFrom", 4);
					startActivity(intent);

				} else {
					ToastHelper
							.showTost(HomePageActivity.this,
									getString(R.string.unable_get_data),
									0);
				}
			}
		});
		// Lets a touch on this tile also reach SlidingLayout, so a swipe that starts on it still
		// moves the menu.
		homeBtnOnTouch(mColligateExe);
		chaptsessionExe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (subjectTypes.size() > 0) {
					intent.setClass(HomePageActivity.this,
							ChapterActivity.class);
					// chooseSubject is null until setDefaultSubject has run on the main thread.
					intent.putExtra(KeyWordPinterface.SUBJECT_NAME,
							chooseSubject);
					startActivity(intent);
				} else {
					ToastHelper
							.showTost(HomePageActivity.this,
									getString(R.string.unable_get_data),
									0);
				}
			}
		});
		homeBtnOnTouch(chaptsessionExe);
		llDailyTest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Has no subject check, unlike the two exercise tiles, and reuses the shared
				// intent with whatever extras it already carries.
				intent.setClass(HomePageActivity.this, DailyTestActivity.class);
				startActivity(intent);
			}
		});
		homeBtnOnTouch(llDailyTest);
		llCapability.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				intent.setClass(HomePageActivity.this,
						AbilityAssessReportActivity.class);
				startActivity(intent);
			}
		});
		homeBtnOnTouch(llCapability);
		llMyCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A fresh Intent here, so none of the shared field's extras are carried along.
				Intent myQuesIntent = new Intent();
				myQuesIntent.setClass(HomePageActivity.this, MyHarActivity.class);
				startActivity(myQuesIntent);
			}
		});
		homeBtnOnTouch(llMyCollect);

		llMyWrong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent myWroTopiIntent = new Intent();
				myWroTopiIntent.setClass(HomePageActivity.this,
						MyFauActivity.class);
				startActivity(myWroTopiIntent);
			}
		});
		homeBtnOnTouch(llMyWrong);
		llExerciseHistory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent myExerciseIntent = new Intent();
				myExerciseIntent.setClass(HomePageActivity.this,
						MyExerciseActivity.class);
				startActivity(myExerciseIntent);
			}
		});
		homeBtnOnTouch(llExerciseHistory);
		llMyNote.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent().setClass(HomePageActivity.this,
						MyNoteActivity.class));

			}
		});
		homeBtnOnTouch(llMyNote);
	}

	/**
	 * 监听Back键按下事件，两秒内连按两次退出应用。返回false，事件会继续传播。
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// First press: set the flag, show a hint and schedule a reset. A second press within
			// 2000 ms finds the flag still true and exits the app; after 2000 ms the timer thread
			// clears it and the cycle starts over.
			if (!isExit) {
				isExit = true;
				ToastHelper.showTost(this, getString(R.string.home_keyback_one),
						0);
				// 两秒后重置退出状态
				new Timer().schedule(new TimerTask() {

					@Override
					public void run() {
						isExit = false;
					}
				}, 2000);

			} else {
				// Exits through MyApplication rather than finish(), so every activity it tracks is
				// closed.
				MyApplication.getInstance().exit();
			}

		}
		// Returning false reports the key as not handled, for both the first and second press.
		return false;
	}

	/** 打开菜单页面 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Opens MenuOutActivty instead of an options menu, but not while the progress dialog is
		// showing; returning false keeps the framework from showing a menu.
		if (!isProgressBarShow())
			startActivity(new Intent(this, MenuOutActivty.class));
		return false;
	}

	/**
	 * 设置默认显示科目
	 */
	private void setDefaultSubject() {
		// 设置适配器数据源
		subjectAdapter = new MySimpleAdapter(this, subjectTypes, dataHandler);
		// Uses the list loaded by subjectRunnable; GET_SUBJECT only leads here when that list is
		// non-empty, so index 0 below exists.
		lvLeftSubject.setAdapter(subjectAdapter);
		lvLeftSubject.setOnItemClickListener(subjectItemClickListener);
		// 获取科目初次创建的时候则给默认值
		chooseSubject = SystemParameter.getInstance(this).getString(
				"currentSubjectName", subjectTypes.get(0).getC_name());
		chooseSubjectId = SystemParameter.getInstance(this).getString(
				"currentSubjectID", subjectTypes.get(0).getC_id());
		CommonAPinterface.tempPosition = SystemParameter.getInstance(this)
				.getInt("currentPosition", 0);

		// Finds the saved name in the current list, without stopping at the first match, so a
		// duplicate name resolves to its last index. Example: list [A, B, C], saved name "C",
		// saved position 0 gives tempPosition 2. If the name is absent, the saved position is
		// kept.
		for (int i = 0; i < subjectTypes.size(); i++) {
			if (subjectTypes.get(i).getC_name().equals(chooseSubject)) {
				CommonAPinterface.tempPosition = i;
			}
		}
		// Writes the resolved values back, so the saved position matches the current list order.
		editor.putString("currentSubjectName", chooseSubject);
		editor.putString("currentSubjectID", chooseSubjectId);
		editor.putInt("currentPosition", CommonAPinterface.tempPosition);
		editor.commit();
		tSubject_type.setText(chooseSubject);

	}

	/** 科目列表点击，切换当前科目 */
	private AdapterView.OnItemClickListener subjectItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Taps are ignored unless the menu is open; a valid tap closes the menu, then updates
			// highlight, fields, preferences and header together.
			if (slidingLayout.isLeftLayoutVisible()) {
				slidingLayout.scrollToRightLayout();
				subjectAdapter.setChooseText(position);
				CommonAPinterface.tempPosition = position;
				chooseSubject = subjectTypes.get(position)
						.getC_name();
				chooseSubjectId = subjectTypes.get(position)
						.getC_id();
				editor.putString("currentSubjectName", chooseSubject);
				editor.putString("currentSubjectID", chooseSubjectId);
				// Saves the tapped row index, which setDefaultSubject later overrides if the name
				// has moved in a new list.
				editor.putInt("currentPosition", position);
				editor.commit();
				tSubject_type.setText(chooseSubject);
			}

		}
	};

	private void restartLoginActivity() {
		MyApplication.getInstance().clearAllActivity();
		Intent intent = new Intent(this, LoginActivity.class);
		// Passes the stored App_key to the login screen, with "" when none is stored.
		intent.putExtra("App_key", SystemParameter.getInstance(this).getString(
				"App_key", ""));
		startActivity(intent);
		finish();
	}

	/** 从本地数据库查询科目列表 */
	Runnable subjectRunnable = new Runnable() {
		@Override
		public void run() {
			// Runs on a worker thread and replaces the subjectTypes reference; the UI reads it
			// only after GET_SUBJECT is handled on the main thread.
			subjectTypes = DBManager.getInstance(HomePageActivity.this)
					.querySubject();
			if (subjectTypes == null) {
				// A null result means the query could not produce a list; RELOAD restarts at the
				// login screen. An empty but non-null list goes through GET_SUBJECT instead.
				mHandler.sendEmptyMessage(RELOAD);
				return;
			}
			mHandler.sendEmptyMessage(GET_SUBJECT);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onResume(this);
		// Must be true before the polling thread starts, or its loop would end at once.
		isShow = true;
		/** 模式，1为日间，其他为夜间 */
		mode = SystemParameter.getInstance(HomePageActivity.this).getInt(
				"setMode", 1);
		// Only SysPmtPinterface.MODE_DAY gets the day scheme; every other value falls through to
		// the night scheme.
		if (mode == SysPmtPinterface.MODE_DAY) {
			llAddBg.setBackgroundColor(getResources().getColor(
					R.color.no_color));
			subTxt
					.setTextColor(getResources().getColor(
							R.color.homepage_subject));
			tSubject_type.setTextColor(getResources().getColor(
					R.color.homepage_subject));
			ll_item_main.setBackgroundColor(getResources().getColor(
					R.color.subject_bg_color));
			chaptsessionExe.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.selector_homepage_option));
			mColligateExe.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.selector_homepage_option));
			llDailyTest.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.selector_homepage_option));
			llCapability.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.selector_homepage_option));
			llMyWrong.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.selector_homepage_option));
			llMyCollect.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.selector_homepage_option));
			llMyNote.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.selector_homepage_option));
			llExerciseHistory.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_homepage_option));
			llExpectMore.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.selector_homepage_option));
			ivChaptsessionEx.setImageResource(R.drawable.chapter_icon);
			ivColligateP.setImageResource(R.drawable.composite_icon);
			ivDailyTest.setImageResource(R.drawable.daily_icon);
			ivExpectMore.setImageResource(R.drawable.wish_icon);
			ivMyWrong.setImageResource(R.drawable.fault_bg_icon);
			ivMyCollect.setImageResource(R.drawable.colligate_icon);
			ivMyNote.setImageResource(R.drawable.note_icon);
			ivAbilityRepeat.setImageResource(R.drawable.capability_icon);
			ivExerciseHistory.setImageResource(R.drawable.exercise_history_icon);
			tvChaptsessionEx.setTextColor(getResources().getColor(
					R.color.line_color));
			tvColligateP.setTextColor(getResources().getColor(
					R.color.line_color));
			tvDailyTest.setTextColor(getResources()
					.getColor(R.color.line_color));
			tvCapability.setTextColor(getResources().getColor(
					R.color.line_color));
			tvExerciseHistory.setTextColor(getResources().getColor(
					R.color.line_color));
			tvMyWrongtest.setTextColor(getResources().getColor(
					R.color.line_color));
			tvMyCollecttest.setTextColor(getResources().getColor(
					R.color.line_color));
			tvMyNotetest.setTextColor(getResources()
					.getColor(R.color.line_color));
			tvExpectMore.setTextColor(Color.rgb(202, 229, 223));
			ivLine.setBackgroundColor(getResources().getColor(
					R.color.homepage_line_color));
			ivLine1.setBackgroundColor(getResources().getColor(
					R.color.homepage_option_line_color));
			ivLine2.setBackgroundColor(getResources().getColor(
					R.color.homepage_option_line_color));
			ivLine3.setBackgroundColor(getResources().getColor(
					R.color.homepage_option_line_color));
			ivLine4.setBackgroundColor(getResources().getColor(
					R.color.homepage_option_line_color));
			ivLine5.setBackgroundColor(getResources().getColor(
					R.color.homepage_option_line_color));
			ivLine6.setBackgroundColor(getResources().getColor(
					R.color.homepage_option_line_color));
			ivLine7.setBackgroundColor(getResources().getColor(
					R.color.homepage_option_line_color));
			ivLine8.setBackgroundColor(getResources().getColor(
					R.color.homepage_option_line_color));
			ivLine9.setBackgroundColor(getResources().getColor(
					R.color.homepage_option_line_color));
		} else {

			// Night scheme: the same views as above, with the _night drawables and darker colours.
			llAddBg.setBackgroundResource(R.drawable.framelayout);
			subTxt.setTextColor(getResources().getColor(
					R.color.chart_line_color_night));
			tSubject_type.setTextColor(getResources().getColor(
					R.color.chart_line_color_night));
			ll_item_main.setBackgroundColor(getResources().getColor(
					R.color.homepage_bg));
			chaptsessionExe
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.selector_homepage_option_night));
			mColligateExe.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.selector_homepage_option_night));
			llDailyTest
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.selector_homepage_option_night));
			llCapability
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.selector_homepage_option_night));
			llMyWrong
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.selector_homepage_option_night));
			llMyCollect.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.selector_homepage_option_night));
			llMyNote.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.selector_homepage_option_night));
			llExerciseHistory.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.selector_homepage_option_night));
			llExpectMore
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.selector_homepage_option_night));
			ivChaptsessionEx
					.setImageResource(R.drawable.chapter_icon_night);
			ivColligateP.setImageResource(R.drawable.composite_icon_night);
			ivDailyTest.setImageResource(R.drawable.daily_icon_night);
			ivExpectMore.setImageResource(R.drawable.wish_icon_night);
			ivMyWrong.setImageResource(R.drawable.fault_bg_icon_ngiht);
			ivMyCollect
					.setImageResource(R.drawable.colligate_icon_night);
			ivMyNote.setImageResource(R.drawable.note_icon_night);
			ivAbilityRepeat
					.setImageResource(R.drawable.capability_icon_night);
			ivExerciseHistory.setImageResource(R.drawable.exercise_history_icon_night);
			tvChaptsessionEx.setTextColor(getResources().getColor(
					R.color.gray_upload));
			tvColligateP.setTextColor(getResources().getColor(
					R.color.gray_upload));
			tvDailyTest.setTextColor(getResources().getColor(
					R.color.gray_upload));
			tvCapability.setTextColor(getResources().getColor(
					R.color.gray_upload));
			tvExerciseHistory.setTextColor(getResources().getColor(
					R.color.gray_upload));
			tvMyWrongtest.setTextColor(getResources().getColor(
					R.color.gray_upload));
			tvMyCollecttest.setTextColor(getResources().getColor(
					R.color.gray_upload));
			tvMyNotetest.setTextColor(getResources().getColor(
					R.color.gray_upload));
			tvExpectMore.setTextColor(getResources().getColor(
					R.color.line_color));
			ivLine
					.setBackgroundColor(getResources().getColor(
							R.color.homepage_bg));
			ivLine1.setBackgroundColor(getResources().getColor(
					R.color.line_color));
			ivLine2.setBackgroundColor(getResources().getColor(
					R.color.line_color));
			ivLine3.setBackgroundColor(getResources().getColor(
					R.color.line_color));
			ivLine4.setBackgroundColor(getResources().getColor(
					R.color.line_color));
			ivLine5.setBackgroundColor(getResources().getColor(
					R.color.line_color));
			ivLine6.setBackgroundColor(getResources().getColor(
					R.color.line_color));
			ivLine7.setBackgroundColor(getResources().getColor(
					R.color.line_color));
			ivLine8.setBackgroundColor(getResources().getColor(
					R.color.line_color));
			ivLine9.setBackgroundColor(getResources().getColor(
					R.color.line_color));
		}
		// 页面可见时每3秒检查一次新消息
		pollThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Each onResume starts a new thread and stores it in pollThread. An older
					// thread sees it is no longer pollThread and stops, even when a quick pause
					// and resume has left isShow true, so only one poller keeps running.
					while (isShow && pollThread == Thread.currentThread()) {
						if (DBManager.getInstance(HomePageActivity.this)
								.hasNewMessage(
										SystemParameter
												.getStudentInfoID(HomePageActivity.this))) {
							// The result goes through dataHandler, because the message icon can
							// only be changed on the main thread.
							dataHandler.sendEmptyMessage(HAS_NEW_MESSAGE);
						} else {
							dataHandler.sendEmptyMessage(HAS_NO_NEW_MESSAGE);
						}
						// After onPause the loop ends at the next check, so one more query can run
						// up to 3 seconds later.
						Thread.sleep(3000);
					}
				} catch (Exception e) {
					// An exception from the query or an interrupted sleep ends this thread;
					// polling resumes only at the next onResume.
					e.printStackTrace();
				}
			}
		});
		// Started on every resume, so each return to this screen begins with an immediate check.
		pollThread.start();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing isShow is what stops the polling loop.
		this.isShow = false;
		// 友盟统计
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Drops the background drawable and the sliding layout's child views before the base class
		// finishes teardown.
		rightLayout.setBackgroundDrawable(null);
		slidingLayout.removeAllViews();
		super.onDestroy();

	}

	/** 侧滑监听事件 */
	public void homeBtnOnTouch(LinearLayout llLayout) {
		llLayout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Forwards each touch to SlidingLayout, and returns false so the tile's own click
				// listener still receives the event.
				slidingLayout.onTouch(v, event);
				return false;
			}
		});
	}
}
