/*
 * Loads one image on a background thread. It reads a cache file under external storage when one
 * exists and otherwise fetches from the network, then reports to a TransferHandle on the thread
 * that created the instance. loadImage stores the handle, the URL and the derived file name in
 * fields that the worker and the handler read later, so each load needs its own instance.
 */
package wyk8.com.jla.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import wyk8.com.jla.net.NetOperation;

@SuppressLint("HandlerLeak")
public class BitmapService {
	private static final String TAG = "BitmapService";
	private TransferHandle httpHandle = null;
	private String imageUrl;
	private String trueName;

	public void loadImage(TransferHandle httpHandle, String imageUrl) {
		this.httpHandle = httpHandle;
		this.imageUrl = imageUrl;
		String[] uStrings = imageUrl.split("/");
		// The file name is the last '/'-separated part of the URL, so a URL ending in /img/cat.png
		// gives cat.png. Because split drops trailing empty strings, a URL ending in /img/ gives
		// img.
		trueName = uStrings[uStrings.length - 1];
		MyRunnable myRunnable = new MyRunnable(imageUrl);
		new Thread(myRunnable).start();
	}

	/**
	 * 下载图片
	 */
	private void downloadImage(String url) {
		HttpURLConnection connection = null;
		BufferedInputStream inputStream = null;
		BufferedOutputStream outputStream = null;
		// Only logs the storage state; the download is attempted either way.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Log.d("TAG", "monted sdcard");// 已经读取了sd卡
		} else {
			Log.d("TAG", "has no sdcard");
		}
		try {
			URL downloadUrl = new URL(url);
			connection = (HttpURLConnection) downloadUrl.openConnection();
			// Waits up to 5 seconds to connect and 15 seconds on each read. A timeout lands in the
			// catch below.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(15000);
			connection.setRequestMethod("GET");

			InputStream in = connection.getInputStream();
			inputStream = new BufferedInputStream(in);

			// 将图片保存到外部存储中
			File imageFile = new File(getImagePath());
			FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
			outputStream = new BufferedOutputStream(fileOutputStream);

			byte[] b = new byte[1024];
			int len;
			while ((len = inputStream.read(b)) != -1) {
				outputStream.write(b, 0, len);
				outputStream.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 下载中断时删除残缺的缓存文件，下次重新下载
			new File(getImagePath()).delete();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
				if (connection != null) {
					connection.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds the path from trueName, so it is valid only after loadImage has set that field. The
	 * directory is created if missing.
	 */
	private String getImagePath() {
		// 图片保存路径
		String path = Environment.getExternalStorageDirectory().getPath()
				+ "/wuyou/";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		path += trueName;
		return path;
	}

	/**
	 * Created with the no-argument constructor, so it binds to the Looper of the thread that
	 * constructs BitmapService, and that thread must have one. Callbacks run there: what 0 goes to
	 * onFail, anything else to onSucess with the bitmap.
	 */
	private Handler downLoadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				httpHandle.onFail(imageUrl);
			} else {
				httpHandle.onSucess(imageUrl, msg.obj);
			}
		}
	};

	public class MyRunnable implements Runnable {
		private String url;

		public MyRunnable(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			Bitmap bitmap = null;
			try {
				File file = new File(Environment
						.getExternalStorageDirectory().getPath()
						+ "/wuyou/" + trueName);
				if (file.exists()) {
					bitmap = BitmapFactory.decodeFile(Environment
							.getExternalStorageDirectory().getPath()
							+ "/wuyou/" + trueName);
				} else {
					// On a cache miss the bitmap for this result is decoded from
					// NetOperation.download. downloadImage then fetches the URL again to fill the
					// cache, and this finishes before the result is posted.
					bitmap = BitmapFactory.decodeStream(NetOperation
							.download(url));
					downloadImage(url);
				}
			} catch (IOException e) {
				Logger.e(TAG, "Image DownLoad fail,Maybe Url is Wrong!");
			}

			// A null bitmap, from a failed decode or the IOException above, is reported as
			// failure.
			if (bitmap != null) {
				Message message = Message.obtain();
				message.obj = bitmap;
				message.what = 1;
				downLoadHandler.sendMessage(message);
			} else {
				downLoadHandler.sendEmptyMessage(0);
			}

		}

	}

}
