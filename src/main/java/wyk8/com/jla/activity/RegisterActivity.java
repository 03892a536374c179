/*
 * Collects a username, the password twice, an email and a phone, checks them locally, and
 * registers a new account on a background thread. The register tap copies the fields into the *Str
 * members, and judgeRegisterMsg checks them in order. Only if all checks pass is the progress
 * dialog shown and the runnable started. The runnable calls UserRegister and posts a message code;
 * the handler built in setHandler turns it into a toast or, on success, into stored credentials
 * and a jump to HomePageActivity. Two underlined links open the login and user-agreement screens.
 */
package wyk8.com.jla.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import wyk8.com.jla.config.CommonAPinterface;
import wyk8.com.jla.entity.RegisterInfo;
import wyk8.com.jla.net.ClientForWuyou;
import wyk8.com.jla.util.SystemParameter;
import wyk8.com.jla.util.ToastHelper;
import wyk8.com.jla.util.Util;
import wyk8.com.jla.util.VailableHelper;

public class RegisterActivity extends BaseActivity {

    private EditText userName, passWd, passWdAgain, emailAddressEditText,
            telephoneEditText;
    private TextView txtAbout, txtAgreeRegister, tv_immediately_login;
    private Handler handler;
    private RegisterInfo registerinfo;
    /**
     * Message codes handled by handler. The runnable posts REGISTER on success, SERVER with the
     * server's message, or CONTACTFAIL on an exception.
     */
    private static final int REGISTER = 0;
    private static final int CONTACTFAIL = 1;
    protected static final int NETFAIL = 2;
    protected static final int EXIST = 3;
    protected static final int GET_PROVINCECITYINFOS = 4;
    protected static final int SERVER = 5;
    /**
     * Snapshot of the form taken on the register tap. The runnable and the success branch read
     * these, not the views, so edits made during the request do not change what is sent or stored.
     */
    private String userNameStr, passWdStr, passWdAgainStr, emailAddressStr,
            telephoneStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent2BaseView(R.layout.activity_register);
        setbackgroud();
        findViews();
        setHandler();
        setListeners();
    }

    @SuppressLint("HandlerLeak")
    private void setHandler() {
        // Built inside onCreate, so it runs on the UI thread. Every message closes the progress
        // dialog that the register tap opened.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                dismissProgress();
                switch (msg.what) {
                    case REGISTER:
                        ToastHelper
                                .showTost(RegisterActivity.this,
                                        getString(R.string.register_success),
                                        Toast.LENGTH_SHORT);
                        // Stores the submitted username and password together with the server's
                        // key and profile fields, and sets IS_FIRST_LOGIN to true.
                        SharedPreferences.Editor editor = SystemParameter
                                .getInstance(RegisterActivity.this).edit();
                        editor.putString("username", userNameStr);
                        editor.putString("password", passWdStr);
                        editor.putString("Scert_key",
                                registerinfo.getScert_key());
                        editor.putString("TrueName", registerinfo.getTrueName());
                        editor.putString("StudentInfoID",
                                registerinfo.getStudentInfoID());
                        editor.putString("eduUserId",
                                registerinfo.getEduUserId());
                        editor.putString("phone", registerinfo.getPhone());
                        editor.putBoolean(CommonAPinterface.IS_FIRST_LOGIN, true);
                        editor.commit();
                        Intent intent = new Intent(RegisterActivity.this,
                                HomePageActivity.class);
                        startActivity(intent);
                        // Finishing after startActivity keeps the registration screen out of the
                        // back stack once the home page is open.
                        finish();
                        break;
                    case CONTACTFAIL:
                        ToastHelper.showTost(RegisterActivity.this,
                                getString(R.string.illegal_logging),
                                Toast.LENGTH_SHORT);
                        break;
                    case NETFAIL:
                        ToastHelper.showTost(RegisterActivity.this,
                                getString(R.string.base_no_network),
                                Toast.LENGTH_SHORT);
                        break;
                    case EXIST:
                        ToastHelper.showTost(RegisterActivity.this,
                                getString(R.string.username_exist),
                                Toast.LENGTH_SHORT);
                        break;
                    // SERVER carries the server's response message in msg.obj, which becomes the
                    // toast text.
                    case SERVER:
                        ToastHelper.showTost(RegisterActivity.this,
                                (String) msg.obj, Toast.LENGTH_SHORT);
                        break;
                }
            }
        };

    }

    private void findViews() {
        txtAgreeRegister = (TextView) findViewById(R.id.txtAgreeRegister);
        userName = (EditText) findViewById(R.id.userName);
        passWd = (EditText) findViewById(R.id.passWd);
        passWdAgain = (EditText) findViewById(R.id.passWdAgain);
        emailAddressEditText = (EditText) findViewById(R.id.emailAdress);
        telephoneEditText = (EditText) findViewById(R.id.telephone);
        txtAbout = (TextView) findViewById(R.id.textAbout);
        tv_immediately_login = (TextView) findViewById(R.id.immediately_login);

        // setFlags replaces the paint's whole flag set, so after this call the underline is the
        // only flag on these two labels.
        txtAbout.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 设置底线
        tv_immediately_login.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 设置底线
    }

    private void setListeners() {

        // Drops the underline while the label is pressed and restores it on release, and
        // invalidate redraws the label with the new flags. Returning false leaves the touch
        // unconsumed, so the click listener set below still fires.
        tv_immediately_login.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        tv_immediately_login.getPaint().setFlags(
                                Paint.LINEAR_TEXT_FLAG);
                        break;
                    case MotionEvent.ACTION_UP:
                        tv_immediately_login.getPaint().setFlags(
                                Paint.UNDERLINE_TEXT_FLAG);
                        break;
                }
                v.invalidate();
                return false;
            }
        });
        // Same pressed-state underline swap as above, applied to the user-agreement link.
        txtAbout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        txtAbout.getPaint().setFlags(Paint.LINEAR_TEXT_FLAG);
                        break;
                    case MotionEvent.ACTION_UP:
                        txtAbout.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        break;
                }
                v.invalidate();
                return false;
            }
        });
        tv_immediately_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(RegisterActivity.this,
                        LoginActivity.class));
            }
        });

        // Register
        txtAgreeRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads every field on each tap, so a second tap after a failed check validates
                // the current text again.
                userNameStr = userName.getText().toString();
                passWdStr = passWd.getText().toString();
                passWdAgainStr = passWdAgain.getText().toString();
                emailAddressStr = emailAddressEditText.getText().toString();
                telephoneStr = telephoneEditText.getText().toString();
                if (judgeRegisterMsg(userNameStr, passWdStr, passWdAgainStr,
                        emailAddressStr, telephoneStr)) {
                    // The progress dialog appears only after validation passes; the handler
                    // dismisses it whatever the result.
                    showProgress(getString(R.string.is_submitting_register), 1);
                    new Thread(runnable).start();
                }
            }
        });

        // Go to User Agreement
        txtAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RegisterActivity.this,
                        ServiceActivity.class));
            }
        });

    }

    /**
     * Network call off the UI thread. App_key comes from stored preferences and defaults to ""
     * when none was saved. Success means a response code of exactly "000000".
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                String appKey = SystemParameter.getInstance(RegisterActivity.this).getString("App_key", "");
                registerinfo = ClientForWuyou.getInstance(RegisterActivity.this)
                        .UserRegister(" ", userNameStr, passWdStr, emailAddressStr, telephoneStr, appKey);

                if (null != registerinfo
                        && registerinfo.getRspCode().equals("000000")) {
                    handler.sendEmptyMessage(REGISTER);
                } else {
                    Message dMessage = Message.obtain();
                    dMessage.what = SERVER;
                    dMessage.obj = registerinfo.getRspMsg();
                    handler.sendMessage(dMessage);
                }
            } catch (Exception e) {
                // Any exception thrown while requesting or reading the response becomes
                // CONTACTFAIL, shown as the illegal_logging toast.
                handler.sendEmptyMessage(CONTACTFAIL);
            }
        }
    };


    /**
     * Runs the checks in a fixed order and stops at the first failure, showing its toast. It
     * returns true only when every check passes. Example: a valid username with a password whose
     * confirmation differs by one character reaches the equals test and shows ensure_passeword,
     * and email and phone are not checked yet. An empty password and a badly formed one show the
     * same message.
     */
    private boolean judgeRegisterMsg(String account, String passwd,
                                     String passwdAgain, String emailAddressStr, String telephoneStr) {
        boolean flag = false;

        if (!Util.checkUserName(account) || !Util.filterContent(account))//判断账号
            ToastHelper.showTost(this, getString(R.string.username_incorrect_format), Toast.LENGTH_LONG);
        else if (VailableHelper.isEmptyString(passwd))
            ToastHelper.showTost(this, getString(R.string.pwdAgain_incorrect_format), Toast.LENGTH_LONG);
        else if (!Util.checkPassword(passwd) || !Util.filterContent(passwd))//判断密码
            ToastHelper.showTost(this, getString(R.string.pwdAgain_incorrect_format), Toast.LENGTH_LONG);
        else if (VailableHelper.isEmptyString(passwdAgain))
            ToastHelper.showTost(this, getString(R.string.pwdAgain_input_null), Toast.LENGTH_LONG);
        else if (!passwd.equals(passwdAgain))
            ToastHelper.showTost(this, getString(R.string.ensure_passeword), Toast.LENGTH_LONG);
        else if (!Util.checkEmail(emailAddressStr))
            ToastHelper.showTost(this, getString(R.string.email_input_null), Toast.LENGTH_LONG);
        else if (!Util.checkPhone(telephoneStr))
            ToastHelper.showTost(this, getString(R.string.telephone_input_error), Toast.LENGTH_LONG);
        else
            flag = true;
        return flag;

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the progress dialog if it is showing and leaves the screen open. The request
        // thread keeps running, and its handler message still arrives. Otherwise back finishes the
        // activity. The method returns false for every key.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (isProgressBarShow()) {
                    dismissProgress();
                } else {
                    finish();
                }
                break;
        }
        return false;
    }


    /**
     * MobclickAgent analytics sessions are paired with the lifecycle: resumed here and paused in
     * onPause below.
     */
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
