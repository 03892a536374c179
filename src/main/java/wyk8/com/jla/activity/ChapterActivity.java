/*
 * Shows the current subject's chapters and sections as a tree with scores. onCreate shows a
 * loading dialog and starts runnable on a worker thread. The thread queries DBManager and posts a
 * message to mHandler. On the main thread, the handler dismisses the dialog and either builds the
 * TreeListView from the loaded chapters or, on later runs, updates the scores of one section in
 * the existing tree. onResume restyles for the stored mode and, while KeyWordPinterface.IS_INEXAM
 * is set, runs the query again. Both back paths clear that flag.
 */
package wyk8.com.jla.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import wyk8.com.jla.config.KeyWordPinterface;
import wyk8.com.jla.config.SysPmtPinterface;
import wyk8.com.jla.dao.DBManager;
import wyk8.com.jla.entity.ChapterDto;
import wyk8.com.jla.entity.Node;
import wyk8.com.jla.entity.NodeResource;
import wyk8.com.jla.entity.SectionInfo;
import wyk8.com.jla.util.SystemParameter;
import wyk8.com.jla.util.ToastHelper;
import wyk8.com.jla.util.Util;
import wyk8.com.jla.view.TreeListView;

public class ChapterActivity extends BaseActivity {

	/**
	 * Message codes sent from runnable to mHandler.
	 */
	private static final int GET_CHAPTER = 0;
	public static final int FAIL = 1;
	public static final int GET_NEW_CHAPTER = 2;

	private TreeListView mlistView;
	private RelativeLayout rl_listLayout;
	private Handler mHandler;
	private List<ChapterDto> chapters;
	private List<NodeResource> nodeResources;
	private int mode;
	private String C_name;
	private LinearLayout ll_chapter_bg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent2BaseView(R.layout.activity_verselist);

		findViews();
		setHandler();
		setListenters();

		// 从intent中获得传过来的数据
		Intent intent = getIntent();
		C_name = intent.getStringExtra(KeyWordPinterface.SUBJECT_NAME);
		// 设置模式
		mode = SystemParameter.getInstance(this).getInt("setMode", 1);
		// 显示view
		showProgress(getString(R.string.chapter_getting), mode);
		// Started only after setHandler, so the worker thread can post to mHandler.
		new Thread(runnable).start();
	}

	private void setListenters() {
		setTitleBackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the flag before leaving, as the back key does in onKeyDown.
				KeyWordPinterface.IS_INEXAM = false;
				ChapterActivity.this.finish();
			}

		});

	}

	// 开启一个线程获得"章节列表"数据
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			try {
				// An empty ID is passed on when no current subject is stored.
				String classID = SystemParameter.getInstance(
						ChapterActivity.this).getString("currentSubjectID", "");
				// 查询数据
				chapters = DBManager.getInstance(ChapterActivity.this)
						.queryChapter(
								classID,
								SystemParameter
										.getStudentInfoID(ChapterActivity.this));
				// 获取数据
				if (mlistView == null) {
					// 如果mlistview为空，说明还没有显示过view，
					// 直接更新显示
					mHandler.sendEmptyMessage(GET_CHAPTER);
				} else {
					// 如果mlistview不为空，说明之前显示过view，
					// 需要更新一下数据，然后显示上一次显示的list即可
					mHandler.sendEmptyMessage(GET_NEW_CHAPTER);
				}

			} catch (Exception e) {
				// Any failure in the query, including a missing result, is reported as FAIL.
				mHandler.sendEmptyMessage(FAIL);
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private void setHandler() {
		// A Handler made without a looper binds to the creating thread. Here that is the main
		// thread, from onCreate, so every view change below runs there.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 隐藏view
				dismissProgress();
				switch (msg.what) {
				case GET_CHAPTER:
					// An empty result shows a toast and builds no list, so mlistView stays null
					// and later refreshes in onResume are skipped.
					if (chapters.size() > 0) {
						// Each chapter's section nodes are added before the chapter node itself,
						// so nodeResources holds sections first, then their chapter, chapter by
						// chapter.
						for (int i = 0; i < chapters.size(); i++) {
							// 创建章的结点
							NodeResource chapterNode = new NodeResource("-1",
									chapters.get(i).getChapterCurID(), chapters
											.get(i).getChapterName(), "", "0",
									null, chapters.get(i).getRightScore(),
									chapters.get(i).getTotalScore());
							// 创建节，并且将节加入nodeResource
							List<SectionInfo> sectionInfos = chapters.get(i)
									.getSectionList();
							for (int j = 0; j < sectionInfos.size(); j++) {
								SectionInfo sectionInfo = sectionInfos.get(j);
								NodeResource sectionNode = new NodeResource(
										sectionInfo.getSectionPrentId(),
										sectionInfo.getSectionId(), sectionInfo
												.getSectionName(), "", "0",
										sectionInfo,
										sectionInfo.getRightScore(),
										sectionInfo.getTotalScore());
								nodeResources.add(sectionNode);
							}

							// 将章的节点加入nodeResource
							nodeResources.add(chapterNode);
						}
						// Reached only while mlistView is null, since runnable sends GET_CHAPTER
						// only then, so the list view is added once.
						mlistView = new TreeListView(ChapterActivity.this,
								nodeResources);
						rl_listLayout.addView(mlistView);
					} else {
						ToastHelper.showTost(ChapterActivity.this, getString(R.string.unable_get_chapter),Toast.LENGTH_SHORT);
					}

					break;

				case FAIL:
					ToastHelper.showTost(ChapterActivity.this,
							getString(R.string.local_error), Toast.LENGTH_SHORT);
					break;

				case GET_NEW_CHAPTER:
					// Both scores stay 0 if no section ID matches the node's current ID.
					float sectionRightScore = 0;
					float chapterRightScore = 0;
					Node node = Util.node;
					//这里获得新的需要显示的list
					for (int i = 0; i < chapters.size(); i++) {
						// The inner break only leaves the section loop, so the outer loop goes on.
						// If two chapters held the same section ID, the later one's scores would
						// win.
						String sectionId = node.getCurId();
						//遍历所有节，找到当前节的得分
						for (SectionInfo sectionInfo : chapters.get(i)
								.getSectionList()) {
							if (sectionInfo.getSectionId().equals(sectionId)) {
								sectionRightScore = sectionInfo.getRightScore();
								chapterRightScore = chapters.get(i)
										.getRightScore();
								break;
							}
						}
					}
					
					// Only the one section and its chapter get new scores; the tree is not
					// rebuilt.
					mlistView.setNewData(node.getCurId(),
							sectionRightScore, chapterRightScore);
					mlistView.notifyTreeListView();
					
					break;

				default:
					break;
				}
			};

		};

	}

	private void findViews() {
		ll_chapter_bg = (LinearLayout) findViewById(R.id.ll_chapter_bg);

		rl_listLayout = (RelativeLayout) findViewById(R.id.rl_listview);
		// Both lists are created here, before the thread starts; the query result then replaces
		// chapters.
		chapters = new ArrayList<ChapterDto>();
		nodeResources = new ArrayList<NodeResource>();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isProgressBarShow()) {
				dismissProgress();
			} else {
				finish();
				KeyWordPinterface.IS_INEXAM = false;
			}
		}

		// Returns false for every key, the back key included, after handling it.
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Replaces the base menu handling without calling it, opening MenuOutActivty only when no
		// dialog shows.
		if (!isProgressBarShow()) {
			Intent mainMenu = new Intent(this, MenuOutActivty.class);
			this.startActivity(mainMenu);
		}
		return false;
	}

	// 刷新标题和日夜间模式
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// 获得模式
		mode = SystemParameter.getInstance(this).getInt("setMode", 1);
		// 改变标题
		handleTitle(C_name + " " + getString(R.string.chaptsessionEx_txt), mode);
		// Re-read on every resume, so a mode change made on another screen is applied on return.
		if (mode == SysPmtPinterface.MODE_NIGHT) {// 夜间模式
			ll_chapter_bg.setBackgroundColor(getResources().getColor(
					R.color.homepage_bg));
		} else {// 日间模式
			ll_chapter_bg.setBackgroundColor(getResources().getColor(
					R.color.subject_bg_color));

		}

		if (mlistView != null) {
			mlistView.setNightModel(mode);
		}
		// A refresh happens only when the flag is set and the tree was already built. The re-run
		// query then takes the GET_NEW_CHAPTER path, because mlistView is not null.
		if (KeyWordPinterface.IS_INEXAM) {
			// 更新listView
			if (mlistView != null) {
				mlistView.setModeType(-1, -1, mode, nodeResources);
				new Thread(runnable).start();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
