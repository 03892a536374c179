/*
 * Shows one zoomable image for the id passed as "SectionOfChapterID", chosen from a bundled
 * drawable, a JPEG on external storage or a default picture, and recycles that bitmap when the
 * screen is destroyed.
 */
package wyk8.com.jla.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;

import java.io.File;

import wyk8.com.jla.util.Util;
import wyk8.com.jla.view.ZoomImageView;

/**
 * 图片放大显示*
 */
public class ImageDetailsActivity extends Activity {

	private ZoomImageView zoomImageView;	
	private Bitmap bitmap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_details);
		zoomImageView = (ZoomImageView) findViewById(R.id.zoom_image_view);
		String sectionId = getIntent().getStringExtra("SectionOfChapterID");
		// A non-zero result is used as a drawable id. Zero falls back to external storage
		// /wuyou/<id>.jpg, then to image_default.
		if(Util.getBitmapByName(sectionId) != 0){
			bitmap = BitmapFactory.decodeResource(getResources(), 
					Util.getBitmapByName(sectionId));
		}else{
			File myfile = new File(Environment.getExternalStorageDirectory().getPath()+"/wuyou/"+sectionId+".jpg");
			if(myfile.exists()){
				bitmap = BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory().getPath() + "/wuyou/" + sectionId + ".jpg");
			}else{
				bitmap = BitmapFactory.decodeResource(getResources(), 
						R.drawable.image_default);
			}
		}
		zoomImageView.setImageBitmap(bitmap);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//释放bitmap
		if(bitmap != null){
			bitmap.recycle();
		}
	}
	
}
