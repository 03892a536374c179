/*
 * Splash screen that cycles five progress images while two worker threads prepare the app. One
 * thread copies the Phone.db database when it is absent. When the stored version id differs from
 * the current one, that thread instead deletes the database, clears preferences and copies it
 * again. The other thread fetches client information and registers the update listener.
 * loadingHandler moves to LoginActivity once at least six ticks have passed and both isLoadOver
 * and isCopyOver are true. initView has to run before the copy thread starts because it sets
 * versionId and isFirst, which that thread reads.
 */
package wyk8.com.jla.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wyk8.com.jla.dao.DBOperate;
import wyk8.com.jla.entity.ClientInForMation;
import wyk8.com.jla.net.AccessNetManager;
import wyk8.com.jla.net.ClientForWuyou;
import wyk8.com.jla.util.Logger;
import wyk8.com.jla.util.SystemParameter;
import wyk8.com.jla.util.VailableHelper;

/**
 * 初级会计继续教育入口类
 */
@SuppressLint({ "HandlerLeak", "CommitPrefEdits" })
public class WelcomeActivity extends BaseActivity {
	// 标志名称
	private static final String TAG = "WelcomeActivity";

	// 进度条图片数量
	private static final int MAX_IMAGE = 5;

	private ImageView load_img1;
	private ImageView load_img2;
	private ImageView load_img3;
	private ImageView load_img4;
	private ImageView load_img5;

	private ImageView[] imageViews;

	// 用来判断进度条是否跳出
	private volatile boolean lodingFlags = true;
	private boolean isLoadOver = false;
	private int imageId = 1;

	// Static, so it keeps its value across instances within the process. It is set true directly
	// when the database is present and unchanged, and otherwise by any message sent to the handler
	// returned by getHandler.
	private static boolean isCopyOver = false;

	private Map<String, List<?>> listMap = new HashMap<String, List<?>>();

	private boolean isFirst = false;



	/** 网络接口类 */
	private AccessNetManager accessNetManager;

	// 应用当前版本ID
	private String versionId;

	private ClientInForMation clientInForMation;

	// Meta-data key read from the manifest. Any failure, including missing meta-data, falls back
	// to DEFAULT_CHANNEL.
	private static final String KEY_META_DATA = "CHANNEL";

	private static final String DEFAULT_CHANNEL = "10000";
	/** 渠道ID */
	private String channelID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);

		setContent2BaseView(R.layout.welcom_layout);

		setbackgroud();

		getChannelID();

		// 初始化控件
		initView();

		// 初始化数据
		initData();

		// 启动数据拷贝线程
		new Thread(new Runnable() {

			@Override
			public void run() {

				/** 判断本地数据库是否存在 */
				boolean isExist = DBOperate.getInstance(WelcomeActivity.this).CheckDBExsists("Phone.db");

				if (!isExist) // 不存在
				{
					isCopyOver = false;
					DBOperate.getInstance(WelcomeActivity.this).CopyToDataBases("Phone.db");

				} else if (isFirst) {

					// 删除之前的数据库
					DBOperate.getInstance(WelcomeActivity.this).deleteDB("Phone.db");

					// 清除所有SharedPreferences存储的数据
					SharedPreferences.Editor editor = SystemParameter.getInstance(WelcomeActivity.this).edit();
					// Clearing removes the versionId that initView just stored, so it is written
					// back here.
					editor.clear();
					// 保留刚写入的版本号，否则下次启动又被当作新版本
					editor.putString("versionId", versionId);
					editor.commit();

					DBOperate.getInstance(WelcomeActivity.this).CopyToDataBases("Phone.db");
				} else {
					isCopyOver = true;
				}

			}
		}).start();
	}

	/**
	 * 描述：onResume.
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		/** 友盟统计 */
		MobclickAgent.onResume(this);
	}

	/**
	 * 描述：onPause.
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		/** 友盟统计 */
		MobclickAgent.onPause(this);
	}

	/**
	 * 描述: 初始化数据.
	 * 
	 */
	private void initData() {
		// 启动图片轮播显示
		new Thread(imageRunnable).start();

		new Thread(reqDataRunnable).start();

	}

	public Handler getHandler() {
		return handler;
	}

	// Exposed through getHandler. Any message it receives marks the database copy as finished,
	// which unblocks the jump in loadingHandler.
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isCopyOver = true;
		}
	};

	/**
	 * 描述：获取渠道ID.
	 */
	private void getChannelID() {
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			channelID = appInfo.metaData.getString(KEY_META_DATA);
		} catch (Exception e) {
			channelID = DEFAULT_CHANNEL;
		}
	}

	/**
	 * 描述: 初始化View.
	 */
	private void initView() {
		// 网络数据控制器
		accessNetManager = new AccessNetManager(this);

		load_img1 = (ImageView) findViewById(R.id.load_img1);
		load_img2 = (ImageView) findViewById(R.id.load_img2);
		load_img3 = (ImageView) findViewById(R.id.load_img3);
		load_img4 = (ImageView) findViewById(R.id.load_img4);
		load_img5 = (ImageView) findViewById(R.id.load_img5);

		imageViews = new ImageView[] { load_img1, load_img2, load_img3, load_img4, load_img5 };

		versionId = accessNetManager.getVersion();

		String storedVersionId = SystemParameter.getInstance(this).getString("versionId", "0");
		Logger.e("ID", storedVersionId);

		// On a fresh install the stored default "0" differs from the current version, so isFirst
		// becomes true unless the version itself is "0".
		if (!versionId.equals(storedVersionId)) {
			isFirst = true;
		} else {
			isFirst = false;
		}

		// 写入版本号

		SharedPreferences.Editor editor = SystemParameter.getInstance(this).edit();
		editor.putString("versionId", versionId);
		editor.commit();
	}

	/**
	 * 描述: 跳转到主界面.
	 * 
	 */
	private void jumpMain() {
		// Clearing the flag stops the animation thread. It also makes later ticks fail the jump
		// condition, so the jump happens only once.
		lodingFlags = false;
		Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
		// clientInForMation stays null when the fetch failed, and then only isFromWelcome is
		// passed on.
		if (clientInForMation != null) {
			// 为true时，不需要获取预登录
			intent.putExtra("is_from_welcome", true);
			// 判断如果app_key不为空则存入
			intent.putExtra("App_key", clientInForMation.getApp_key());
			if (VailableHelper.isNotEmptyString(clientInForMation.getApp_key())) {
				SharedPreferences.Editor editor = SystemParameter.getInstance(this).edit();
				editor.putString("App_key", clientInForMation.getApp_key());
				editor.commit();
			}

		}

		intent.putExtra("isFromWelcome", true);
		startActivity(intent);
		finish();
	}

	/**
	 * 自定义进度条动画线程
	 */
	Runnable imageRunnable = new Runnable() {
		// Counts 300 ms ticks and is sent as the message code. A code above MAX_IMAGE means at
		// least six ticks, about 1.8 s, have elapsed.
		int increment = 0;

		@Override
		public void run() {
			while (lodingFlags) {
				try {
					loadingHandler.sendEmptyMessage(increment);
					Thread.sleep(300);
					increment++;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * 进度条图片重定义显示
	 */
	private Handler loadingHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (lodingFlags && msg.what > MAX_IMAGE && isLoadOver && isCopyOver) {

				jumpMain();

			} else {
				// Highlights the image at imageId and resets the one before it: imageId 0 resets
				// index (0 + 4) % 5 = 4. Since imageId starts at 1, the second image lights first.
				imageViews[imageId].setImageDrawable(getResources().getDrawable(R.drawable.pb_img2));
				imageViews[(imageId + MAX_IMAGE - 1) % MAX_IMAGE].setImageDrawable(getResources().getDrawable(
						R.drawable.pb_img1));

				imageId++;
				// 防止溢出
				imageId = (imageId + MAX_IMAGE) % MAX_IMAGE;
			}
		}
	};

	private String getPhoneNumber() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getLine1Number();
	}

	/**
	 * 描述: 进入事件拦截.
	 * 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key is consumed, so back does nothing during the splash.
		switch (keyCode) {
		// 拦截进入键入
		case KeyEvent.KEYCODE_SEARCH:
			return true;
		}
		return true;
	}

	/**
	 * 启动新线程请求数据
	 */
	Runnable reqDataRunnable = new Runnable() {

		@Override
		public void run() {
			getClientInfo();

			UmengUpdateAgent.setUpdateListener(umengUpdateListener);
			// Set after getClientInfo returns, whether or not the fetch succeeded, because that
			// method catches its own exceptions.
			isLoadOver = true;
		}
	};

	/**
	 * 获取用户信息
	 */
	private void getClientInfo() {
		try {
			clientInForMation = ClientForWuyou.getInstance(this).getClientInformation(versionId, channelID,
					accessNetManager.getSystemVersion(), getPhoneNumber());
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(TAG, getString(R.string.welcome_no_clientinfo));
			isLoadOver = true;
		}
	}

	/**
	 * 版本更新监听
	 */
	UmengUpdateListener umengUpdateListener = new UmengUpdateListener() {
		@Override
		public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {

			// Status 0 is the update-available case, which shows the update dialog. Other statuses
			// are ignored.
			switch (updateStatus) {
			case 0: // has update
				UmengUpdateAgent.showUpdateDialog(WelcomeActivity.this, updateInfo);
				break;
			default:
				break;
			}

		}
	};

}
