/*
 * Shows and hides two overlay views through the system WindowManager: a container whose inner
 * content callers replace, and a data-modify dialog with a title, a text field, a password section
 * and a spinner. Both layouts are inflated once in the constructor and reused on every show. The
 * two views share one params object and one shown flag, so isShow does not tell which of them is
 * attached.
 */
package wyk8.com.jla.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import wyk8.com.jla.activity.R;

/***
 * 该类作为弹出框的封装类,供外部使用
 */
public class AlertDialogHelper {
	private WindowManager windowManager; //WindowManager对象
	
	private LayoutParams wmParams; //WindowManager参数  
	
	/**
	 * Set by both show methods and cleared by both dismiss methods. Callers check it before
	 * showing, because WindowManager.addView throws for a view that is already attached.
	 */
	private  boolean isDialogShow=false;
	
	/***
	 * 弹出框的View对象,使用者可以通过修改这个View的内容实现各式各样的弹出框
	 */
	private View dialogView; //主View对象
	
	private LinearLayout llContent;
	
	private LinearLayout ll_bg;

	private TextView tv_title;
	private EditText et_modify;
	private Spinner sp_modify;
	private LinearLayout pwdDialogLayout;
	private TextView tv_cancel;
	private TextView tv_ok;
	private View normalDialogView;
	
	/***
	 * 构造函数,对所需要对象和参数进行实例化
	 * @param context ,上下文
	 */
	public AlertDialogHelper(Context context){
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE); //获取WindowManager  
		wmParams = new LayoutParams(); 
		//窗口不获取焦点,不接收按键事件
		wmParams.format = PixelFormat.RGBA_8888;
		wmParams.flags=LayoutParams.FLAG_NOT_FOCUSABLE;
		//获取的是AlertDialog的内容View
		LayoutInflater inflater=LayoutInflater.from(context);
		// Inflated without a parent; WindowManager becomes its parent when it is added.
		dialogView= inflater.inflate(R.layout.inner_dialog, null);
		//获取的是AlertDialog的修改数据View
		normalDialogView = inflater.inflate(R.layout.dialog_datamodify, null);
		//初始化其他
		initViews();
	}
	
	private void initViews(){
		llContent=(LinearLayout)dialogView.findViewById(R.id.ll_content);
		ll_bg = (LinearLayout) dialogView.findViewById(R.id.ll_bg);
		tv_title = (TextView) normalDialogView.findViewById(R.id.tv_title);
		et_modify = (EditText) normalDialogView.findViewById(R.id.et_modify);
		pwdDialogLayout = (LinearLayout) normalDialogView.findViewById(R.id.pwd_dialog);
		tv_ok = (TextView) normalDialogView.findViewById(R.id.tv_ok);
		tv_cancel = (TextView) normalDialogView.findViewById(R.id.tv_cancle);
		sp_modify = (Spinner) normalDialogView.findViewById(R.id.sp_modify);
		// Both buttons only remove the modify dialog.
		tv_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissNormalDialog();
			}
		});
		tv_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissNormalDialog();
			}
		});
	}
	
	/**
	 * A v that already has another parent makes addView throw.
	 */
	public void setContentView(View v){
		llContent.removeAllViews();
		llContent.addView(v,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * Attaches the modify dialog and shows one input per dialogType: 1 the text field, 2 the
	 * password section, 3 the spinner. Any other value keeps the visibilities left by the previous
	 * show.
	 */
	public void showNormalDialog(String title,int dialogType){
		
			tv_title.setText(title);
			// 修改数据的对话框要输入文字，窗口须可获取焦点
			LayoutParams normalParams = new LayoutParams();
			// Works on a copy, so clearing the flag leaves the shared wmParams not focusable for
			// the container view.
			normalParams.copyFrom(wmParams);
			normalParams.flags &= ~LayoutParams.FLAG_NOT_FOCUSABLE;
			windowManager.addView(normalDialogView, normalParams); //最后添加内容显示View
			isDialogShow=true;
			switch(dialogType){
			case 1:
				et_modify.setVisibility(View.VISIBLE);
				pwdDialogLayout.setVisibility(View.GONE);
				sp_modify.setVisibility(View.GONE);
				break;
			case 2:
				et_modify.setVisibility(View.GONE);
				pwdDialogLayout.setVisibility(View.VISIBLE);
				sp_modify.setVisibility(View.GONE);
				break;
			case 3:
				et_modify.setVisibility(View.GONE);
				pwdDialogLayout.setVisibility(View.GONE);
				sp_modify.setVisibility(View.VISIBLE);
				break;
			}
			
	}
	
	public void dismissNormalDialog(){
		isDialogShow=false;
		if(dialogView!=null){
			windowManager.removeView(normalDialogView);
		}
	}
	
	/***
	 * 显示AlertDialog
	 * 该方法将弹出框View添加到系统Window中,窗口标记为FLAG_NOT_FOCUSABLE
	 */
	public void showAlertDialog(){
			// Not guarded here; DialogHelper checks isShow before calling it.
			windowManager.addView(dialogView, wmParams); //最后添加内容显示View
			isDialogShow=true;
	}
	
	/***
	 * 清除AlertDialog,
	 * 该方法通过windowManager将View从Window中删除
	 */
	public void dismissAlertDialog(){
		isDialogShow=false;
		if(dialogView!=null){
			windowManager.removeView(dialogView);
		}
	}
	
	public boolean isShow(){
		return isDialogShow;
	}
	
	/**
	 * Returns the shared object itself. Edits take effect when upDateView runs while the container
	 * is showing.
	 */
	public LayoutParams getLayoutParams(){
		return wmParams;
	}
	
	/***
	 * 更新AlertDialog中的内容
	 */
	public void upDateView(){
		// Valid only while the container is attached.
		windowManager.updateViewLayout(dialogView, wmParams);  // 变化后，需要更新View
	}
	
	/**
	 * 获取弹出框的背景容器
	 */
	public LinearLayout getLl_bg() {
		return ll_bg;
	}
}
