/*
 * Collects a feedback message, checks that it is not empty and that it passes the
 * special-character filter, then sends it two ways: a background thread uploads it to the app's
 * server, and it is added as a user reply to the feedback library's default conversation and
 * synced. The upload thread only reports back through mHandler message codes, and the handler
 * turns each code into a toast, closing the screen only on success. onCreate must create the
 * conversation, the views and the handler before setListeners, because a click uses all three.
 */
package wyk8.com.jla.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;

import java.util.List;

import wyk8.com.jla.config.SysPmtPinterface;
import wyk8.com.jla.net.ClientForWuyou;
import wyk8.com.jla.util.SystemParameter;
import wyk8.com.jla.util.ToastHelper;
import wyk8.com.jla.util.Util;
import wyk8.com.jla.util.VailableHelper;

public class SuggestionActivity extends BaseActivity {

	private EditText mEditText;
	private TextView mCommit;
	/**
	 * Written on the UI thread in onClick before the upload thread starts, and read by that
	 * thread.
	 */
	private String content;
	/**
	 * Server response code, set by the upload thread just before it sends GET_RESULT, so the
	 * handler reads it only after it is set.
	 */
	private String result;
	private static final int GET_RESULT = 0;
	private Handler mHandler;
	/**
	 * Display mode from settings (default 1); it drives the title, the night styling in findViews
	 * and the progress dialog.
	 */
	private int mode;
	private RelativeLayout rlSuggest;
	
	private Conversation defaultConversation; // 友盟反馈

	/**
	 * Reports by message code only: GET_RESULT after the upload returns, 6 when no secret key is
	 * stored, and 5 for any exception, which the handler shows as a network error.
	 */
	Runnable runnable = new Runnable() {
		public void run() {
			try {
				String scret_key = SystemParameter.getScert_key(SuggestionActivity.this);
				if (scret_key != null) {

					result = ClientForWuyou.getInstance(
							SuggestionActivity.this)
							.uploadSuggesstionInfo(scret_key,
									content,SystemParameter.getUserName(SuggestionActivity.this));
					mHandler.sendEmptyMessage(GET_RESULT);
				} else {
					mHandler.sendEmptyMessage(6);
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(5);
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContent2BaseView(R.layout.suggestion_layout);
		// Read before findViews, which checks mode to decide on night styling.
		mode = SystemParameter.getInstance(this).getInt("setMode", 1);
		handleTitle(R.string.suggestion_title,mode);

		defaultConversation = new FeedbackAgent(this).getDefaultConversation();
		
		findViews();
		// Set before setListeners so that mHandler already exists when a click starts the upload
		// thread.
		setHandler();
		setListeners();

	}

	@SuppressLint("HandlerLeak")
	private void setHandler() {
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Every message ends the upload, so the dialog opened in onClick is closed
				// whichever result arrives.
				dismissProgress();
				switch (msg.what) {
				case GET_RESULT:
					// Only the code "000000" counts as success and closes the screen; any other
					// code leaves the text field usable for a retry.
					if (result.equals("000000")) {
						ToastHelper
								.showTost(
										SuggestionActivity.this,
										SuggestionActivity.this
												.getString(R.string.message_commit_success),
										Toast.LENGTH_SHORT);
						finish();
					} else {
						ToastHelper
								.showTost(
										SuggestionActivity.this,
										SuggestionActivity.this
												.getString(R.string.message_commit_fail),
										Toast.LENGTH_SHORT);
					}

					break;
				case 5:
					ToastHelper.showTost(SuggestionActivity.this, SuggestionActivity.this
							.getString(R.string.base_no_network),
							Toast.LENGTH_SHORT);
					break;
				case 6:
					ToastHelper.showTost(SuggestionActivity.this,
							SuggestionActivity.this
							.getString(R.string.unable_get_Scret_key),
							Toast.LENGTH_SHORT);
					break;

				}
				super.handleMessage(msg);
			}
		};
	}

	private void findViews() {
		rlSuggest = (RelativeLayout)findViewById(R.id.rl_suggest_bg);
		mEditText = (EditText) findViewById(R.id.suggestion_content);
		mCommit = (TextView) findViewById(R.id.suggestion_sub);
		if (mode == SysPmtPinterface.MODE_NIGHT) {
			rlSuggest.setBackgroundColor(getResources().getColor(R.color.homepage_bg));
			mEditText.setTextColor(getResources().getColor(R.color.line_color));
			mEditText.setBackgroundResource(R.drawable.input_night);
			mEditText.setHintTextColor(getResources().getColor(R.color.text_input));
			// Setting a background drawable can replace the view's padding with the drawable's
			// own, so 10dp is applied again afterwards.
			mEditText.setPadding(Util.dip2px(this, 10), Util.dip2px(this, 10), Util.dip2px(this, 10), Util.dip2px(this, 10));
			mCommit.setTextColor(getResources().getColor(R.color.text_green));
			mCommit.setBackgroundResource(R.drawable.selector_small_blue_button_night);
		}
	}

	private void setListeners() {
		mCommit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimmed first, so input made only of spaces is rejected as empty.
				content = mEditText.getText().toString().trim();
				if(VailableHelper.isNotEmptyString(content)){
					if(Util.filterContent(content)){
						showProgress(SuggestionActivity.this.getString(R.string.is_submitting_message),mode);
						new Thread(runnable).start();
				
						// Safe to clear here because the upload thread reads the content field,
						// not the text box.
						mEditText.getEditableText().clear();
						
						// 友盟反馈
						defaultConversation.addUserReply(content);
						// Runs right away on the UI thread, independent of the server upload
						// result.
						sync();
						
					}else{
						ToastHelper.showTost(
								SuggestionActivity.this,
								SuggestionActivity.this
										.getString(R.string.unable_input_special_char),
								Toast.LENGTH_SHORT);
					}
				}else{
					ToastHelper.showTost(
							SuggestionActivity.this,
							SuggestionActivity.this
									.getString(R.string.unable_input_null_message),
							Toast.LENGTH_SHORT);
				}
				
			}
		});

	}
	
	/**
	 * Pushes the queued user reply; both listener callbacks are empty, so replies and send results
	 * are ignored.
	 */
	void sync() {
		Conversation.SyncListener listener = new Conversation.SyncListener() {
			@Override
			public void onReceiveDevReply(List<DevReply> replyList) {
			}
			@Override
			public void onSendUserReply(List<Reply> replyList) {
			}
		};
		defaultConversation.sync(listener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
