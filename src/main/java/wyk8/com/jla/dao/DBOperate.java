/*
 * Copies a database file bundled in the app's assets into the platform directory for the app's
 * databases. It can also check whether that file exists and delete it. getInstance keeps one
 * shared instance but replaces the static context on each call, and every method uses whichever
 * context came last. CopyToDataBases casts that context to WelcomeActivity to post message 0 after
 * a successful copy, so the last caller must be that activity.
 */
package wyk8.com.jla.dao;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import wyk8.com.jla.activity.WelcomeActivity;

/**
 * 数据库操作
 * 
 * 1、初始化时，把assets目录下的数据库导入到【databases】中
 * 2、导出，导入交由其他管理类执行
 * 3、删除数据库
 */
public class DBOperate {
	private static DBOperate dbOperate;
	/**
	 * The static context is overwritten by every getInstance call, even when the instance already
	 * exists.
	 */
	private static Context context;

	public static DBOperate getInstance(Context MyContext) {
		context = MyContext;
		if (dbOperate == null) {
			dbOperate = new DBOperate();
		}
		return dbOperate;
	}

	/*
	 * 把assets中的数据库文件释放到应用的databases目录，完成后通知WelcomeActivity
	 */
	public void CopyToDataBases(String name) {
		InputStream is = null;
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		boolean copied = false;
		try {
			// 获得Assets中数据库文件的输入流
			is = context.getAssets().open(name);
			
			bis = new BufferedInputStream(is);
			
			Log.d("hesai", Environment.getDataDirectory().getPath());
			
			// 本地数据库文件路径：context.getDatabasePath(name)所在目录（设备上为/data/data/<包名>/databases）
			StringBuffer dbDirectory = new StringBuffer();
			dbDirectory.append(context.getDatabasePath(name).getParent());
			
			File file = new File(dbDirectory.toString());
			// Creates the databases directory when it is missing, because the output file below
			// cannot be created without it.
			if (!file.exists() || (file.exists() && !file.isDirectory())) {
				file.mkdir();
			}
			
			// 创建字节流输出管道
			File dbFile = new File(file.getPath() + File.separatorChar + name);
			if (!dbFile.exists() || (dbFile.exists() && !dbFile.isFile())) {
				dbFile.createNewFile();
			}
			// FileOutputStream truncates an existing file, so an older copy is fully replaced.
			bos = new BufferedOutputStream(new FileOutputStream(dbFile));
			
			// Copies in 1024-byte chunks. For example, a 2500-byte file is read as 1024, 1024 and
			// 452 bytes, and the next read returns -1.
			byte[] buffer = new byte[1024];
			int len;
			while((len = bis.read(buffer)) != -1){
				bos.write(buffer, 0, len);
			}
			bos.flush();
			Log.d("hesai", "导入完毕");
			// Set only after the last write and the flush, so any IOException before this point
			// leaves it false.
			copied = true;
			
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (bis != null) {
					bis.close();
				}
				if(bos != null){
					bos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Runs after the streams close. On success WelcomeActivity's handler gets message 0.
			// On failure the partly written file is deleted, so CheckDBExsists will not report it
			// as present.
			if (copied) {
				// 发消息到消息队列
				((WelcomeActivity)context).getHandler().sendEmptyMessage(0);
			} else {
				deleteDB(name);
			}
		}
	}

	/**
	 * 判断数据库是否存在
	 * 
	 * @return boolean
	 */
	public boolean CheckDBExsists(String name) {
		// Stays true only when the parent path is a directory and the named entry in it is a
		// regular file.
		boolean exists = true;
		// 应用databases目录下的数据库文件
		StringBuffer dbDirectory = new StringBuffer();
		dbDirectory.append(context.getDatabasePath(name).getParent());
		File file = new File(dbDirectory.toString());
		if (!file.exists() || (file.exists() && !file.isDirectory())) {
			exists = false;
		} else {
			File dbFile = new File(file.getPath() + File.separatorChar + name);
			if (!dbFile.exists() || (dbFile.exists() && !dbFile.isFile())) {
				exists = false;
			}
		}
		return exists;

	}
	
	/**
	 * 删除数据库
	 * */
	public void deleteDB(String name){
		// 数据库路径
		StringBuffer dbDirectory = new StringBuffer();
		dbDirectory.append(context.getDatabasePath(name).getParent())
				.append(File.separatorChar).append(name);
		File file = new File(dbDirectory.toString());
		if(file.exists()){
			// Removes only the file and leaves the databases directory in place.
			file.delete();
		}
	}

}
