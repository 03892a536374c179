/*
 * Wraps one inflated answer row that holds a radio button, a check box and a PhotoInTextView for
 * mixed text and images. Only the control that matches single or multiple choice is made visible.
 * Tapping anywhere on the row clicks that control, and for single choice it also posts the row's
 * id to the handler. Both controls are registered with the application object when the row is
 * built.
 */
package wyk8.com.jla.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import wyk8.com.jla.activity.R;
import wyk8.com.jla.util.MyApplication;

/**
 * 包含文本，图片 的 多选题或者单选题
 * */
@SuppressLint("HandlerLeak")
public class PhotoInRadioButtom {
	/** radioButton， textView 的主视图 */
	private View mainView;
	/** 单选 框 */
	private RadioButton radioButton;
	/** 此题的id */
	private int id;
	/** 多选框 */
	private CheckBox checkBox;
	/** 显示文本与图片的视图 */
	private PhotoInTextView textView;
	/** 是单选还是多选 */
	private boolean isSingle = false;
	/**
	 * Receives an empty message whose what is this row's id after each single-choice tap.
	 */
	private Handler checkHandler;
	/**
	 * @param isSingle true 为单选 false 为多选
	 * */
	@SuppressLint("InflateParams")
	public PhotoInRadioButtom(Context context,boolean isSingle,Handler handler) {
	
		this.isSingle = isSingle;
		this.checkHandler = handler;
		mainView = LayoutInflater.from(context).inflate(R.layout.item_radiobtn, null);
		radioButton = (RadioButton)mainView.findViewById(R.id.rb_prb);
		textView = (PhotoInTextView)mainView.findViewById(R.id.tv_prb);
		checkBox = (CheckBox)mainView.findViewById(R.id.cb_prb);
		MyApplication.getInstance().addCheckBox(checkBox);
		MyApplication.getInstance().addRadioButton(radioButton);
		if (isSingle){
			radioButton.setVisibility(View.VISIBLE);
		}else{
			checkBox.setVisibility(View.VISIBLE);
		}
		//视图的点击事件 
		mainView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (PhotoInRadioButtom.this.isSingle){
					radioButton.performClick();
					// Sent after performClick, so the radio button is already checked when the
					// message arrives. The id is 0 until setId is called.
					checkHandler.sendEmptyMessage(id);
				}else{
					checkBox.performClick();
				}
			}
		});
	}
	
	/**
	 * 为 RadioButton 设置文本
	 * @param content  文本内容
	 * */
	public void setText(String content){
		textView.setTextContent(content);
	}
	/** 是否选中 */
	public boolean isChecked(){
		// Reads only the visible control, so the hidden one's state never counts.
		return isSingle ? radioButton.isChecked(): checkBox.isChecked();
	}
	/** 为 RadioButton 设置为选中 状态
	 * @param isChecked true 为选中状态false 为取消选中
	 * */
	public void setChecked(boolean isChecked){
		if (isSingle){
			radioButton.setChecked(isChecked);
		} else {
			checkBox.setChecked(isChecked);
		}
	}
	/** 获取此题的ID */
	public int getId() {
		return id;
	}
	/** 为 RadioButton 设置id */
	public void setId(int id) {
		this.id = id;
	}
	/** 获取主要是view*/
	public View getView(){
		return mainView;
	}

	public void setClickable(boolean isClickable){
		// Disabling the row stops its tap listener from firing.
		mainView.setEnabled(isClickable);
	}
	
	public void setClickable(boolean isClickable,boolean isOnlyShow){
		setClickable(isClickable);
	}
	
	public void clearAll(){
		// Removes every view that setText added, so the next setText starts from an empty row.
		textView.removeAllViews();
	}
}
