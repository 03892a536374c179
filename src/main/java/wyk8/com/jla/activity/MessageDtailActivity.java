/*
 * Shows one message passed in by the launching intent: its title and formatted time go into two
 * text views and its web URL is loaded into a WebView. onCreate inflates the layout into the base
 * view, binds the views, installs the WebView callbacks and then fills the data, so the views must
 * be bound before initData runs. A progress indicator is shown once the load starts and is
 * dismissed by the chrome client when page progress reaches 100.
 */
package wyk8.com.jla.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;

import wyk8.com.jla.entity.MessageDto;

/**
 * 消息详情
 */
public class MessageDtailActivity extends BaseActivity {

	private TextView tvTitle;
	private TextView tvTime;
	private WebView webView;
	private MessageDto messageDto;
	private SimpleDateFormat sdf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent2BaseView(R.layout.activity_message_dtail);
		this.handleTitle(R.string.message_title);
		findViews();
		setListeners();
		initData();
	}

	@SuppressLint("SimpleDateFormat")
	private void initData() {
		Intent intent = getIntent();
		// The launching intent must carry a MessageDto under the key "message"; the title, time
		// and URL below are all read from it.
		messageDto = (MessageDto) intent.getSerializableExtra("message");
		tvTitle.setText(messageDto.getMessageTitle());
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long time = messageDto.getMessageTime();
		// The long is formatted as milliseconds since the epoch, in the device's default time
		// zone, into the pattern above.
		tvTime.setText(sdf.format(time));
		webView.loadUrl(messageDto.getWebUrl());
		showProgress("正在加载", 1);
	}

	private void setListeners() {
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress runs from 0 to 100, so the indicator stays up until the page reports
				// that loading is complete.
				if (newProgress == 100) {
					dismissProgress();
				}
			}
		});

		webView.setWebViewClient(new WebViewClient());

	}

	class webViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

	}

	private void findViews() {
		tvTitle = (TextView) findViewById(R.id.tv_message_title);
		tvTime = (TextView) findViewById(R.id.tv_message_time);
		webView = (WebView) findViewById(R.id.wb_message_dtail);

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
