/*
 * Shows the score summary for a combined practice session and lets the user reopen its questions
 * in ExamActivity. initView must run before initData, which fills those views from the ResultDto
 * passed in the launching intent. initData must in turn run before initListener, which reads
 * whereFrom, isAllDone and isDone to set up the buttons. When whereFrom is 2 the questions are
 * loaded from the database on a worker thread, and reqHandler then builds the done list and raises
 * hasDownSubjects. Otherwise the done list is built at once and the score is written to the
 * database in the background. The shared subject lists in MyApplication are cleared in onDestroy.
 */
package wyk8.com.jla.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import wyk8.com.jla.config.CommonAPinterface;
import wyk8.com.jla.dao.DBManager;
import wyk8.com.jla.entity.ResultDto;
import wyk8.com.jla.entity.Subject;
import wyk8.com.jla.util.MyApplication;
import wyk8.com.jla.util.SystemParameter;
import wyk8.com.jla.util.ToastHelper;
import wyk8.com.jla.util.Util;
import wyk8.com.jla.util.VailableHelper;

/**
 * description:成绩统计--综合模块
 * 
 */
@SuppressLint("HandlerLeak")
public class SummaryForColliActivity extends BaseActivity {
	private TextView tvTotle;
	private TextView tvRight;
	private TextView tvWrong;
	private TextView tvUndone;
	private TextView tvExamPoint;
	private TextView ivLook;
	private TextView ivLookDone;
	private ImageView ivShare;

	private int whereFrom;// 从什么地方来
	private ResultDto resultDto;// 从分享和成绩统计传递过来的DTO

	private String totalString;
	private String rightString;
	private String undoneString;
	private String wrongString;

	private boolean isAllDone = true; // 是否全部做完
	private boolean isDone = true;// 有做完
	private float pointCount;// 成绩百分比

	/**
	 * Volatile because reqHandler writes it on the main thread while the polling threads started
	 * by the two buttons read it.
	 */
	private volatile boolean hasDownSubjects = false;// 是否有下载试题，true，有下载执行操作

	private String subjectString;

	private static final int FAIL = 0;
	private static final int SUCCESS = 1;

	/**
	 * Runs on the main thread. On SUCCESS the done list is built before the flag is raised, so a
	 * waiting thread only opens ExamActivity once that list exists.
	 */
	private Handler reqHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case FAIL:
				ToastHelper.showTost(SummaryForColliActivity.this, "获取我的练习记录失败！", Toast.LENGTH_SHORT);
				finish();
				break;

			case SUCCESS:
				handExamData();
				hasDownSubjects = true;
				break;
			default:
				ToastHelper.showTost(SummaryForColliActivity.this, getString(R.string.summary_failed), Toast.LENGTH_LONG);

				break;
			}
		};
	};

	/**
	 * Opens ExamActivity in review mode: message 5 passes whereType 2 and message 6 passes
	 * whereType 1. It first dismisses the loading dialog that a polling thread may have shown.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			dismissProgress();
			Intent intent = new Intent(SummaryForColliActivity.this, ExamActivity.class);
			switch (msg.what) {
			// 查看试题评析
			case 5:
				intent = new Intent(SummaryForColliActivity.this, ExamActivity.class);
				intent.putExtra("whereFrom", 5);
				intent.putExtra("isFromSummaryColli", true);
				intent.putExtra("whereType", 2);
				startActivityForResult(intent, 0);
				break;

			// 查看已做试题
			case 6:
				// With no answered questions there is nothing to show, so a toast replaces the
				// navigation.
				if (resultDto.getRight() + resultDto.getWrong() != 0) {
					intent = new Intent(SummaryForColliActivity.this, ExamActivity.class);
					intent.putExtra("whereFrom", 5);
					intent.putExtra("isFromSummaryColli", true);
					intent.putExtra("whereType", 1);
					startActivityForResult(intent, 0);
				} else {
					ToastHelper.showTost(SummaryForColliActivity.this, getString(R.string.summary_no_all), Toast.LENGTH_SHORT);
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		subjectString = SystemParameter.getInstance(this).getString("currentSubjectName", "");
		// 设置显示名称
		handleTitle(subjectString + " 成绩统计");

		setContent2BaseView(R.layout.activity_summary_colli);
		// 初始化View
		initView();
		// 初始化数据
		initData();
		// 添加监听事件
		initListener();
		if (whereFrom == 2) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					// Looks up the questions by batch number and student id, then numbers them 1,
					// 2, 3 and so on by list position before storing them in the application.
					List<Subject> subjects = DBManager.getInstance(SummaryForColliActivity.this).getQueInfoByExamUseId(
							resultDto.getMBatchNo(), SystemParameter.getStudentInfoID(SummaryForColliActivity.this));
					if (!VailableHelper.isEmptyList(subjects)) {
						for (int i = 0; i < subjects.size(); i++) {
							subjects.get(i).setNumber(i + 1);
						}
						MyApplication.getInstance().addSubjects(subjects);
						reqHandler.sendEmptyMessage(SUCCESS);
					} else {
						reqHandler.sendEmptyMessage(FAIL);
					}
				}
			}).start();
		} else {
			handExamData();
			// 像数据库发送成绩
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						DBManager.getInstance(SummaryForColliActivity.this).submitExamScore2Colli(
								resultDto.getMBatchNo(), SystemParameter.getStudentInfoID(SummaryForColliActivity.this),
								totalString, rightString, wrongString, pointCount);
					} catch (Exception e) {
						e.printStackTrace();
						ToastHelper.showTost(SummaryForColliActivity.this, getString(R.string.summary_failed), Toast.LENGTH_LONG);
					}
				}
			}).start();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	private void initData() {
		Intent intent = getIntent();
		resultDto = (ResultDto) intent.getSerializableExtra("toSummary");
		whereFrom = intent.getIntExtra("whereFrom", 1);
		int total = resultDto.getTotal();
		int right = resultDto.getRight();
		int wrong = resultDto.getWrong();
		pointCount = resultDto.getPointCount();
		// Integer division truncates the percentage: 7 right out of 9 gives 700 / 9 = 77%.
		tvExamPoint.setText("答对：" + (right * 100 / total) + "%");
		ivLook.setVisibility(View.VISIBLE);
		totalString = String.valueOf(total);
		wrongString = String.valueOf(wrong);
		rightString = String.valueOf(right);
		// For example, total 10, right 6 and wrong 3 give undone 1, so isAllDone becomes false.
		// isDone stays true because right + wrong is not 0.
		int undone = total - right - wrong;
		if (undone > 0) {
			isAllDone = false;
		}
		if (right + wrong == 0) {
			isDone = false;
		}
		undoneString = String.valueOf(undone);
		// 设置数据
		tvTotle.setText(totalString);
		tvRight.setText(rightString);
		tvWrong.setText(wrongString);
		tvUndone.setText(undoneString);
		// 分享
		ivShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				VailableHelper.shareWEIBO(SummaryForColliActivity.this, subjectString + " 成绩统计", "我刚刚用乐学考园初级会计职称客户端免费进行了综合练习及测试，答对："
						+ (right * 100 / total) + "%哦！你也来试试吧！http://mobile.exam-app.example/cjdown.htm", null);
			}
		});

	}

	/**
	 * 处理试题数据
	 */
	private void handExamData() {
		List<Subject> allSubjects = MyApplication.getInstance().getAllSubjects();
		List<Subject> doneSubjects = new ArrayList<Subject>();
		// A big subject counts as done when any of its children in getMaxQuelist has a non-empty
		// user answer. Any other subject counts as done by its own answer.
		for (Subject subject : allSubjects) {
			if (Util.isBigSubject(subject)) {
				boolean done = false;
				for (Subject childSubject : subject.getMaxQuelist()) {
					// 判断是否已做
					if (VailableHelper.isNotEmptyString(childSubject.getUserAnswer())) {
						done = true;
					}
				}
				if (done) {
					doneSubjects.add(subject);
				}
			} else {
				// 判断是否已做
				if (VailableHelper.isNotEmptyString(subject.getUserAnswer())) {
					doneSubjects.add(subject);
				}
			}
		}
		// Hands the filtered list to MyApplication, alongside the full list it was built from.
		MyApplication.getInstance().addDoneSubjects(doneSubjects);
	}

	private void initView() {
		tvTotle = (TextView) findViewById(R.id.summary_total);
		tvRight = (TextView) findViewById(R.id.summary_right);
		tvWrong = (TextView) findViewById(R.id.summary_wrong);
		tvUndone = (TextView) findViewById(R.id.summary_undone);
		tvExamPoint = (TextView) findViewById(R.id.tv_exam_point);
		ivLook = (TextView) findViewById(R.id.summary_look);
		ivLookDone = (TextView) findViewById(R.id.summary_look_done);
		ivShare = (ImageView) findViewById(R.id.ib_share_summary);
		ivShare.setVisibility(View.VISIBLE);
	}

	/**
	 * 描述: 添加事件监听.
	 */
	private void initListener() {
		// 查看试题评析
		ivLook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (whereFrom == 2) {
					if (hasDownSubjects) {
						handler.sendEmptyMessage(5);
					} else {
						showProgress("正在加载试题......", 1);
						new Thread(new Runnable() {

							@Override
							public void run() {
								// Polls every 200 ms until reqHandler raises the flag. It gives up
								// without sending anything if the activity is finishing.
								while (!hasDownSubjects) {
									if (isFinishing()) {
										return;
									}
									try {
										Thread.sleep(200);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
								handler.sendEmptyMessage(5);
							}
						}).start();
					}

				} else {
					handler.sendEmptyMessage(5);
				}
			}
		});
		// 查看已做试题
		ivLookDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (whereFrom == 2) {
					if (hasDownSubjects) {
						handler.sendEmptyMessage(6);
					} else {
						showProgress("正在加载试题......", 1);
						new Thread(new Runnable() {

							@Override
							public void run() {
								while (!hasDownSubjects) {
									if (isFinishing()) {
										return;
									}
									try {
										Thread.sleep(200);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
								handler.sendEmptyMessage(6);
							}
						}).start();
					}
				} else {
					handler.sendEmptyMessage(6);
				}

			}
		});

		// For sources 1 and 4 only: when everything is answered, one analysis button is shown.
		// When some answers exist, both buttons are shown. When nothing is answered, the
		// done-questions button is hidden.
		if (whereFrom == 1 || whereFrom == 4) {
			if (isAllDone == true) {
				ivLook.setText("查看试题评析");
				ivLookDone.setVisibility(View.GONE);
			} else {
				if (isDone == true) {
					ivLookDone.setVisibility(View.VISIBLE);
				} else {
					ivLookDone.setVisibility(View.GONE);
					ivLook.setText("查看试题评析");
				}
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open progress dialog first, and only finishes the activity when no dialog
		// is showing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isProgressBarShow()) {
				dismissProgress();
			} else {
				finish();
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// The subject lists live in the application object, so they are cleared here or they would
		// outlive this screen.
		MyApplication.getInstance().clearSubject();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A child asking to return home closes this screen as well. The result is passed further
		// up only when whereFrom is 2.
		if (resultCode == CommonAPinterface.RESULT_RETURN_HOME) {
			if (whereFrom == 2) {
				setResult(CommonAPinterface.RESULT_RETURN_HOME);
			}
			finish();
		}
	}

}
