/*
 * Shows a dialog-styled screen whose text and OK button are coloured for day or night mode, from
 * the saved "setMode" value. onCreate reads the mode and the "GOTO" extra, initData finds and
 * styles the views, and setListener then decides whether the OK button closes the screen.
 */
package wyk8.com.jla.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import wyk8.com.jla.config.SysPmtPinterface;
import wyk8.com.jla.util.SystemParameter;
import wyk8.com.jla.util.Util;
import wyk8.com.jla.view.TextPage;

public class DialogActivity extends BaseActivity{

	private TextPage tpContentDisplay;
	private TextView tvOkBtn;
	private String whereFromDialog;
	private TextView tvPackageContent, tvPackageKnowBtn;
	private LinearLayout llDialogBg, llOkButton;
	private int mode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_activity);
		mode = SystemParameter.getInstance(this).getInt("setMode", 1);
		
		// Read before setListener runs, since that method depends on it.
		whereFromDialog = getIntent().getStringExtra("GOTO");
		initData();
		setListener();
		
	}
	
	public void initData(){
		tpContentDisplay = (TextPage) findViewById(R.id.tp_content_display);
		// Fixed dark grey default, replaced below by the colour for the current mode.
		tpContentDisplay.setTextColor(Color.rgb(33, 33, 33));
		tvOkBtn = (TextView) findViewById(R.id.tv_ok_button);
		tvPackageContent = (TextView) findViewById(R.id.tv_content_display);
		tvPackageContent.setTextColor(Color.rgb(33, 33, 33));
		tvPackageKnowBtn = (TextView) findViewById(R.id.tv_know_ok);
		
		llDialogBg = (LinearLayout) findViewById(R.id.ll_dialog_bg);
		llOkButton = (LinearLayout) findViewById(R.id.ll_ok_button);
		
		if(mode == SysPmtPinterface.MODE_DAY){
			tpContentDisplay.setTextColor(getResources().getColor(R.color.chart_text_color));
			tvOkBtn.setBackgroundResource(R.drawable.selector_small_blue_button);
			// Padding is set after the background, since assigning a background drawable can
			// replace a view's padding with the drawable's own.
			tvOkBtn.setPadding(Util.dip2px(this, 25), Util.dip2px(this, 2),
					   Util.dip2px(this, 25), Util.dip2px(this, 2));
			
			tvPackageContent.setTextColor(this.getResources().getColor(R.color.chart_text_color));
			llOkButton.setBackgroundResource(R.drawable.dialog_blue_bg);
			llOkButton.setPadding(0, Util.dip2px(this, 5), 0, Util.dip2px(this, 5));
			tvOkBtn.setTextColor(Color.WHITE);
		}else{
			// Only night mode replaces the dialog background; day mode keeps the one defined in
			// the layout.
			llDialogBg.setBackgroundResource(R.drawable.dialog_black_bg);
			tpContentDisplay.setTextColor(getResources().getColor(R.color.gray_upload));
			tvOkBtn.setBackgroundResource(R.drawable.selector_doexam_night);
			tvOkBtn.setPadding(Util.dip2px(this, 25), Util.dip2px(this, 2),
					   Util.dip2px(this, 25), Util.dip2px(this, 2));
			
			tvPackageContent.setTextColor(this.getResources().getColor(R.color.gray_upload));
			llOkButton.setBackgroundResource(R.drawable.dialog_blue_bg_night);
			llOkButton.setPadding(0, Util.dip2px(this, 5), 0, Util.dip2px(this, 5));
			tvOkBtn.setTextColor(Color.rgb(204, 204, 204));
		}
	}
	public void setListener(){
		// The OK button gets a finish listener unless GOTO is "zonghe". With the constant first, a
		// missing extra still gets the listener; with "zonghe" no click handler is set here.
		if(!"zonghe".equals(whereFromDialog)){
			tvOkBtn.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		
	}
	
	
}
