/*
 * Creates a new BitmapService for each call, so separate loads never share its per-request fields.
 */
package wyk8.com.jla.util;

/***
 * 该类作为调用各个层的中间件
 */
public class DataHandleHelper {
	/**
	 * 图片加载处理逻辑
	 */
	public static void loadImage(TransferHandle httpHandle,String imageUrl){
		BitmapService bitmapService=new BitmapService();
		bitmapService.loadImage(httpHandle,imageUrl);
	}
}
