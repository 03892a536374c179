/*
 * Drives the login screen: password login, QQ sign-in through the Tencent OpenAPI, and a jump to
 * registration, all of which need a usable app key (non-empty and not "-1"). When the key is
 * missing, each button stores its action in checkType, getClientInfo fetches a key on a worker
 * thread, and checkHandler resumes that action on the main thread. Password login runs in
 * MyRunnabe; QQ sign-in goes through AuthReceiver and runnable. Both report to loginHandler, which
 * shows an error or writes the session to the SystemParameter preferences and opens
 * HomePageActivity. A CheckNetBroadcast receiver feeds handler2Receiver, which shows or hides a
 * no-network dialog.
 */
package wyk8.com.jla.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.tauth.TencentOpenAPI;
import com.tencent.tauth.TencentOpenAPI2;
import com.tencent.tauth.bean.OpenId;
import com.tencent.tauth.bean.UserInfo;
import com.tencent.tauth.http.Callback;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;

import wyk8.com.jla.config.CommonAPinterface;
import wyk8.com.jla.config.SysPmtPinterface;
import wyk8.com.jla.entity.ClientInForMation;
import wyk8.com.jla.entity.LogingInfo;
import wyk8.com.jla.entity.QqRegisterInfo;
import wyk8.com.jla.net.AccessNetManager;
import wyk8.com.jla.net.ClientForWuyou;
import wyk8.com.jla.receiver.CheckNetBroadcast;
import wyk8.com.jla.util.DialogHelper;
import wyk8.com.jla.util.Logger;
import wyk8.com.jla.util.MyApplication;
import wyk8.com.jla.util.SystemParameter;
import wyk8.com.jla.util.ToastHelper;
import wyk8.com.jla.util.Util;
import wyk8.com.jla.util.VailableHelper;

@SuppressLint({ "CommitPrefEdits", "HandlerLeak" })
public class LoginActivity extends BaseActivity{

	
	private EditText etUserName,etPassWord;
	private TextView tvRegister,tvLogin;
	private ImageView imgQqLogin;
	
	// Result of the last password login, written on a worker thread in MyRunnabe and read by
	// loginHandler for the error message and the saved session.
	private LogingInfo userInfo;
	// Result of the QQ registration call in runnable; loginHandler falls back to its message when
	// userInfo has none.
	private QqRegisterInfo registerInfo;
	
	
	private AccessNetManager accessNetManager;
	
	
	// Set on the UI thread once the openid lookup succeeds; read later by runnable,
	// setFirstLoginQq and the "open_id" preference.
	private String open_id;//用户open_id
	// These four values are passed unchanged to TencentOpenAPI2.logIn in both QQ sign-in paths.
	protected static final String APPID = "100313903";//应用Appid
	private static final String TX_TARGET = "_self";
	private static final String CALLBACK = "auth://tauth.qq.com/";
	private static final String SCOPE = "get_user_info,get_user_profile,add_share,add_topic,list_album,upload_pic,add_album";
	
	// The currently registered AuthReceiver; registerIntentReceivers replaces it, and loginHandler
	// and onDestroy unregister it.
	private AuthReceiver receiver;
	
	// Receives the "com.tencent.auth.BROWSER" broadcast after QQ authorization and chains
	// access_token, then openid, then the user profile, then runnable. Each step needs the
	// previous step's result, so each call is nested in the previous one's success callback.
	public class AuthReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context cxt, Intent intent) {
			
			showProgress(getString(R.string.is_under_authorization),1);
			
			Bundle bundle = intent.getExtras();
			
			//成功访问access_token后,进行读取数据
			final String access_token = bundle.getString("access_token");
			if(access_token != null){
				// Results are moved onto the UI thread with runOnUiThread before open_id and
				// nickname are set, because runnable reads those fields later.
				TencentOpenAPI.openid(access_token, new Callback() {
					
					@Override
					public void onSuccess(final Object obj) {
						
						runOnUiThread(new Runnable() {				
							@Override
							public void run() {
								open_id = ((OpenId)obj).getOpenId();
								TencentOpenAPI.userInfo(access_token, APPID, open_id,
										new Callback() {
											
											@Override
											public void onSuccess(final Object info) {
												runOnUiThread(new Runnable() {
													
													@Override
													public void run() {
														nickname = ((UserInfo)info).getNickName();
														// runnable does a blocking registration request, so
														// it gets its own thread rather than running inside
														// this UI callback.
														new Thread(runnable).start();
													}
												});
													
											}

											@Override
											public void onFail(int ret, String msg) {
												// Profile lookup failures only show a toast; unlike
												// openid failures, they do not go through
												// loginHandler.
												ToastHelper.showTost(LoginActivity.this, "失败", 1);
											}
											
											@Override
											public void onCancel(int arg0) {
												ToastHelper.showTost(LoginActivity.this, "失败", 1);
											}
										});
							}
						});
						
					}
					
					@Override
					public void onFail(int ret, String msg) {		
						// An openid failure or cancel is reported as a server failure, so
						// loginHandler dismisses the progress dialog and shows registerInfo's
						// message or the generic one.
						loginHandler.sendEmptyMessage(LOGIN_FAIL_SERVERS);
					}
					
					@Override
					public void onCancel(int arg0) {
						loginHandler.sendEmptyMessage(LOGIN_FAIL_SERVERS);
					}
				});
			}
		}
	}
	
	
	private String nickname;
	// Background QQ registration step. It calls registerForQQ with open_id, nickname and appKey
	// (the other four arguments are empty strings). If getIsLogin is "0", it opens
	// QQRegistActivity with request code 100. hasQQRegist ensures this happens once per resume,
	// even if several broadcasts arrive. Any other value sends AUTHORIZATION_SUCCESS, and an empty
	// appKey sends message 6. Any exception, including a null registerInfo or isLogin, becomes
	// LOGIN_FAIL_SERVERS.
	Runnable runnable = new Runnable(){

		@Override
		public void run() {
			try {
				
				if(VailableHelper.isNotEmptyString(appKey)){
					registerInfo = ClientForWuyou.getInstance(LoginActivity.this).registerForQQ(open_id, nickname,appKey,"","","","");
					if(registerInfo.getIsLogin().equals("0")){
						if(!hasQQRegist){
							hasQQRegist = true;
							Intent tIntent = new Intent(LoginActivity.this,QQRegistActivity.class);
							tIntent.putExtra("qqname", nickname);
							tIntent.putExtra("open_id", open_id);
							tIntent.putExtra("appKey", appKey);
							startActivityForResult(tIntent,100);
						}
					} else {
						loginHandler.sendEmptyMessage(AUTHORIZATION_SUCCESS);
					}
				} else {
					loginHandler.sendEmptyMessage(6);
				}
			} catch(Exception e) {
				loginHandler.sendEmptyMessage(LOGIN_FAIL_SERVERS);
			}
		}
		
	};
	
	
	// userName and password are filled by checkAvaliable; appKey comes from the launch intent, the
	// preferences or getClientInfo, and "-1" counts as having no key.
	private String userName,password,appKey;
	
	// Message codes for loginHandler. Message 6 is also sent as a literal for a missing key.
	// AUTHORIZATION_SUCCESS shares the value 4 with CHECK_CLIENT_FILD, but the two go to different
	// handlers.
	private static final int LOGIN_FAIL_FILTER = 0;
	private static final int LOGIN_SUCCESS =1;
	private static final int LOGIN_FAIL_CLILENT =2;
	private static final int LOGIN_FAIL_SERVERS = 3;
	protected static final int AUTHORIZATION_SUCCESS = 4;
	
	
	private DialogHelper dialogHelper;
	// On NET_CONNECT it closes any showing dialog. On NET_DISCONNECT it builds a new dialog whose
	// buttons open wireless settings or exit the whole application.
	private Handler handler2Receiver = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SysPmtPinterface.NET_CONNECT:
				if(dialogHelper!=null&&dialogHelper.isShow()){
					dialogHelper.dismissDialog();
				}
				break;
			case SysPmtPinterface.NET_DISCONNECT:
				dialogHelper = new DialogHelper(LoginActivity.this);
				dialogHelper.createDialogWith2Button(getString(R.string.base_no_network),
						getString(R.string.base_set),new OnClickListener() {
							@Override
							public void onClick(View v) {
								//跳转到无限设置界面
								Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
								startActivity(intent);
							}
						},new OnClickListener() {
							@Override
							public void onClick(View v) {
								MyApplication.getInstance().exit();
							}
						},1);

				break;
			}
		};
	};


	private Handler loginHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Every result closes the progress dialog first, whichever branch follows.
			dismissProgress();
			switch (msg.what) {
			case LOGIN_FAIL_CLILENT:
				if(userInfo!=null&&userInfo.getRspMsg()!=null){
					ToastHelper.showTost(LoginActivity.this,userInfo.getRspMsg(), 1);
				} else if(registerInfo !=null && registerInfo.getRspMsg()!=null){
					ToastHelper.showTost(LoginActivity.this, registerInfo.getRspMsg(), 1);
				} else {
					ToastHelper.showTost(LoginActivity.this,getString(R.string.login_failed), 1);
				}
				break;
			case LOGIN_SUCCESS:
				// Must run before the session is written, because for a different user it clears
				// every preference and would wipe the values put below.
				setFirstLogin();
				SharedPreferences.Editor editor = SystemParameter.getInstance(LoginActivity.this).edit();	
				editor.putString("username", userInfo.getUserName());
				editor.putString("password",password);
				editor.putString("phone", userInfo.getPhone());
				editor.putString("TrueName", userInfo.getTrueName());
				editor.putString("Scert_key", userInfo.getScert_key());
				editor.putString("App_key",appKey);
				// Setting is_from_qq to false lets onCreate prefill the username and password next
				// time.
				editor.putBoolean("is_from_qq", false);
				editor.putString("StudentInfoID", userInfo.getStudentInfoID());
				editor.putString("areaInfo",userInfo.getArea());
				editor.putString("server_version",userInfo.getV_MaxServer());
				editor.putString("EndTime",userInfo.getEndTime());
				editor.putString("eduUserId",userInfo.getEduUserId());
				editor.commit();
				
				goHomePageActivity();
				break;
			case LOGIN_FAIL_SERVERS:
				if(userInfo!=null&&  userInfo.getRspMsg()!=null){
					ToastHelper.showTost(LoginActivity.this, userInfo.getRspMsg(), 1);
				} else if(registerInfo !=null &&registerInfo.getRspMsg()!=null){
					ToastHelper.showTost(LoginActivity.this, registerInfo.getRspMsg(), 1);
				} else{
					ToastHelper.showTost(LoginActivity.this,getString(R.string.login_failed), 1);
				}
				break;
			case AUTHORIZATION_SUCCESS:
				// Same order as the password path: setFirstLoginQq may clear the preferences, so
				// it runs before the writes.
				setFirstLoginQq();
				try{
					// Unregistering throws if the receiver was already removed, so it is wrapped.
					// The field stays non-null, and onDestroy retries inside its own try.
					unregisterReceiver(receiver);
				}catch(Exception e){
					e.printStackTrace();
				}
				
				SharedPreferences.Editor editor2 = SystemParameter.getInstance(LoginActivity.this).edit();	
				editor2.putString("TrueName", registerInfo.getTrueName());
				editor2.putString("username", registerInfo.getUserName());
				editor2.putString("phone", registerInfo.getPhone());
				editor2.putString("Scert_key", registerInfo.getScert_key());
				editor2.putString("StudentInfoID", registerInfo.getStudentInfoID());
				editor2.putString("areaInfo",registerInfo.getArea());
				editor2.putString("App_key",appKey);
				editor2.putString("open_id", open_id);
				// Setting is_from_qq to true stops onCreate from prefilling the fields on the next
				// launch.
				editor2.putBoolean("is_from_qq", true);
				editor2.putString("EndTime",registerInfo.getPackageEndTime());
				editor2.putString("server_version",registerInfo.getV_MaxServer());
				editor2.putString("eduUserId",registerInfo.getEduUserId());
				editor2.commit();

				goHomePageActivity();
				
				break;
			case 6:
				ToastHelper.showTost(LoginActivity.this, getString(R.string.unable_get_Scret_key), 1);
				break;
			// Both the filter failure and any unrecognised code show the login_filter text.
			case LOGIN_FAIL_FILTER:
			default:
				ToastHelper.showTost(LoginActivity.this,getString(R.string.login_filter), 1);
				break;
			}
		};
	};
	// Reset in onResume so that QQRegistActivity can be opened again after the user returns.
	private boolean hasQQRegist = false;
	// Set on the UI thread before getClientInfo starts; checkHandler uses it to pick which action
	// to resume.
	private int checkType;
	private static final int CHECK_CLIENT_FILD = 4;
	private static final int CHECK_CLIENT_SUCCESS = 1;
	private static final int CHECK_CLIENT_SUCCESS_QQ = 2;
	private static final int CHECK_CLIENT_SUCCESS_REGISTION = 3;
	private CheckNetBroadcast netReceiver;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Checks for updates on any network. Whichever dialog button is pressed, the activity
		// finishes; only status 5 skips the toast.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(this);
		UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
            
			@Override
			public void onClick(int status) {
				switch (status) {
		        case 5:
		            break;
		        default:
		            ToastHelper.showTost(LoginActivity.this,"非常抱歉，您需要更新应用才能继续使用", 1);
		            break;
		        }
				finish();
			}
		});	
		
		setContent2BaseView(R.layout.activity_login);
		setbackgroud();
		accessNetManager = new AccessNetManager(this);
		 
		findViews();
		setListeners();
		
		Intent intent = getIntent();

			// A key handed over by the welcome screen takes precedence over the stored one.
			if(intent.getBooleanExtra("is_from_welcome", false)){
				appKey = intent.getStringExtra("App_key");
			}else{
				appKey = SystemParameter.getInstance(this).getString("App_key", "");
			}
			userName =  SystemParameter.getInstance(this).getString("username", "");
			password = SystemParameter.getInstance(this).getString("password", "");
		
		// Saved credentials are prefilled only when the last login was not through QQ; for
		// example, after a QQ login both fields stay empty.
		if(VailableHelper.isNotEmptyString(userName)&&!SystemParameter.getInstance(this).getBoolean("is_from_qq", false)){
			etUserName.setText(userName);
			etUserName.setSelection(userName.length());
		}
		if(VailableHelper.isNotEmptyString(password)&&!SystemParameter.getInstance(this).getBoolean("is_from_qq", false)){
			etPassWord.setText(password);
			etPassWord.setSelection(password.length());
		}
		
		
		// Registered here and unregistered in onDestroy, so the dialog logic runs for the
		// activity's whole lifetime.
		netReceiver = new CheckNetBroadcast(handler2Receiver);
		registerReceiver(netReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
	}
	
	
	
	private void setListeners() {
		//监听注册功能的动画的实现
		tvRegister.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					tvRegister.getPaint().setFlags(Paint.LINEAR_TEXT_FLAG);
					break;
				case MotionEvent.ACTION_UP:
					tvRegister.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
					break;
				}
				v.invalidate();
				return false;
			}
		});
		//监听登录按钮的点击事件
		tvLogin.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				if(!new AccessNetManager(LoginActivity.this).isNetActive()){
					ToastHelper.showTost(LoginActivity.this,getString(R.string.no_net_access), Toast.LENGTH_SHORT);
					return;
				}
				// With a usable key, the input is validated and the login starts at once.
				// Otherwise the input is still validated first, and checkHandler starts MyRunnabe
				// after the key arrives.
				if(VailableHelper.isNotEmptyString(appKey)&& !(appKey.equals("-1"))){
					if(!checkAvaliable()){
						return;
					}
					showProgress(getString(R.string.is_loading), 1);
					new Thread(new MyRunnabe()).start();
				}else{
					if(!checkAvaliable()){
						return;
					}
					checkType = CHECK_CLIENT_SUCCESS;
					showProgress(getString(R.string.is_loading),1);
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							getClientInfo();
						}
					}).start();
				}
			}
		});
		
		//监听注册按钮的点击事件
		tvRegister.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Registration checks neither the network nor the input; it only makes sure a key
				// exists before opening RegisterActivity.
				if(VailableHelper.isNotEmptyString(appKey)&& !(appKey.equals("-1"))){					
					startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
				}else{
					checkType = CHECK_CLIENT_SUCCESS_REGISTION;
					showProgress(getString(R.string.is_loading),1);
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							getClientInfo();
						}
					}).start();
				}
			}
		});
		
		imgQqLogin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(!new AccessNetManager(LoginActivity.this).isNetActive()){
					ToastHelper.showTost(LoginActivity.this,getString(R.string.no_net_access), Toast.LENGTH_SHORT);
					return;
				}
				if(VailableHelper.isNotEmptyString(appKey)&& !(appKey.equals("-1"))){
					// The receiver is registered right after authorization starts so that it can
					// catch the token broadcast.
					TencentOpenAPI2.logIn(getApplicationContext(), null, SCOPE, APPID,TX_TARGET, CALLBACK, null, null);
					registerIntentReceivers();
				}else{
					checkType = CHECK_CLIENT_SUCCESS_QQ;
					showProgress(getString(R.string.is_loading),1);
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							getClientInfo();
						}
					}).start();
				}
				
			}
		});

		
	}
	
	// Trims both fields and stores them in userName and password, which MyRunnabe reads. Checks
	// run in order (empty username, empty password, then Util.checkPassword), and the first
	// failure shows a toast and returns false.
	protected boolean checkAvaliable() {
		userName = etUserName.getText().toString().trim();
		password = etPassWord.getText().toString().trim();
		
		if(VailableHelper.isEmptyString(userName)){
			ToastHelper.showTost(LoginActivity.this,getString(R.string.login_no_username), 1);
			return false;
		}else if(VailableHelper.isEmptyString(password)){
			ToastHelper.showTost(LoginActivity.this, getString(R.string.login_no_passeword), 1);
			return false;
		}else if(!Util.checkPassword(password)){
			ToastHelper.showTost(LoginActivity.this, "密码错误 5-20位英文、数字、符号区分大小写", 1);
			return false;
		}
		
		return true;
	}
	

	/**
	 * 寻找控件
	 */
	private void findViews(){	
		
		
		etUserName = (EditText)findViewById(R.id.userName);
		etPassWord = (EditText)findViewById(R.id.psWord);
		tvRegister = (TextView)findViewById(R.id.register);
		imgQqLogin = (ImageView)findViewById(R.id.img_qq);
		tvLogin = (TextView)findViewById(R.id.loadTxtView);
		tvRegister.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		
	}
	
	
	/**
	 * 跳转到HomepageActivity
	 */
	private void goHomePageActivity(){
		// Finishing keeps the login screen from returning on back.
		startActivity(new Intent(this,HomePageActivity.class));
		finish();
	}
	
	/**
	 * 判断是否时第一次登陆
	 */
	private void setFirstLogin(){
		// Compares the typed username with the stored one. For example, if "a" is stored and "b"
		// logs in, all preferences are cleared, and only versionId and IS_FIRST_LOGIN=true are
		// written. If "a" logs in again, only IS_FIRST_LOGIN=false is written.
		if(!userName.equals(SystemParameter.getInstance(LoginActivity.this).getString("username",""))){
		SharedPreferences.Editor	editor = SystemParameter.getInstance(this).edit();	
			editor.clear();
			editor.putString("versionId", new AccessNetManager(this).getVersion());
			editor.putBoolean(CommonAPinterface.IS_FIRST_LOGIN, true);
			editor.commit();
		}else{
		SharedPreferences.Editor	editor = SystemParameter.getInstance(this).edit();
		editor.putBoolean(CommonAPinterface.IS_FIRST_LOGIN, false);
		editor.commit();
		}
	}
	/**
	 * 判断是否时第一次登陆
	 */
	private void setFirstLoginQq(){
		// Same rule keyed on open_id. When no open_id is stored, the empty default never matches a
		// real one, so the preferences are cleared.
		if(!open_id.equals(SystemParameter.getInstance(LoginActivity.this).getString("open_id",""))){
		SharedPreferences.Editor	editor = SystemParameter.getInstance(this).edit();	
			editor.clear();
			editor.putString("versionId", new AccessNetManager(this).getVersion());
			editor.putBoolean(CommonAPinterface.IS_FIRST_LOGIN, true);
			editor.commit();
		}else{
		SharedPreferences.Editor	editor = SystemParameter.getInstance(this).edit();
		editor.putBoolean(CommonAPinterface.IS_FIRST_LOGIN, false);
		editor.commit();
		}
	}
	
	// Drops any earlier receiver before registering a new one, so repeated taps leave only one; an
	// unregister error is ignored.
	private void registerIntentReceivers(){
		if(receiver!=null){
			try {
				unregisterReceiver(receiver);
			} catch (Exception e) {
			}
		}
		receiver = new AuthReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.tencent.auth.BROWSER");
		registerReceiver(receiver, filter);
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
        	// Back first closes the network dialog, then the progress dialog, and only when
        	// neither is showing exits the application.
        	if(dialogHelper!=null&&dialogHelper.isShow()){
        		dialogHelper.dismissDialog();
        	}else if(isProgressBarShow()){
        		dismissProgress();
        	}else{
        		MyApplication.getInstance().exit();
        	}
        }
        return false;
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		hasQQRegist = false;
	}
	@Override
	protected void onPause() {
		// Closes the progress dialog before pausing, including when a child activity such as
		// RegisterActivity covers this one.
		dismissProgress();
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(netReceiver!=null){
			// netReceiver is always registered in onCreate, so it is unregistered without a guard.
			// receiver may already have been removed by loginHandler, so it is wrapped.
			unregisterReceiver(netReceiver);
		}
		if(receiver!=null){
			try {
				unregisterReceiver(receiver);
				
			} catch (Exception e) {
				
			}
			
		}
		
	}
	
	
	
	/**
	 * @description 获取软件的App_key
	 */
	private void getClientInfo() {
		// Runs on a worker thread and sends the app version, channel, system version and phone
		// number. A key is accepted only if it is non-empty and not "-1". It is kept in appKey and
		// the preferences, and checkType is then posted. Anything else, or an exception, posts
		// CHECK_CLIENT_FILD.
		try {
			ClientInForMation clientInfo = ClientForWuyou.getInstance(LoginActivity.this)
					.getClientInformation(accessNetManager.getVersion(),
							getChannelID(), accessNetManager.getSystemVersion(),
							getPhoneNumber());
			if (clientInfo != null&&VailableHelper.isNotEmptyString(clientInfo.getApp_key())&&!clientInfo.getApp_key().equals("-1")) {
				appKey = clientInfo.getApp_key();
				SharedPreferences.Editor	editor = SystemParameter.getInstance(this).edit();	
				editor.putString("App_key", appKey);
				editor.commit();
				checkHandler.sendEmptyMessage(checkType);
			} else {
				checkHandler.sendEmptyMessage(CHECK_CLIENT_FILD);
			}
		} catch (Exception e) {
			e.printStackTrace();
			checkHandler.sendEmptyMessage(CHECK_CLIENT_FILD);
			
		}
	}
	private String getPhoneNumber() {
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// getLine1Number can return null or an empty string when the number is not available to
		// the app.
		return telephonyManager.getLine1Number();
	}
	private String getChannelID() {
		// Stays "10000" only when the lookup throws. If metadata exists but has no CHANNEL entry,
		// getString returns null and replaces it.
		String channelId = "10000";
		try {
			ApplicationInfo appInfo = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			channelId = appInfo.metaData.getString("CHANNEL");
		} catch (Exception e) {
		}
		return channelId;
	}
	
	// Resumes the action chosen in checkType on the main thread. Success cases leave the progress
	// dialog for the next step; only a failure closes it here.
	private Handler checkHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case CHECK_CLIENT_SUCCESS:
				new Thread(new MyRunnabe()).start();
				break;
			case CHECK_CLIENT_SUCCESS_QQ:
				TencentOpenAPI2.logIn(getApplicationContext(), null, SCOPE, APPID,TX_TARGET, CALLBACK, null, null);
				registerIntentReceivers();
				break;
			case CHECK_CLIENT_SUCCESS_REGISTION:
				Intent intent = new Intent(LoginActivity.this,RegisterActivity.class);
				startActivity(intent);
				break;
			case CHECK_CLIENT_FILD:
				dismissProgress();
				ToastHelper.showTost(LoginActivity.this, getString(R.string.login_failed), 1);
				break;
			}
		};
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any child activity finishing with result code 100001 leads to the home page, whatever
		// the request code.
		if(resultCode == 100001){
			goHomePageActivity();
		}
	}
	
   // Password login on a worker thread. If Util.filterContent rejects either field, the request is
   // skipped. Otherwise a response code of "000000" is treated as success and "000100" as a client
   // failure; any other code, or an exception such as a null userInfo or response code, is treated
   // as a server failure.
   class MyRunnabe implements Runnable{
	
	@Override
	public void run() {
		
		try {
			
			if (!Util.filterContent(userName)|| !Util.filterContent(password)){	
				loginHandler.sendEmptyMessage(LOGIN_FAIL_FILTER);
			} else {
				
				userInfo = ClientForWuyou.getInstance(LoginActivity.this)
						.LoginApplication(userName, password,appKey);
				Logger.e("TAG", "userInfo:"+userInfo.toString());
				Logger.e("TAG", "userInfo.getRspCode():"+userInfo.getRspCode());
				
				if (userInfo.getRspCode().equals("000000")) {
					loginHandler.sendEmptyMessage(LOGIN_SUCCESS);
				} else if(userInfo.getRspCode().equals("000100")){
					loginHandler.sendEmptyMessage(LOGIN_FAIL_CLILENT);
					//客户端问题
				} else {
					loginHandler.sendEmptyMessage(LOGIN_FAIL_SERVERS);
				}
			}
		} catch (Exception e) {
			loginHandler.sendEmptyMessage(LOGIN_FAIL_SERVERS);
		}
	}
 }

	
}
