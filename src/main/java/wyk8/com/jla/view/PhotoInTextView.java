/*
 * Lays out a string as a vertical column of TextViews and ImageViews, splitting it at each "<img"
 * tag. Text before a tag becomes a TextView, and the tag becomes an ImageView backed by a drawable
 * found by name. The remainder is parsed again until no tag is left. Touching text posts message 0
 * to an optional handler, and tapping an image opens ImageDetailsActivity with the image name. The
 * context passed to either constructor must be an Activity, because it is cast and later used to
 * start that screen.
 */
package wyk8.com.jla.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wyk8.com.jla.activity.ImageDetailsActivity;
import wyk8.com.jla.activity.R;
import wyk8.com.jla.util.MyApplication;
import wyk8.com.jla.util.TransferHandle;
import wyk8.com.jla.util.Util;
import wyk8.com.jla.util.VailableHelper;

/**
 * 显示任意 number 张图片， 将图片文字混合显示
 * */
public class PhotoInTextView extends LinearLayout implements TransferHandle{

	private Handler handler;
	private Activity activity;
	private List<ImageView> imageViews;
	
	public PhotoInTextView(Context context,AttributeSet attrs) {
		super(context, attrs);
		activity = (Activity)context;
		imageViews = new ArrayList<ImageView>();
		setOrientation(LinearLayout.VERTICAL);
	}

	public PhotoInTextView(Context context) {
		super(context);
		activity = (Activity)context;
		imageViews = new ArrayList<ImageView>();
		setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * 为 多选时 ，设置文本内容，若文本中含有图片则显示图片
	 * @param content 文本内容
	 * @param handler 按下文本时接收消息
	 * */
	public void setTextContent(String content, Handler handler){
		this.handler = handler;
		setTextContent(content);
	}
	
	/**
	 * 为 多选 设置文本内容，若文本中含有图片则显示图片
	 * @param content 文本内容
	 * */
	public void setTextContent(String content) {
		if(content == null) {
			return;
		}
		int index = content.indexOf("<img");
		if(index == -1) {
			setText(content);
			return;
		}
		// For "ab<img src='x'>cd" the first pass adds text "ab" and image "x", leaving "cd", which
		// the check after the loop adds as text.
		while(index != -1) {
			content = setTextWithImage(content, index);
			index = content.indexOf("<img");
		}
		if(!TextUtils.isEmpty(content)) {
			setText(content);
		}
	
	}

	/** 设置文本和图片 */
	private String setTextWithImage(String content, int index) {
		
		if(content.substring(index).startsWith("<img")) {
			String stringText = content.substring(0, index);
			// The tag must be closed by a later '>' for this cut to isolate it.
			String stringImage = content.substring(index, content.indexOf(">", index) + 1);
			content = content.substring(content.indexOf(">", index) + 1);
			if(VailableHelper.isNotEmptyString(stringText)) {
				setText(stringText);
			}
			if(VailableHelper.isNotEmptyString(stringImage)) {
				setImage(stringImage);
			}
		}
		return content;
	}
	
	// 设置图片
	private void setImage(String stringImage) {
		// Takes the part between the first two single quotes, so a tag without a quote throws. For
		// example, "<img src='x'>" yields "x".
		final String imageUrl = stringImage.split("'")[1];
		ImageView iv = new ImageView(getContext());
		iv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.setPadding(0, 10, 0, 10);
		int id = Util.getBitmapByName(imageUrl);
		// A lookup result of 0 means no drawable was found, so the app logo is shown instead.
		if (id==0) {
			iv.setImageResource(R.drawable.app_logo);
		} else {
			iv.setImageResource(id);
		}
		addView(iv); 
		iv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(),ImageDetailsActivity.class);
				intent.putExtra("SectionOfChapterID", imageUrl);
				activity.startActivity(intent);
			}
		});
	}

	
	// 设置文本
	private void setText(String stringText) {
		TextView textview = new TextView(getContext());
		textview.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		textview.setTextSize(16);
		textview.setText(stringText);
		textview.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 if(event.getAction() == MotionEvent.ACTION_DOWN) {
					 if(handler != null)
						 handler.sendEmptyMessage(0); 
				 }
				// Returning false leaves the touch unconsumed, so normal handling of the event
				// continues.
				return false;
			}
		});
		
		MyApplication.getInstance().addViewToText(textview);
		addView(textview);
	}

	@Override
	public void onFail(String message) {
		
	}

	@Override
	public void onSucess(String tranceId, Object rspData) {
		// Sets the loaded bitmap on each tracked ImageView whose tag equals the transaction id.
		for (ImageView iv : imageViews) {
			if (tranceId.equals(iv.getTag())) {
				iv.setImageBitmap((Bitmap) rspData);	
			}
		}
	}

}
