/*
 * Lets a user who arrived through QQ authorization either create a new account from nickname,
 * email and phone, or bind an existing account by email and password, then saves the returned
 * session in shared preferences. Both buttons validate their fields on the UI thread, copy the
 * accepted values into the QQ* fields and start the same background runnable. The runnable calls
 * registerForQQ with those values and with the openid, nickname and appkey taken from the
 * launching intent. It reports back only through loginHandler message codes, and the handler reads
 * the registerInfo the runnable left behind. On success the activity returns result code 100001 to
 * its caller and closes.
 */
package wyk8.com.jla.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import wyk8.com.jla.config.CommonAPinterface;
import wyk8.com.jla.entity.QqRegisterInfo;
import wyk8.com.jla.net.AccessNetManager;
import wyk8.com.jla.net.ClientForWuyou;
import wyk8.com.jla.util.SystemParameter;
import wyk8.com.jla.util.ToastHelper;
import wyk8.com.jla.util.Util;
import wyk8.com.jla.util.VailableHelper;

public class QQRegistActivity extends BaseActivity {


    /**
     * Request values shared between the two click listeners and the worker runnable. A field that
     * is left at "" is sent empty, so registering sends no password, and binding sends no name or
     * phone.
     */
    private String QQname = "";
    private String QQemail = "";
    private String QQphone = "";
    private String QQpassword = "";
    private TextView btnSub;
    private EditText etUsername;
    private EditText etEmail;
    private TextView tvQQname;
    private EditText etPhone;
    private EditText etBEmail;
    private EditText etBPassword;
    private TextView btnbd;
    /**
     * Copied in onCreate from the intent extras "qqname", "open_id" and "appKey". Each is null
     * when its extra is absent.
     */
    private String nickName;
    private String openid;
    private String appkey;


    /**
     * Message codes the runnable posts to loginHandler. The runnable also posts the literal 6 for
     * a missing appkey, and any code the switch does not name falls to the default toast.
     */
    private static final int LOGIN_FAIL_CLILENT = 0X02;
    private static final int LOGIN_FAIL_SERVERS = 0X03;
    protected static final int AUTHORIZATION_SUCCESS = 0X04;

    /**
     * Written on the worker thread and read in loginHandler after the message arrives. If the
     * request throws, it still holds the previous response, or null if there was none.
     */
    private QqRegisterInfo registerInfo;


    /**
     * Created on the UI thread by the field initializer, so the runnable's messages are handled on
     * the thread where views and toasts may be touched. Every message first dismisses the progress
     * dialog.
     */
    private Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissProgress();
            switch (msg.what) {
                case AUTHORIZATION_SUCCESS:
                    // Runs before the editor below. When a different QQ account logs in, its
                    // preference wipe is then committed first and does not erase the session
                    // values written next.
                    setFirstLoginQq();
                    SharedPreferences.Editor editor = SystemParameter
                            .getInstance(QQRegistActivity.this).edit();
                    editor.putString("TrueName",
                            registerInfo.getTrueName());
                    // Falls back to the phone typed in the form when the server returns none. On
                    // the bind path that field may still be empty.
                    if (VailableHelper.isNotEmptyString(registerInfo.getPhone())) {
                        editor.putString("phone",
                                registerInfo.getPhone());
                    } else {
                        editor.putString("phone",
                                etPhone.getText().toString());
                    }
                    editor.putString("username",
                            registerInfo.getUserName());
                    editor.putString("Scert_key",
                            registerInfo.getScert_key());
                    editor.putString("StudentInfoID",
                            registerInfo.getStudentInfoID());
                    editor.putString("areaInfo", registerInfo.getArea());
                    editor.putString("App_key", appkey);
                    editor.putString("open_id", openid);
                    editor.putBoolean("is_from_qq", true);
                    editor.putString("EndTime", registerInfo.getPackageEndTime());
                    editor.putString("server_version",
                            registerInfo.getV_MaxServer());
                    editor.putString("eduUserId",
                            registerInfo.getEduUserId());
                    editor.commit();
                    // Result code 100001 tells the calling screen the QQ login finished. The
                    // intent carries no extras.
                    setResult(100001, new Intent());
                    finish();
                    break;
                // A thrown exception (LOGIN_FAIL_SERVERS) and a non-success code
                // (LOGIN_FAIL_CLILENT) end the same way. The toast shows the server's rspMsg when
                // a response with a message exists, otherwise the generic login_failed text.
                case LOGIN_FAIL_SERVERS:
                    if (registerInfo != null
                            && registerInfo.getRspMsg() != null) {
                        ToastHelper.showTost(QQRegistActivity.this,
                                registerInfo.getRspMsg(), Toast.LENGTH_LONG);
                    } else {
                        ToastHelper.showTost(QQRegistActivity.this,
                                getString(R.string.login_failed),
                                Toast.LENGTH_LONG);
                    }
                    break;
                case LOGIN_FAIL_CLILENT:
                    if (registerInfo != null
                            && registerInfo.getRspMsg() != null) {
                        ToastHelper.showTost(QQRegistActivity.this,
                                registerInfo.getRspMsg(), Toast.LENGTH_LONG);
                    } else {
                        ToastHelper.showTost(QQRegistActivity.this,
                                getString(R.string.login_failed),
                                Toast.LENGTH_LONG);
                    }
                    break;

                case 6:
                    ToastHelper.showTost(QQRegistActivity.this,
                            getString(R.string.unable_get_Scret_key),
                            Toast.LENGTH_LONG);
                    break;

                default:
                    ToastHelper.showTost(QQRegistActivity.this,
                            getString(R.string.login_filter),
                            Toast.LENGTH_LONG);
                    break;

            }
        }
    };

    /**
     * Runs off the UI thread because registerForQQ does network I/O. Success means a response code
     * of exactly "000000"; any other code, even one that comes with a readable server message, is
     * posted as LOGIN_FAIL_CLILENT.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Without an appkey no request is made, and code 6 reports that the secret key
                // could not be obtained.
                if (VailableHelper.isNotEmptyString(appkey)) {
                    registerInfo = ClientForWuyou.getInstance(
                            QQRegistActivity.this).registerForQQ(openid, nickName, appkey, QQname, QQemail, QQphone, QQpassword);
                    if (registerInfo.getRspCode().equals("000000")) {
                        loginHandler.sendEmptyMessage(AUTHORIZATION_SUCCESS);
                    } else {
                        loginHandler.sendEmptyMessage(LOGIN_FAIL_CLILENT);
                    }
                } else {
                    loginHandler.sendEmptyMessage(6);
                }
            } catch (Exception e) {
                loginHandler.sendEmptyMessage(LOGIN_FAIL_SERVERS);
            } finally {
                // Clears the request fields after every attempt, whether it succeeded, failed or
                // threw. A later bind then does not resend an earlier name or phone, and a later
                // register does not resend a bind password.
                QQname = "";
                QQemail = "";
                QQphone = "";
                QQpassword = "";
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent2BaseView(R.layout.activity_qqrigest);

        handleTitle("QQ帐号绑定登录");
        initView();

        nickName = getIntent().getStringExtra("qqname");
        openid = getIntent().getStringExtra("open_id");
        appkey = getIntent().getStringExtra("appKey");
        tvQQname.setText(nickName);
        etUsername.setText(nickName);
        // Registration path: all three fields are checked for emptiness before any format check,
        // and only the first failing check shows its toast.
        btnSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VailableHelper.isEmptyString(etUsername.getText().toString())) {
                    ToastHelper.showTost(QQRegistActivity.this, "昵称不能为空",Toast.LENGTH_SHORT);
                } else if (VailableHelper.isEmptyString(etEmail.getText().toString())) {
                    ToastHelper.showTost(QQRegistActivity.this, "邮箱不能为空",Toast.LENGTH_SHORT);
                } else if (VailableHelper.isEmptyString(etPhone.getText().toString())) {
                    ToastHelper.showTost(QQRegistActivity.this, "手机号不能为空",Toast.LENGTH_SHORT);
                } else if (!Util.checkUserName(etUsername.getText().toString())) {
                    ToastHelper.showTost(QQRegistActivity.this, "昵称错误4-14个英文字符或2-7个汉字",Toast.LENGTH_SHORT);
                } else if (!Util.checkEmail(etEmail.getText().toString())) {
                    ToastHelper.showTost(QQRegistActivity.this, "请输入正确的邮箱地址",Toast.LENGTH_SHORT);
                } else if (!Util.checkPhone(etPhone.getText().toString())) {
                    ToastHelper.showTost(QQRegistActivity.this, "请输入正确的手机号码",Toast.LENGTH_SHORT);
                } else {
                    QQname = etUsername.getText().toString();
                    QQemail = etEmail.getText().toString();
                    QQphone = etPhone.getText().toString();
                    // The password is not set here, so the runnable sends the "" left by the last
                    // reset. Each tap that passes validation starts its own thread.
                    new Thread(runnable).start();
                }
            }
        });

        // Bind path: only email and password are filled, so QQname and QQphone go out as the ""
        // left by the runnable's finally block.
        btnbd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VailableHelper.isEmptyString(etBEmail.getText().toString())) {
                    ToastHelper.showTost(QQRegistActivity.this, "邮箱不能为空",Toast.LENGTH_SHORT);
                } else if (VailableHelper.isEmptyString(etBPassword.getText().toString())) {
                    ToastHelper.showTost(QQRegistActivity.this, "密码不能为空",Toast.LENGTH_SHORT);
                } else if (!Util.checkEmail(etBEmail.getText().toString())) {
                    ToastHelper.showTost(QQRegistActivity.this, "请输入正确的邮箱地址",Toast.LENGTH_SHORT);
                } else if (!Util.checkPassword(etBPassword.getText().toString())) {
                    ToastHelper.showTost(QQRegistActivity.this, "密码错误 5-20位英文、数字、符号区分大小写",Toast.LENGTH_SHORT);
                } else {
                    QQemail = etBEmail.getText().toString();
                    QQpassword = etBPassword.getText().toString();
                    new Thread(runnable).start();
                }
            }
        });
    }

    private void initView() {
        etUsername = (EditText) findViewById(R.id.et_username);
        etEmail = (EditText) findViewById(R.id.et_email);
        tvQQname = (TextView) findViewById(R.id.tv_qqname);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etBEmail = (EditText) findViewById(R.id.et_b_email);
        etBPassword = (EditText) findViewById(R.id.et_b_password);
        btnSub = (TextView) findViewById(R.id.btn_sub);
        btnbd = (TextView) findViewById(R.id.btn_bd);

    }

    /***
     * 判断是第几次QQ登录
     */
    private void setFirstLoginQq() {
        // Compares the new openid with the one stored by the previous QQ login. For the same
        // account, only IS_FIRST_LOGIN is set to false. For a different or first account, every
        // preference is cleared, versionId is rewritten from AccessNetManager, and IS_FIRST_LOGIN
        // is set to true.
        if (openid.equals(SystemParameter.getInstance(this).getString(
                "open_id", ""))) {
            SharedPreferences.Editor editor = SystemParameter
                    .getInstance(this).edit();
            editor.putBoolean(CommonAPinterface.IS_FIRST_LOGIN, false);
            editor.commit();
        } else {
            SharedPreferences.Editor editor = SystemParameter
                    .getInstance(this).edit();
            // SharedPreferences applies clear() before the puts of the same commit, whatever the
            // call order, so versionId and IS_FIRST_LOGIN survive the wipe.
            editor.clear();
            editor.putString("versionId", new AccessNetManager(this).getVersion());
            editor.putBoolean(CommonAPinterface.IS_FIRST_LOGIN, true);
            editor.commit();
        }
    }

}
