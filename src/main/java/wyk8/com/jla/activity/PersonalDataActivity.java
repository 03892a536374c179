/*
 * Shows the signed-in user's profile, read from the local database and from preferences, and lets
 * the user edit the area, QQ number, phone number, password, and password question and answer
 * through one shared overlay dialog. Each row's click handler checks the network, fills the dialog
 * and records the field being edited in type. The OK button then validates the input, updates the
 * shown TextView and starts a worker thread that calls updateUserinfo. updateUserinfo reads the
 * values back from the TextViews, sends them to the server, mirrors them into the local database
 * and posts a result code to the main-thread Handler. The Handler dismisses the progress view and
 * shows a toast chosen by changeState. List dialogs keep their selection in the static
 * SysPmtPinterface flags and in the nowIsSelected indexes, so taps on list items must fall between
 * opening a list and pressing OK.
 */
package wyk8.com.jla.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import wyk8.com.jla.adapter.ProvinceAdapter;
import wyk8.com.jla.adapter.PwdQuesAdapter;
import wyk8.com.jla.config.SysPmtPinterface;
import wyk8.com.jla.dao.DBManager;
import wyk8.com.jla.entity.PCInfoName;
import wyk8.com.jla.entity.UserInfo;
import wyk8.com.jla.net.AccessNetManager;
import wyk8.com.jla.net.ClientForSubject;
import wyk8.com.jla.util.DialogHelper;
import wyk8.com.jla.util.MD5Helper;
import wyk8.com.jla.util.MyApplication;
import wyk8.com.jla.util.SystemParameter;
import wyk8.com.jla.util.ToastHelper;
import wyk8.com.jla.util.Util;
import wyk8.com.jla.util.VailableHelper;

/**
 * Screen that edits profile fields. All dialog state lives in instance fields shared by the row
 * listeners, tv_ok, tv_cancel, onKeyDown and the Handler.
 */
public class PersonalDataActivity extends BaseActivity {
	/**
	 * Message codes handled by the Handler. GET_USERINFO fills the rows from userInfo. The raw
	 * codes 5 and 6, used elsewhere, show the login-failed toast and the missing-secret-key toast.
	 */
	private static final int GET_USERINFO = 0;

	private static final int UPLOAD_SUCCESS = 1;//修改/提交成功

	private static final int UPLOAD_FAIL = 2;//修改/提交失败

	/**
	 * Posted by the area row's loader thread after provinceCityInfos has been replaced with the
	 * result of the database query.
	 */
	private static final int GET_PROVINCECITYINFOS = 3;

	private ScrollView svAllLayout;//整个布局
	private RelativeLayout rl_username_schoolLayout;//用户名和学校
	private TextView tv_mebname;//用户名
	private TextView tv_username;//名字名
	private TextView tvSchoolTitle;//学校名
	private TextView tv_school;//学校
	private RelativeLayout rl_school;//学校布局
	private TextView cancel_btn ;//注销
	private RelativeLayout rl_data_content;//个人信息头部布局
	private RelativeLayout rl_zone_layout;//地域布局
	private TextView tv_zone_name;//地域名
	private TextView tv_zone;//所在地区
	private ImageView iv_zone_image;//地域前的小图片
	private ProvinceAdapter provinceAdapter;//地域适配器

	private RelativeLayout rl_qq;//Qq
	private TextView tv_qq_name;//Qq名字
	private TextView tv_qq;//Qq号码
	private ImageView iv_qq_image;//Qq号码前的小图标

	private RelativeLayout rl_email;//邮箱
	private TextView tv_personemail_name;//邮箱名字名称
	private TextView tv_email;//邮箱号码
	private ImageView iv_personemail_image;//邮箱前的小图标

	private RelativeLayout rl_telephone;//电话
	private TextView tv_telephone_name;//电话名
	private TextView tv_telephone;//电话号码
	private ImageView iv_telephone_image;//电话前面的小图标

	private RelativeLayout rl_pwd;//密码
	private TextView tv_password_name;//密码名
	private TextView tv_pwd;//自己设置的密码
	private ImageView iv_password_image;//密码前面的小图标

	private RelativeLayout rl_pwdques;//密码提示问题
	private TextView tv_pswquestion_name;//密码提示问题名
	private TextView tv_pwdques;//自己所设置的问题
	private ImageView iv_pswquestion_image;//密码问题前面的小图标



	private RelativeLayout rl_pwdans;//密码答案
	private TextView tv_pwdans;//密码答案
	private TextView tv_pswanswer_name;//密码答案名
	private ImageView iv_pswanswer_image;//密码答案前的小图标

	/**
	 * Overlay that hosts every edit panel. onKeyDown reads its visibility to decide between
	 * closing a panel and leaving the screen.
	 */
	private RelativeLayout dialog_data;
	private LinearLayout ll_dialog;//修改后的布局
	private LinearLayout ll_dialog_title;
	private TextView tv_dialog_title;
	private ImageView iv_between_line;//省份和选项的分界线
	private EditText et_modify;
	/**
	 * et_modify inside this panel is shared by the QQ, phone and password-answer edits, so every
	 * close path clears it before the panel is reused.
	 */
	private LinearLayout ll_modify;//手机号码，qq,邮箱对话框
	private LinearLayout ll_hidden;
	/**
	 * List panel shared by the area picker and the password-question picker. isFromZone tells the
	 * item listener which of the two is showing.
	 */
	private LinearLayout sp_modify;
	private ListView lv_drop_down;//下拉框
	private LinearLayout dialog_pwd;
	private EditText et_old_pwd;
	private EditText et_new_pwd;
	private EditText et_ensure_pwd;
	private ImageView iv_old_pwd;
	private ImageView iv_modify;
	private ImageView iv_new_pwd;
	private ImageView iv_ensure_pwd;
	private TextView tv_ok;
	private TextView tv_cancel;
	private LinearLayout ll_dialog_ensure;
	private DialogHelper emailDialogHelper;

	//上面所有的横线
	private ImageView divider1;
	private ImageView divider2;
	private ImageView divider3;
	private ImageView divider5;
	private ImageView divider6;
	private ImageView divider9;
	
	
	/**
	 * Created in setHandler on the main thread. Worker threads post result codes here, so every
	 * view change after an upload runs on the main thread.
	 */
	private Handler handler;

	/**  某个字段是否修改过*/
	private boolean isModify = false;
	/**
	 * Password value sent to the server by updateUserinfo. An empty string means no password
	 * change is sent.
	 */
	String UserPassword;

	private RelativeLayout rlContent;//内容布局
	/**
	 * tv_ok, tv_cancel and onKeyDown all switch on this value, so a new editable row needs a case
	 * in all three.
	 */
	private int type;//列表项的类型：0地域，1QQ，2邮箱，3密码，4密码问题，5密码答案，6手机
	private String oldPwdQuestion;//老密码问题
	private List<String> questionLists;
	private List<PCInfoName> provinceCityInfos;//省份的列表数据
	/**
	 * May be null when the database has no row for userName. Every OK branch skips the upload in
	 * that case.
	 */
	private UserInfo userInfo; //本地数据库的UserInfo
	private PwdQuesAdapter pwdQuesAdapter  ;//密码问题适配器
	private String userName;//用户名
	/**
	 * Plain-text password. It starts as the saved "password" preference and becomes the new
	 * password after a successful change. updateUserinfo and goLoginActivity both read it.
	 */
	private String userPwd;//密码
	private String oldPwd;//本地保存的原密码
	/**
	 * Stored hash that judgePwd compares the MD5 of typed passwords against.
	 */
	private String oldPwdMD5;//本地用户名密码的MD5加密码

	private String oldZoneString;//原来的地域
	private String zoneString ;//更改的地域；
	private String pwdQuesString;//更改的密码问题
	private String pwdAns;//密码答案
	private String newPwd;//新密码
	private String newMD5Pwd;//新密码的MD5加密码
	/**
	 * Fixed choices for the password question. findViews copies them into questionLists.
	 */
	private String[] defaultQuestions = {"我父亲的姓名是？","我母亲的姓名是？","我配偶的姓名是？","我的生日？","我最喜欢的动物是？"};
	/**
	 * Index of the checked province, kept so the next item tap can uncheck it. nowIsSelectedPWD
	 * does the same for the question list.
	 */
	private int nowIsSelected = 0;
	private int nowIsSelectedPWD = 0;
	/**
	 * Refreshed at the start of each upload. When it is empty, no request is sent and code 6 is
	 * posted instead.
	 */
	private String scret_key;
	/**
	 * True while the list shows provinces and false while it shows questions. The area loader and
	 * the question row set it on every open.
	 */
	private boolean isFromZone = true;
	private boolean isclicked = false;
	/**
	 * Set by tv_ok before the upload thread starts. UPLOAD_SUCCESS reads it to pick the toast: 1
	 * for QQ, 2 for email, 3 for password, 4 for area and 5 for answer, while 6 for phone uses the
	 * default toast. updateUserinfo sends the new password only when it is 3.
	 */
	private int changeState = 0;
	/**
	 * Codes placed above the other message numbers. They only select a toast in the Handler.
	 */
	private static final int NOT_WRITE_PWDQUES = 9;
	private static final int NOT_WRITE_PWDANSW = 10;
	private static final int NOT_MODIFY = 11;

	/**
	 * Parallel to questionLists, with one checked flag per question at the same index. The list is
	 * shared with PwdQuesAdapter, so changing a flag and calling notifyDataSetChanged redraws the
	 * check marks.
	 */
	private List<Boolean> ispwdCheckedLists;
	/**
	 * Theme mode read from "setMode" with default 1. It is passed to every dialog and progress
	 * call, so their style follows the screen.
	 */
	private int modifyPersonDataModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here. findViews must bind the views before getNightModel styles them and
		// setListeners attaches to them, and setHandler must run before GET_USERINFO is posted.
		super.onCreate(savedInstanceState);
		setContent2BaseView(R.layout.activity_personaldata);
		handleTitle(getString(R.string.personal_data_to_modify),SystemParameter.getInstance(this).getInt("setMode", 1));
		findViews();
		getNightModel();
		setHandler();
		setListeners();
		logoutHelper = new DialogHelper(this);
		emailDialogHelper = new DialogHelper(this);
		DBManager dbManager = DBManager.getInstance(this);
		// The saved user name, or "" when none is saved, is the key for the database lookup. An
		// unknown name leaves userInfo null.
		userName = SystemParameter.getInstance(this).getString("username", "");
		userInfo = dbManager.queryUserInfo(userName);
		// Posting defers the filling of rows until onCreate has returned. The Handler then runs on
		// the main looper with userInfo already loaded.
		handler.sendEmptyMessage(GET_USERINFO);
		
		// An empty school hides the school row and its divider. A null userInfo leaves both rows
		// visible.
		if( userInfo != null && VailableHelper.isEmptyString(userInfo.getUserSchool())){
			rl_school.setVisibility(View.GONE);
			divider1.setVisibility(View.GONE);
		}
		
		
	}
	@SuppressLint("HandlerLeak")
	private void setHandler() {
		handler = new Handler(){	
			public void handleMessage(Message msg) {
				// Every message first ends any progress view, including messages that only show a
				// toast, so each upload outcome also clears the spinner.
				dismissProgress();
				switch (msg.what) {
				case GET_USERINFO:
					if(userInfo != null){

						if(userInfo.getBindSatatu() != null){
							// Bind status "0" hides the password section. updateUserinfo also
							// sends a blank password for this status.
							if(userInfo.getBindSatatu().equals("0")){
								ll_hidden.setVisibility(View.GONE);//设置默认屏蔽密码修改框
							}
							tv_username.setText("昵称");
							tv_mebname.setText(userInfo.getUserName());
						}else{
							// A missing bind status only shows a toast. The rows below are still
							// filled from userInfo.
							ToastHelper.showTost(PersonalDataActivity.this, "个人资料信息查找失败", 0);
						}
						// The password comes from preferences, not the database, and is shown as
						// one star per character. An empty value shows seven stars, so its length
						// is not revealed.
						oldPwd = SystemParameter.getInstance(PersonalDataActivity.this).getString("password", "");
						userPwd = oldPwd;
						tv_zone.setText(userInfo.getArea());
						tv_school.setText(userInfo.getUserSchool());
						tv_qq.setText(userInfo.getQQ());
						tv_email.setText(userInfo.getEmail());
						tv_telephone.setText(SystemParameter.getInstance(PersonalDataActivity.this).getString("phone", ""));
						oldPwdMD5 = userInfo.getUserPassword();
						if(VailableHelper.isNotEmptyString(userPwd)){//非空
							tv_pwd.setText(formatPwd(userPwd));	
						}else{
							tv_pwd.setText("*******");
						}
						tv_pwdques.setText(userInfo.getQuestion());
						oldPwdQuestion = userInfo.getQuestion();
						// When a question is on record, the answer is masked with six stars.
						// Otherwise the stored answer text is shown as it is.
						if(VailableHelper.isNotEmptyString(userInfo.getQuestion())){
							tv_pwdans.setText("******");
						}else{
							tv_pwdans.setText(userInfo.getAnswer());
						}

					}else{
						ToastHelper.showTost(PersonalDataActivity.this,getString(R.string.nopersonaldata),0);
					}
					break;
				case UPLOAD_SUCCESS:
					// Phone is kept only in preferences, because the database update below takes
					// no phone argument. Every successful upload therefore writes the shown phone
					// number back, whichever field changed.
					SharedPreferences.Editor editor = SystemParameter.getInstance(PersonalDataActivity.this).edit();
					editor.putString("phone", tv_telephone.getText().toString());
					editor.commit();
					switch (changeState) {
					case 1:
						ToastHelper.showTost(PersonalDataActivity.this, getString(R.string.personaldata_success_1), 0);
						break;
					case 2:
						ToastHelper.showTost(PersonalDataActivity.this, getString(R.string.personaldata_success_2), 0);						
						break;
					// A password change leads to the login screen, where the new credentials are
					// written.
					case 3:
						//跳转到登录页面.
						goLoginActivity();
						ToastHelper.showTost(PersonalDataActivity.this, getString(R.string.personaldata_success_3), 0);
						break;
					case 4:
						ToastHelper.showTost(PersonalDataActivity.this, getString(R.string.personaldata_success_4), 0);
						break;
					case 5:
						ToastHelper.showTost(PersonalDataActivity.this, getString(R.string.personaldata_success_5), 0);
						break;
					default:
						ToastHelper.showTost(PersonalDataActivity.this,getString(R.string.personaldata_success),0);
						break;
					}
					break;

				case UPLOAD_FAIL:
					ToastHelper.showTost(PersonalDataActivity.this, getString(R.string.personaldata_failed), 0);
					break;
				case 6:
					ToastHelper.showTost(PersonalDataActivity.this,getString(R.string.unable_get_Scret_key),0);
					break;
				case GET_PROVINCECITYINFOS:
					// A disabled tv_zone only gets re-enabled here, and no list opens for this
					// message.
					if(!tv_zone.isEnabled()){
						tv_zone.setEnabled(true);
						break;
					}else{
						// Builds the adapter over the freshly loaded list and checks the province
						// whose name matches the shown area. For example, if tv_zone shows the
						// name at index 2, that entry is checked and nowIsSelected becomes 2. With
						// no match, nothing is checked and nowIsSelected keeps its earlier value.
						if(!isclicked){
							provinceAdapter = new ProvinceAdapter(PersonalDataActivity.this,provinceCityInfos);
							for (int i = 0; i < provinceCityInfos.size(); i++) {
								if (tv_zone.getText().toString().equals(provinceCityInfos.get(i).getPCInfoName())) {
									nowIsSelected = i;
									provinceCityInfos.get(i).setPCIsSelected(true);
									break;
								} 
							}
							lv_drop_down.setAdapter(provinceAdapter);
							setBg(View.VISIBLE);
							dialog_data.setVisibility(View.VISIBLE);
							tv_dialog_title.setText(getString(R.string.edit_exam_zone));
							sp_modify.setVisibility(View.VISIBLE);
							isFromZone = true;
							type = 0;
						}
						isclicked =false;

						break;
					}
				
				case 5:
					ToastHelper.showTost(PersonalDataActivity.this,getString(R.string.login_failed),0);
					break;
				// Posted from tv_ok and judgePwdAnswer rather than toasting directly, so the
				// progress view is dismissed as well.
				case NOT_WRITE_PWDQUES:
					ToastHelper.showTost(PersonalDataActivity.this,getString(R.string.not_edit_pwdquestion),0);
					break;
				case NOT_WRITE_PWDANSW:
					ToastHelper.showTost(PersonalDataActivity.this,getString(R.string.not_edit_pwdanswer),0);
					break;
				case NOT_MODIFY:
					ToastHelper.showTost(PersonalDataActivity.this,getString(R.string.not_modify),0);
					break;
				}
			};
		};

	}
	/**
	 * Created in onCreate before any click can reach setListeners' code. onKeyDown and
	 * onCreateOptionsMenu check its isShow state.
	 */
	private DialogHelper logoutHelper ;
	private void setListeners() {
		// Logout asks for confirmation first. Confirming closes every activity, opens
		// LoginActivity with the saved App_key and finishes this screen.
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				logoutHelper.showDialogWith2Button(PersonalDataActivity.this,getString(R.string.setting_is_logout), new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						MyApplication.getInstance().clearAllActivity();
						Intent intent = new Intent(PersonalDataActivity.this,LoginActivity.class);
						intent.putExtra("App_key", SystemParameter.getInstance(PersonalDataActivity.this).getString("App_key", ""));
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
						logoutHelper.dismissDialog();
					}	
				}, null,modifyPersonDataModel);
			}
		});	
		
		// The empty listener makes the backdrop clickable, so taps on it are consumed instead of
		// reaching the rows underneath while a dialog is shown.
		rlContent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

			}
		});
		// The area row loads provinces off the main thread, and the Handler then opens the list.
		// Offline devices get a toast and nothing opens.
		rl_zone_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AccessNetManager accessnet = new AccessNetManager(PersonalDataActivity.this);
				if (!accessnet.isNetActive()) {
					ToastHelper.showTost(PersonalDataActivity.this, "离线状态下不能进行信息编辑/修改!", 0);
					return;
				}
				isModify = false;//初始为false
				// Remembers the shown area. The item listener compares taps against it, and OK
				// restores it when the choice is unchanged.
				oldZoneString = 	tv_zone.getText().toString();
				final View.OnClickListener backListener = new View.OnClickListener() {	
					@Override
					public void onClick(View v) {
						isModify = true;//修改为true
						tv_zone.setEnabled(false);
						dismissProgress();
					}
				};
				// The database query runs on a new thread. Any exception posts code 5, which shows
				// the login-failed toast.
				new Thread(){
					@Override
					public void run() {
						try {
							provinceCityInfos = DBManager.getInstance(PersonalDataActivity.this).queryProvince();
							handler.sendEmptyMessage(GET_PROVINCECITYINFOS);
						} catch (Exception e) {
							handler.sendEmptyMessage(5);
						}
					}
				}.start();	
			}
		});	

		// The QQ row opens the text panel prefilled with the shown number, but only when userInfo
		// exists. OK validates with Util.isQQ.
		rl_qq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AccessNetManager accessnet = new AccessNetManager(PersonalDataActivity.this);
				if (!accessnet.isNetActive()) {
					ToastHelper.showTost(PersonalDataActivity.this, "离线状态下不能进行信息编辑/修改!", 0);
					return;
				}
				isModify = false;
				setBg(View.VISIBLE);
				dialog_data.setVisibility(View.VISIBLE);
				tv_dialog_title.setText(getString(R.string.edit_qq));
				ll_modify.setVisibility(View.VISIBLE);
				if(userInfo != null){
					et_modify.setText(tv_qq.getText().toString());	
					et_modify.requestFocus();
				}
				type = 1;
			}
		});	

		// Email is not edited here. The row only shows a one-button notice dialog that closes
		// itself when confirmed.
		rl_email.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				emailDialogHelper.showDialogWith1Button("修改邮箱请登录无忧考吧官网，在个人设置>邮箱设置中进行修改。",
						"确认", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						emailDialogHelper.dismissDialog();
					}
				},"修改邮箱",modifyPersonDataModel);
			}
		});	

		// The phone row opens the same text panel as the QQ row, prefilled with the shown phone
		// number. type 6 routes OK to Util.checkPhone.
		rl_telephone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AccessNetManager accessnet = new AccessNetManager(PersonalDataActivity.this);
				if (!accessnet.isNetActive()) {
					ToastHelper.showTost(PersonalDataActivity.this, "离线状态下不能进行信息编辑/修改!", 0);
					return;
				}
				isModify = false;
				setBg(View.VISIBLE);
				dialog_data.setVisibility(View.VISIBLE);
				tv_dialog_title.setText("编辑手机号码");
				ll_modify.setVisibility(View.VISIBLE);
				if(userInfo != null){
					et_modify.setText(tv_telephone.getText().toString());	
					et_modify.requestFocus();
				}
				type = 6;
			}
		});	

		// The password row opens the three-field password panel. Validation happens later in
		// judgePwd when OK is pressed.
		rl_pwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AccessNetManager accessnet = new AccessNetManager(PersonalDataActivity.this);
				if (!accessnet.isNetActive()) {
					ToastHelper.showTost(PersonalDataActivity.this, "离线状态下不能进行信息编辑/修改!", 0);
					return;
				}
				isModify =false;
				setBg(View.VISIBLE);
				dialog_data.setVisibility(View.VISIBLE);
				et_old_pwd.requestFocus();
				tv_dialog_title.setText(getString(R.string.modify_pwd));
				dialog_pwd.setVisibility(View.VISIBLE);
				type = 3;
			}
		});	

		// Opening the question list checks the entry that matches the shown question and records
		// its index, so the item listener can uncheck it later. A new adapter is built on every
		// open over the same two lists.
		rl_pwdques.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AccessNetManager accessnet = new AccessNetManager(PersonalDataActivity.this);
				if (!accessnet.isNetActive()) {
					ToastHelper.showTost(PersonalDataActivity.this, "离线状态下不能进行信息编辑/修改!", 0);
					return;
				}

				isModify = false;//初始为false
				oldPwdQuestion = tv_pwdques.getText().toString();
				setBg(View.VISIBLE);
				dialog_data.setVisibility(View.VISIBLE);
				tv_dialog_title.setText(getString(R.string.edit_pwdquestion));
				sp_modify.setVisibility(View.VISIBLE);
				for (int i = 0; i < questionLists.size(); i++) {
					if (tv_pwdques.getText().toString().equals(questionLists.get(i))) {
						nowIsSelectedPWD = i;
						ispwdCheckedLists.set(i, true);
						break;
					}
				}

				pwdQuesAdapter = new PwdQuesAdapter(PersonalDataActivity.this,questionLists,ispwdCheckedLists);
				lv_drop_down.setAdapter(pwdQuesAdapter);
				isFromZone = false;
				type = 4;
			}
		});	

		// Opens the text panel for the answer. tv_ok also triggers this row with performClick
		// right after a new question is chosen.
		rl_pwdans.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AccessNetManager accessnet = new AccessNetManager(PersonalDataActivity.this);
				if (!accessnet.isNetActive()) {
					ToastHelper.showTost(PersonalDataActivity.this, "离线状态下不能进行信息编辑/修改!", 0);
					return;
				}
				isModify = false;
				setBg(View.VISIBLE);
				dialog_data.setVisibility(View.VISIBLE);
				tv_dialog_title.setText(getString(R.string.edit_pwdanswer));
				et_modify.requestFocus();
				ll_modify.setVisibility(View.VISIBLE);
				type = 5;
			}
		});
		// Applies the panel that type points at. Each valid edit updates the visible TextView
		// first and then starts the upload thread, because updateUserinfo reads its values from
		// the TextViews.
		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (type) {
				case 0:
					// ProvinceWhoClick is 0 when no item was tapped or the tapped province equals
					// oldZoneString. In that case the old text is restored, NOT_MODIFY is shown
					// and the dialog stays open. Only 1 applies zoneString, resets the flag for
					// the next opening, closes the dialog and uploads with changeState 4.
					switch (SysPmtPinterface.ProvinceWhoClick) {
					case 0:
						tv_zone.setText(oldZoneString);
						isModify = false;
						handler.sendEmptyMessage(NOT_MODIFY);	
						break;
					case 1:
						tv_zone.setText(zoneString);
						isModify = true;
						break;
					}
					if(SysPmtPinterface.ProvinceWhoClick != 0){
						SysPmtPinterface.ProvinceWhoClick = 0;
						sp_modify.setVisibility(View.GONE);
						dialog_data.setVisibility(View.GONE);
						setBg(View.GONE);
						changeState=4;
						if(userInfo != null){
							showProgress(getString(R.string.is_update_personaldata),modifyPersonDataModel);
							// The upload runs off the main thread because updateUserinfo makes a
							// network call. isModify is read when the thread runs.
							new Thread() {
								public void run() {
									super.run();
									if(isModify){
										//上传个人信息
										updateUserinfo();
									}else{
										handler.sendEmptyMessage(NOT_MODIFY);		
									}		
								}
							}.start();
						}
					}


					break;
				case 1:
					// Empty input and a value failing Util.isQQ each show a toast and keep the
					// dialog open. A valid value equal to the shown one also keeps the dialog
					// open, but the thread still starts and posts NOT_MODIFY, which clears the
					// progress view.
					String qq = et_modify.getText().toString();
					if(VailableHelper.isNotEmptyString(qq)){
						if(Util.isQQ(qq)){
							String now_qq = et_modify.getText().toString();
							if(tv_qq.getText().toString().equals(now_qq)){
								isModify = false;
							}else{
								isModify = true;
								// The new value goes into tv_qq before the thread starts, because
								// updateUserinfo reads the QQ from this TextView and not from
								// et_modify.
								tv_qq.setText(qq);
								ll_modify.setVisibility(View.GONE);
								dialog_data.setVisibility(View.GONE);
								setBg(View.GONE);
								et_modify.setText("");
							}				
							changeState=1;
							if(userInfo != null){
								showProgress(getString(R.string.is_update_personaldata),modifyPersonDataModel);
								new Thread() {
									public void run() {
										super.run();
										if(isModify){
											//上传个人信息
											updateUserinfo();
										}else{
											handler.sendEmptyMessage(NOT_MODIFY);		
										}		
									}
								}.start();
							}
						}else{
							ToastHelper.showTost(PersonalDataActivity.this,getString(R.string.edit_true_qq),1);
						}
					}else{
						ToastHelper.showTost(PersonalDataActivity.this,getString(R.string.not_edit_null_qq),1);
					}
					break;
				case 2:
					// Same flow as the QQ branch, checked with Util.checkEmail and reported with
					// changeState 2.
					String email = et_modify.getText().toString();
					if(VailableHelper.isNotEmptyString(email)){
						if(Util.checkEmail(email)){
							String now_email = et_modify.getText().toString();
							if(tv_email.getText().toString().equals(now_email)){
								isModify = false;//初始为false
							}else{
								isModify = true;//修改为true
								tv_email.setText(email);
								ll_modify.setVisibility(View.GONE);
								dialog_data.setVisibility(View.GONE);
								setBg(View.GONE);
								et_modify.setText("");
							}	
							changeState=2;
							if(userInfo != null){
								showProgress(getString(R.string.is_update_personaldata),modifyPersonDataModel);
								new Thread() {
									public void run() {
										super.run();
										if(isModify){
											//上传个人信息
											updateUserinfo();
										}else{
											handler.sendEmptyMessage(NOT_MODIFY);		
										}		
									}
								}.start();
							}
						}else{
							ToastHelper.showTost(PersonalDataActivity.this, getString(R.string.email_incorrect_format), 1);
						}

					}else{
						ToastHelper.showTost(PersonalDataActivity.this,getString(R.string.email_input_null),1);
					}
					break;
				case 3:
					// judgePwd fills newPwd. This branch uploads without an isModify check. For
					// example, with the stored hash of "abc12" and a new password "xyz789",
					// updateUserinfo finds MD5("xyz789") different from the stored hash and
					// changeState equal to 3, so it sends "xyz789" and saves its MD5 locally.
					if(judgePwd()){

						tv_pwd.setText(formatPwd(newPwd));
						userPwd = newPwd;
						dialog_pwd.setVisibility(View.GONE);
						dialog_data.setVisibility(View.GONE);
						setBg(View.GONE);
						changeState=3;
						if(userInfo != null){
							showProgress(getString(R.string.is_update_personaldata),modifyPersonDataModel);
							new Thread() {
								public void run() {
									super.run();
									updateUserinfo();
								}
							}.start();
						}
					}
					break;
				case 4:
					// PwdQuesWhoClick is 0 when nothing new was tapped or the tapped question
					// equals oldPwdQuestion. That keeps the list open and reports
					// NOT_WRITE_PWDQUES. A value of 1 shows the chosen question and makes it the
					// new oldPwdQuestion.
					switch (SysPmtPinterface.PwdQuesWhoClick) {
					case 0:
						if(VailableHelper.isEmptyString(oldPwdQuestion)){
							handler.sendEmptyMessage(NOT_WRITE_PWDQUES);
						}else{
							tv_pwdques.setText(oldPwdQuestion);
							isModify = false;
						}				
						break;
					case 1:
						tv_pwdques.setText(pwdQuesString);
						oldPwdQuestion = tv_pwdques.getText().toString();
						isModify = true;//修改为true
						break;		
					}
					if(SysPmtPinterface.PwdQuesWhoClick == 0){
						handler.sendEmptyMessage(NOT_WRITE_PWDQUES);
					}else{
						SysPmtPinterface.PwdQuesWhoClick = 0;
						sp_modify.setVisibility(View.GONE);
						dialog_data.setVisibility(View.GONE);
						setBg(View.GONE);
						// performClick opens the answer dialog at once, so a new question is
						// always followed by an answer, and both are uploaded together from case
						// 5.
						rl_pwdans.performClick();
					}

					break;
				case 5:
					// judgePwdAnswer closes the dialog and sets isModify only for a valid answer.
					// The thread then takes oldPwdQuestion from the shown question before
					// uploading question and answer.
					if(judgePwdAnswer()){
						changeState=5;
						if(userInfo != null){
							showProgress(getString(R.string.is_update_personaldata),modifyPersonDataModel);
							new Thread() {
								public void run() {
									super.run();
									if(isModify){
										oldPwdQuestion = tv_pwdques.getText().toString();
										//上传个人信息
										updateUserinfo();
									}else{
										handler.sendEmptyMessage(NOT_MODIFY);		
									}		
								}
							}.start();
						}

					}
					break;
				case 6:
					// Same flow as the QQ branch, using Util.checkPhone. Both empty and invalid
					// input show the telephone_input_error toast.
					String telephone = et_modify.getText().toString();
					if(VailableHelper.isNotEmptyString(telephone)){
						if(Util.checkPhone(telephone)){
							String new_phone = et_modify.getText().toString();
							if(tv_telephone.getText().toString().equals(new_phone)){
								isModify = false;//初始为false
							}else{
								isModify = true;//修改为true
								tv_telephone.setText(new_phone);
								ll_modify.setVisibility(View.GONE);
								dialog_data.setVisibility(View.GONE);
								setBg(View.GONE);
								et_modify.setText("");
							}	
							changeState=6;
							if(userInfo != null){
								showProgress(getString(R.string.is_update_personaldata),modifyPersonDataModel);
								new Thread() {
									public void run() {
										super.run();
										if(isModify){
											//上传个人信息
											updateUserinfo();
										}else{
											handler.sendEmptyMessage(NOT_MODIFY);		
										}		
									}
								}.start();
							}
						}else{
							ToastHelper.showTost(PersonalDataActivity.this, getString(R.string.telephone_input_error), 1);
						}

					}else{
						ToastHelper.showTost(PersonalDataActivity.this,getString(R.string.telephone_input_error),1);
					}
					break;
				}
				isclicked =false;
			}
		});	
		// Cancel hides the sub-panel that type opened, clears any typed text and then always hides
		// the overlay and backdrop. For question edits, setDefaultChecked moves the checks back to
		// oldPwdQuestion.
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (type) {
				case 0:
					sp_modify.setVisibility(View.GONE);
					break;
				case 1:
					et_modify.setText("");
					ll_modify.setVisibility(View.GONE);
					break;
				case 2:
					et_modify.setText("");
					ll_modify.setVisibility(View.GONE);
					break;
				case 3:
					et_new_pwd.setText("");
					et_old_pwd.setText("");
					et_ensure_pwd.setText("");
					dialog_pwd.setVisibility(View.GONE);
					break;
				case 4:
					setDefaultChecked();
					sp_modify.setVisibility(View.GONE);
					break;
				case 5:
					setDefaultChecked();
					et_modify.setText("");
					tv_pwdques.setText(oldPwdQuestion);
					ll_modify.setVisibility(View.GONE);
					break;
				case 6:
					et_modify.setText("");
					ll_modify.setVisibility(View.GONE);
					break;
				}
				dialog_data.setVisibility(View.GONE);
				setBg(View.GONE);
				isclicked =false;
			}
		});	
		// Keeps single selection by unchecking the previous index and checking the tapped one. For
		// example, with the current question at index 1, a tap on index 3 clears flag 1, sets flag
		// 3, makes nowIsSelectedPWD 3, sets PwdQuesWhoClick to 1 and stores the question at index
		// 3 in pwdQuesString.
		lv_drop_down.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
				Log.d("PersonalDataActivity", position+"onitem");
				if(! isFromZone ){
					ispwdCheckedLists.set(nowIsSelectedPWD, false);
					ispwdCheckedLists.set(position, true);
					nowIsSelectedPWD = position;
					if(questionLists.get(position).equals(oldPwdQuestion)){
						SysPmtPinterface.PwdQuesWhoClick = 0;
					}else{
						SysPmtPinterface.PwdQuesWhoClick = 1;
					}
					pwdQuesAdapter.notifyDataSetChanged();
					pwdQuesString = questionLists.get(position);
				}else{
					provinceCityInfos.get(nowIsSelected).setPCIsSelected(false);
					provinceCityInfos.get(position).setPCIsSelected(true);
					nowIsSelected = position;
					// A tap on the province already shown sets the flag to 0, so OK treats it as
					// no change.
					if(provinceCityInfos.get(position).getPCInfoName().equals(oldZoneString)){
						SysPmtPinterface.ProvinceWhoClick = 0;
					}else{
						SysPmtPinterface.ProvinceWhoClick = 1;
					}
					provinceAdapter.notifyDataSetChanged();
					zoneString = provinceCityInfos.get(position).getPCInfoName();
				}
			}		
		});
		// Clears the shared text field, gated by the same network check as the rows. The three
		// password clear icons below are not gated.
		iv_modify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AccessNetManager accessnet = new AccessNetManager(PersonalDataActivity.this);
				if (!accessnet.isNetActive()) {
					ToastHelper.showTost(PersonalDataActivity.this, "离线状态下不能进行信息编辑/修改!", 0);
					return;
				}
				et_modify.setText("");
			}
		});	
		iv_old_pwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				et_old_pwd.setText("");
			}
		});
		iv_new_pwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				et_new_pwd.setText("");
			}
		});
		iv_ensure_pwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				et_ensure_pwd.setText("");
			}
		});
	}

	/**
	 * 上传个人资料信息
	 */
	private void updateUserinfo(){
		// Runs on a worker thread, and every result is sent back as a Handler message. Callers
		// start it only when userInfo is non-null, which the getBindSatatu calls rely on.
		scret_key = SystemParameter.getScert_key(PersonalDataActivity.this);
		// Values come from the TextViews, which tv_ok has already updated. The answer comes from
		// pwdAns, which judgePwdAnswer filled.
		String Auran = tv_zone.getText().toString();
		String QQ = tv_qq.getText().toString();
		String Email = tv_email.getText().toString();
		String Question = tv_pwdques.getText().toString();
		String telephone = tv_telephone.getText().toString();
		UserPassword = userPwd;
		String Answer = pwdAns;
		// For bind status "1", an unchanged password (its MD5 equals the stored hash) is sent as
		// it is. A password change sends newPwd. Otherwise an empty password is sent and newMD5Pwd
		// becomes null, so the local hash is not replaced. An empty saved password hashes to a
		// different value and takes that last path.
		if("1".equals(userInfo.getBindSatatu())){
			newMD5Pwd = MD5Helper.MD5(UserPassword);//转化成MD5
			if (userInfo.getUserPassword().equals(newMD5Pwd)) {
				UserPassword = userPwd;
				Log.d("PersonalDataActivity","pwd is null");
			}else if(changeState == 3){
				UserPassword = newPwd;
			}else{
				// 本地无原密码（如QQ登录）：不改密码，也不改本地的MD5
				UserPassword = "";
				newMD5Pwd = null;
			}
			try {
				// Without a secret key no request is made, and code 6 shows the
				// unable_get_Scret_key toast.
				if(VailableHelper.isNotEmptyString(scret_key)){
						boolean isSucccess = ClientForSubject.getInstance().updateUserInfo(scret_key, Email,	UserPassword, Question, Answer,	QQ,	Auran,SystemParameter.getEduUserId(this),telephone);
						if(isSucccess){
							DBManager dbManager = DBManager.getInstance(this);
							// After server success the same values are written to the local row.
							// The name comes from the "TrueName" preference, and newMD5Pwd is the
							// new hash, or null when no password was sent.
							dbManager.updateUserInfo(SystemParameter.getInstance(this).getString("TrueName",""), Email, newMD5Pwd, 
									Question, Answer, QQ, Auran);
							handler.sendEmptyMessage(UPLOAD_SUCCESS);	
						}else{
							handler.sendEmptyMessage(UPLOAD_FAIL);	
						}
						}else{
							handler.sendEmptyMessage(6);
						}
			} catch (Exception e) {
				// Any exception during the call or the database write posts code 5, which shows
				// the login-failed toast.
				handler.sendEmptyMessage(5);
			} 
		}else if("0".equals(userInfo.getBindSatatu())){
			UserPassword = "";
			try {
				if(VailableHelper.isNotEmptyString(scret_key)){
						boolean isSucccess = ClientForSubject.getInstance().updateUserInfo(scret_key, Email,	UserPassword, Question, Answer,	QQ,	Auran,SystemParameter.getEduUserId(this),telephone);
						if(isSucccess){
							DBManager dbManager = DBManager.getInstance(this);
							dbManager.updateUserInfo(SystemParameter.getInstance(this).getString("TrueName",""), Email, UserPassword, 
									Question, Answer, QQ, Auran);
							if(Auran!=null&&!Auran.equals("")){
								SharedPreferences.Editor editor = SystemParameter.getInstance(this).edit();
								editor.putString("areaInfo", Auran);
								editor.commit();
							}
							handler.sendEmptyMessage(UPLOAD_SUCCESS);	
						}else{
							handler.sendEmptyMessage(UPLOAD_FAIL);	
						}

				}else{
					handler.sendEmptyMessage(6);
				}		
			} catch (Exception e) {
				handler.sendEmptyMessage(5);
			}
		}else{
			// Any other bind status, including null, reports failure without contacting the
			// server.
			handler.sendEmptyMessage(UPLOAD_FAIL);
		}


	}
	private void findViews() {
		// The question list and its checked flags are built first. They must stay the same length,
		// five entries each from defaultQuestions, for the index-based updates elsewhere.
		questionLists = new ArrayList<String>();
		provinceCityInfos = new ArrayList<PCInfoName>();
		ispwdCheckedLists = new ArrayList<Boolean>();
		questionLists.addAll(Arrays.asList(defaultQuestions));
		for (int i = 0; i < questionLists.size(); i++) {
			ispwdCheckedLists.add(false);
		}
		
		//整个布局
		svAllLayout = (ScrollView) findViewById(R.id.sv_modify_persondata); 
		//用户名和学校
		rl_username_schoolLayout = (RelativeLayout) findViewById(R.id.rl_one); 
		//用户名
		tv_mebname = (TextView) findViewById(R.id.tv_membername);
		//名字名
		tv_username = (TextView) findViewById(R.id.tv_username);
		//学校名
		tvSchoolTitle = (TextView) findViewById(R.id.tv_school_title);
		//学校
		tv_school = (TextView) findViewById(R.id.tv_school);
		// 学校布局
		rl_school = (RelativeLayout) findViewById(R.id.school);
		
		cancel_btn = (TextView) findViewById(R.id.setting_cancel);
		//个人信息头部布局
		rl_data_content= (RelativeLayout) findViewById(R.id.rl_two); 
		//地域布局
		rl_zone_layout = (RelativeLayout) findViewById(R.id.zone); 
		//地域名
		tv_zone_name = (TextView) findViewById(R.id.tv_apply_zone); 
		//所在地区
		tv_zone = (TextView) findViewById(R.id.tv_zone);
		//地域前的小图标
		iv_zone_image = (ImageView) findViewById(R.id.iv_zone_image);
		//地域下的分割线
		divider2 =  (ImageView) findViewById(R.id.divider2);

		rl_qq = (RelativeLayout) findViewById(R.id.qq);
		//Qq名字
		tv_qq_name = (TextView) findViewById(R.id.tv_qq_name);
		//Qq号码
		tv_qq = (TextView) findViewById(R.id.tv_qq);
		iv_qq_image = (ImageView) findViewById(R.id.iv_qq_image);
		//Qq下的分割线
		divider3 =  (ImageView) findViewById(R.id.divider3);

		rl_email = (RelativeLayout) findViewById(R.id.personalemail);
		//邮箱名称
		tv_personemail_name = (TextView) findViewById(R.id.tv_personemail_name);
		//邮箱 
		tv_email = (TextView) findViewById(R.id.tv_personalemail);
		iv_personemail_image = (ImageView) findViewById(R.id.iv_personemail_image);

		rl_pwd = (RelativeLayout) findViewById(R.id.password);
		//密码名
		tv_password_name = (TextView) findViewById(R.id.tv_password_name);
		//密码
		tv_pwd = (TextView) findViewById(R.id.tv_password);
		iv_password_image = (ImageView) findViewById(R.id.iv_password_image);
		//第五条线
		divider5 =  (ImageView) findViewById(R.id.divider5);

		rl_pwdques = (RelativeLayout) findViewById(R.id.passwordquestion);
		////密码提示问题名
		tv_pswquestion_name = (TextView) findViewById(R.id.tv_temp_1);
		//所设置的密码提示问题
		tv_pwdques = (TextView) findViewById(R.id.tv_passwordquestion);
		iv_pswquestion_image = (ImageView) findViewById(R.id.iv_temp_2);
		//第六,七条线
		divider6 =  (ImageView) findViewById(R.id.divider6);
		
		divider9 = (ImageView) findViewById(R.id.divider9);

		rl_telephone = (RelativeLayout) findViewById(R.id.personaltelephone);
		//电话名称
		tv_telephone_name = (TextView) findViewById(R.id.tv_persontelephone_name);
		//电话
		tv_telephone = (TextView) findViewById(R.id.tv_personaltelephone);
		iv_telephone_image = (ImageView) findViewById(R.id.iv_personaltelephone_image);

		rl_pwdans = (RelativeLayout) findViewById(R.id.passwordanswer);
		//密码答案
		tv_pwdans = (TextView) findViewById(R.id.tv_passwordanswer);
		////密码答案名称
		tv_pswanswer_name = (TextView) findViewById(R.id.tv_pswanswer_name);
		iv_pswanswer_image = (ImageView) findViewById(R.id.iv_pswanswer_image);
		
		divider1 = (ImageView) findViewById(R.id.divider1);

		// The question row, the answer row and their dividers start hidden.
		rl_pwdques.setVisibility(View.GONE);
		rl_pwdans.setVisibility(View.GONE);
		divider5.setVisibility(View.GONE);
		divider6.setVisibility(View.GONE);

		dialog_data = (RelativeLayout) findViewById(R.id.dialog_data);//对话框布局
		ll_dialog = (LinearLayout) findViewById(R.id.ll_dialog);//修改后的布局
		ll_dialog_title = (LinearLayout) findViewById(R.id.dialog_title);//标题布局
		iv_between_line = (ImageView) findViewById(R.id.iv_between_line);//省份和选项的分界线
		ll_dialog_ensure = (LinearLayout) findViewById(R.id.llayout);

		dialog_pwd = (LinearLayout) findViewById(R.id.pwd_dialog);//密码修改布局

		tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
		et_modify = (EditText) findViewById(R.id.et_modify);
		et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
		et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
		et_ensure_pwd = (EditText) findViewById(R.id.et_ensure_pwd);
		ll_modify = (LinearLayout) findViewById(R.id.ll_modify);//手机号码，qq,邮箱修改布局
		ll_hidden = (LinearLayout) findViewById(R.id.ll_hidden);//布局，邮箱下跟着的部分

		iv_modify = (ImageView) findViewById(R.id.iv_modify);
		iv_old_pwd = (ImageView) findViewById(R.id.iv_old_pwd);
		iv_new_pwd = (ImageView) findViewById(R.id.iv_new_pwd);
		iv_ensure_pwd = (ImageView) findViewById(R.id.iv_ensure_pwd);

		sp_modify = (LinearLayout) findViewById(R.id.sp_modify);//下拉框
		//下拉列表
		lv_drop_down = (ListView) findViewById(R.id.drap_down_listview);

		tv_ok = (TextView) findViewById(R.id.tv_ok);//ok
		tv_cancel = (TextView) findViewById(R.id.tv_cancle);//取消
		rlContent = (RelativeLayout) findViewById(R.id.rl_content);




	}
	/***
	 * 初始化主题模式
	 */
	public void getNightModel() {
		// Stores the theme mode for later dialog calls. Only night mode restyles the views, and
		// any other value keeps the layout's own styling.
		modifyPersonDataModel = SystemParameter.getInstance(this).getInt(
				"setMode", 1);
		if (modifyPersonDataModel == SysPmtPinterface.MODE_NIGHT) {
			svAllLayout.setBackgroundColor(getResources().getColor(R.color.homepage_bg));
			//用户名和学校
			rl_username_schoolLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_huiyuan_night)); 
			//用户名
			tv_username.setTextColor(getResources().getColor(R.color.grey));
			tv_mebname.setTextColor(getResources().getColor(R.color.master_degree_none));
			//第一条线
			divider1.setBackgroundColor(getResources().getColor(R.color.call_mark_uncheck_noreck_color));
			//学校名
			tvSchoolTitle.setTextColor(getResources().getColor(R.color.grey));
			tv_school.setTextColor(getResources().getColor(R.color.master_degree_none));
			//个人信息头部布局
			rl_data_content.setBackgroundResource(R.drawable.ic_huiyuan_night);
			//地域布局
			rl_zone_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_setting_data)); 
			// Padding is reapplied after the background, because a background drawable with
			// padding replaces the view's padding. Util.dip2px converts 10 dp to pixels for the
			// current screen.
			rl_zone_layout.setPadding(0, Util.dip2px(this, 10), 0, Util.dip2px(this, 10));
			//地域名
			tv_zone_name.setTextColor(getResources().getColor(R.color.grey));//修改地域的文字颜色
			tv_zone.setTextColor(getResources().getColor(R.color.master_degree_none));//省份文字颜色
			//地域前的小图标
			iv_zone_image.setImageDrawable(getResources().getDrawable(R.drawable.listicon_night));
			//第二条线
			divider2.setBackgroundColor(getResources().getColor(R.color.call_mark_uncheck_noreck_color));
			rl_qq.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_data_no));
			rl_qq.setPadding(0, Util.dip2px(this, 10), 0, Util.dip2px(this, 10));
			//Qq名字
			tv_qq_name.setTextColor(getResources().getColor(R.color.grey));
			tv_qq.setTextColor(getResources().getColor(R.color.master_degree_none));
			iv_qq_image.setImageDrawable(getResources().getDrawable(R.drawable.listicon_night));
			//第三条线
			divider3.setBackgroundColor(getResources().getColor(R.color.call_mark_uncheck_noreck_color));
			rl_email.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_data_dowm));
			rl_email.setPadding(0, Util.dip2px(this, 10), 0, Util.dip2px(this, 10));
			tv_personemail_name.setTextColor(getResources().getColor(R.color.grey));
			//邮箱 
			tv_email.setTextColor(getResources().getColor(R.color.master_degree_none));
			iv_personemail_image.setImageDrawable(getResources().getDrawable(R.drawable.listicon_night));
			rl_telephone.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_data_dowm));
			rl_telephone.setPadding(0, Util.dip2px(this, 10), 0, Util.dip2px(this, 10));
			//电话名称
			tv_telephone_name.setTextColor(getResources().getColor(R.color.grey));
			tv_telephone.setTextColor(getResources().getColor(R.color.master_degree_none));
			iv_telephone_image.setImageDrawable(getResources().getDrawable(R.drawable.listicon_night));
			ll_hidden.setBackgroundResource(R.drawable.ic_huiyuan_night);
			rl_pwd.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_setting_data));
			rl_pwd.setPadding(0, Util.dip2px(this, 10), 0, Util.dip2px(this, 10));
			//密码名
			tv_password_name.setTextColor(getResources().getColor(R.color.grey));
			//密码
			tv_pwd.setTextColor(getResources().getColor(R.color.master_degree_none));
			iv_password_image.setImageDrawable(getResources().getDrawable(R.drawable.listicon_night));
			//第五条线
			divider5.setBackgroundColor(getResources().getColor(R.color.call_mark_uncheck_noreck_color));
			rl_pwdques.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_data_no));
			rl_pwdques.setPadding(0, Util.dip2px(this, 10), 0, Util.dip2px(this, 10));
			tv_pswquestion_name.setTextColor(getResources().getColor(R.color.grey));
			tv_pwdques.setTextColor(getResources().getColor(R.color.master_degree_none));
			iv_pswquestion_image.setImageDrawable(getResources().getDrawable(R.drawable.listicon_night));
			divider6.setBackgroundColor(getResources().getColor(R.color.call_mark_uncheck_noreck_color));
			divider9.setBackgroundColor(getResources().getColor(R.color.call_mark_uncheck_noreck_color));
			rl_pwdans.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_data_dowm));
			rl_pwdans.setPadding(0, Util.dip2px(this, 10), 0, Util.dip2px(this, 10));
			//密码答案名称
			tv_pswanswer_name.setTextColor(getResources().getColor(R.color.grey));
			tv_pwdans.setTextColor(getResources().getColor(R.color.master_degree_none));
			iv_pswanswer_image.setImageDrawable(getResources().getDrawable(R.drawable.listicon_night));
			//对话框布局
			dialog_data.setBackgroundResource(R.drawable.dialog_person_data_night);
			ll_dialog.setBackgroundResource(R.drawable.dialog_person_data_night);//整体大布局
			ll_dialog_title.setBackgroundResource(R.drawable.dialog_person_data_night);//标题布局
			tv_dialog_title.setTextColor(getResources().getColor(R.color.text_green));//标题字体
			iv_between_line.setBackgroundColor(getResources().getColor(R.color.shadow));//省份和选项的分界线
			ll_modify.setBackgroundResource(R.drawable.dialog_white_bg_night);
			et_modify.setBackgroundResource(R.drawable.input_night);
			et_modify.setPadding(Util.dip2px(this, 10), Util.dip2px(this, 5), 0, Util.dip2px(this, 5));
			et_modify.setHintTextColor(getResources().getColor(R.color.grey));
			iv_modify.setBackgroundResource(R.drawable.input_image_night);
			iv_modify.setPadding(Util.dip2px(this, 10), Util.dip2px(this, 10),Util.dip2px(this, 10) ,Util.dip2px(this, 10));
			dialog_pwd.setBackgroundResource(R.drawable.dialog_white_bg_night);
			et_old_pwd.setBackgroundResource(R.drawable.input_night);
			et_old_pwd.setPadding(Util.dip2px(this, 10), Util.dip2px(this, 5), 0, Util.dip2px(this, 5));
			et_old_pwd.setHintTextColor(getResources().getColor(R.color.grey));
			iv_old_pwd.setBackgroundResource(R.drawable.input_image_night);
			iv_old_pwd.setPadding(Util.dip2px(this, 10), Util.dip2px(this, 10),Util.dip2px(this, 10) ,Util.dip2px(this, 10));
			et_new_pwd.setBackgroundResource(R.drawable.input_night);
			et_new_pwd.setPadding(Util.dip2px(this, 10), Util.dip2px(this, 5), 0, Util.dip2px(this, 5));
			et_new_pwd.setHintTextColor(getResources().getColor(R.color.grey));
			iv_new_pwd.setBackgroundResource(R.drawable.input_image_night);
			iv_new_pwd.setPadding(Util.dip2px(this, 10), Util.dip2px(this, 10),Util.dip2px(this, 10) ,Util.dip2px(this, 10));
			et_ensure_pwd.setBackgroundResource(R.drawable.input_night);
			et_ensure_pwd.setPadding(Util.dip2px(this, 10), Util.dip2px(this, 5), 0, Util.dip2px(this, 5));
			et_ensure_pwd.setHintTextColor(getResources().getColor(R.color.grey));
			iv_ensure_pwd.setBackgroundResource(R.drawable.input_image_night);
			iv_ensure_pwd.setPadding(Util.dip2px(this, 10), Util.dip2px(this, 10),Util.dip2px(this, 10) ,Util.dip2px(this, 10));
			// A color resource is used as the divider drawable, and the height is set to 1 pixel
			// after it so the divider stays thin.
			lv_drop_down.setDivider(getResources().getDrawable(R.color.call_mark_uncheck_noreck_color));
			lv_drop_down.setDividerHeight(1);
			ll_dialog_ensure.setBackgroundResource(R.drawable.dialog_blue_bg_night);
			ll_dialog_ensure.setPadding(Util.dip2px(this, 5), Util.dip2px(this, 5),Util.dip2px(this, 5) ,Util.dip2px(this, 5));
			tv_ok.setBackgroundResource(R.drawable.selector_doexam_night);
			tv_cancel.setBackgroundResource(R.drawable.selector_doexam_night);
			tv_ok.setTextColor(Color.rgb(204, 204, 204));
			tv_cancel.setTextColor(Color.rgb(204, 204, 204));
			//注销
			cancel_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_data_cancle));
			cancel_btn.setTextColor(Color.parseColor("#cccccc"));

		}
	}
	/**
	 * 对密码进行格式化(每位显示为*)
	 */
	private String formatPwd(String pwdString){
		// Builds one star per character of the input. For example, "abc12" becomes "*****" and an
		// empty string stays "".
		String newString = "";
		for(int i = 0;i<pwdString.length();i++){
			newString+="*";
		}
		return newString;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back closes whatever is on top, in this order: the logout dialog, the email notice, the
		// progress view, then the edit panel, and finishes the screen only when none of these is
		// open.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (logoutHelper != null && logoutHelper.isShow()) {
				logoutHelper.dismissDialog();
				return false;
			}
			if (emailDialogHelper != null && emailDialogHelper.isShow()) {
				emailDialogHelper.dismissDialog();
				return false;
			}
			// With no panel open, back first cancels a running progress view and only a second
			// press finishes the screen.
			if(dialog_data.getVisibility()==View.GONE){
				if(isProgressBarShow()){
					dismissProgress();
				}else{
					finish();
				}	
				return false;
			}else if(dialog_data.getVisibility()==View.VISIBLE){
				if(isProgressBarShow()){
					dismissProgress();
				}else{
					// Mirrors tv_cancel and hides the sub-panel for the current type. Returning
					// true consumes the key so the activity stays open.
					switch (type) {
					case 0:
						setDefaultChecked();
						sp_modify.setVisibility(View.GONE);
						break;
					case 1:
						ll_modify.setVisibility(View.GONE);
						break;
					case 2:
						ll_modify.setVisibility(View.GONE);
						break;
					case 3:
						et_new_pwd.setText("");
						et_old_pwd.setText("");
						et_ensure_pwd.setText("");
						dialog_pwd.setVisibility(View.GONE);
						break;
					case 4:
						setDefaultChecked();
						sp_modify.setVisibility(View.GONE);
						break;
					case 5:
						setDefaultChecked();
						et_modify.setText("");
						ll_modify.setVisibility(View.GONE);
						break;
					case 6:
						et_modify.setText("");
						ll_modify.setVisibility(View.GONE);
						break;
					}
					setBg(View.GONE);
					dialog_data.setVisibility(View.GONE);

				}	
				return true;
			}

		}
		// Any other key is not consumed here.
		return false;
	}

	/**判断输入密码的合法性*/
	private boolean judgePwd(){
		// Checks in a fixed order and stops at the first failure with its own toast. The order is:
		// old password empty, old password wrong, new password empty, new password invalid,
		// confirmation empty, confirmation mismatch, and new password equal to the old one.
		// Returns true only when all checks pass. newPwd is assigned even when validation fails.
		boolean valid = false;
		String oldPwd = et_old_pwd.getText().toString();
		newPwd = et_new_pwd.getText().toString();
		String ensurePwd = et_ensure_pwd.getText().toString();

		if(VailableHelper.isEmptyString(oldPwd)){
			ToastHelper.showTost(this, getString(R.string.please_edit_old_pwd), 1);
		}else{
			// The typed old password is checked by hashing it with MD5 and comparing against the
			// database hash, not against the saved plain-text preference.
			if(!MD5Helper.MD5(oldPwd).equals(oldPwdMD5)){
				ToastHelper.showTost(this, getString(R.string.incorrect_pwd), 1);

			}else{
				if(VailableHelper.isEmptyString(newPwd)){
					ToastHelper.showTost(this, getString(R.string.please_edit_new_pwd), 1);
				}else{
					// Both Util.checkPassword and Util.filterContent must accept the new password.
					// The toast text describes the expected format.
					if((!Util.checkPassword(newPwd))||(!Util.filterContent(newPwd))){
						ToastHelper.showTost(this, "新密码错误，5-20位英文、数字、符号区分大小写", 1);
					}else{
						if(VailableHelper.isEmptyString(ensurePwd)){
							ToastHelper.showTost(this, getString(R.string.please_edit_new_pwd_again), 1);
						}else{
							if(!newPwd.equals(ensurePwd)){
								ToastHelper.showTost(this, getString(R.string.ensure_passeword), 1);
							}else{
								// Rejects a new password whose hash equals the stored one, so a
								// change always produces a different hash for updateUserinfo to
								// compare.
								if(MD5Helper.MD5(newPwd).equals(oldPwdMD5)){
									ToastHelper.showTost(this, getString(R.string.please_edit_nowold_same), 1);
								}else{
									valid = true;
								}
							}
						}
					}
				}
			}
		}

		return valid;
	}
	/** 密码提示答案(需要先填提示问题)*/
	private  Boolean judgePwdAnswer(){
		Boolean result;
		// pwdAns is kept in a field because updateUserinfo sends it later from the worker thread.
		pwdAns = et_modify.getText().toString();

		if(VailableHelper.isNotEmptyString(pwdAns)){
			// The answer must pass Util.checkUserName. On success the answer is masked, the panel
			// closes and isModify is set so the case 5 thread uploads it.
			if (Util.checkUserName(pwdAns)) {
				tv_pwdans.setText(formatPwd(pwdAns));
				ll_modify.setVisibility(View.GONE);
				dialog_data.setVisibility(View.GONE);
				setBg(View.GONE);
				et_modify.setText("");		
				isModify = true;//修改为true
				result = true;
			}else{
				ToastHelper.showTost(this, getString(R.string.pwdanswer_incorrect_format), 1);
				result = false;
			}	
		}else{
			// An empty answer posts NOT_WRITE_PWDANSW instead of toasting directly, and the dialog
			// stays open.
			handler.sendEmptyMessage(NOT_WRITE_PWDANSW);
			result = false;
		}
		return result;
	}
	@Override
	protected void onPause() {
		// Dismissing the progress view here keeps it from staying on screen after the user leaves.
		// MobclickAgent.onPause pairs with the onResume call for page tracking.
		dismissProgress();
		super.onPause();
		//记录页面需要
		MobclickAgent.onPause(this);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu key opens MenuOutActivty unless a progress view or the logout dialog is
		// showing. Returning false means no options menu is shown.
		if(!isProgressBarShow()&& logoutHelper != null &&  !logoutHelper.isShow()){
			startActivity(new Intent(PersonalDataActivity.this,MenuOutActivty.class));
		}
		return false;
	}

	/*** 跳转到登录页面*/
	private void goLoginActivity() {
		// Called after a successful password change. All activities are closed and the login data
		// is rewritten with userName and userPwd, which now holds the new password, before
		// LoginActivity starts.
		MyApplication.getInstance().clearAllActivity();
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		intent.putExtra("is_from_welcome", false); 

		AccessNetManager accessNet = new AccessNetManager(
				PersonalDataActivity.this);
		accessNet.writeLoginMessage(userName, userPwd);	
		startActivity(intent);
	}
	/**
	 * 默认选中oldPwdQuestion，列表中只单选
	 */
	private void setDefaultChecked() {
		// Leaves only the entry equal to oldPwdQuestion checked. For example, with oldPwdQuestion
		// at index 2 the flags become false, false, true, false, false. With no match, all flags
		// are false.
		for (int i = 0; i < questionLists.size(); i++) {
			if(questionLists.get(i).equals(oldPwdQuestion)){
				ispwdCheckedLists.set(i, true);
			}else{
				ispwdCheckedLists.set(i, false);
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();


		//记录页面需要
		MobclickAgent.onResume(this);
	}
	/**
	 * 设置背景
	 */
	public void setBg(int visibility) {
		// The backdrop behind the dialog. Every caller pairs it with the matching visibility
		// change on dialog_data.
		rlContent.setVisibility(visibility);
	}

}
