package wyk8.com.jla.activity.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信简化版回调Activity
 * 需要在自己的包名下创建wxapi包，然后创建名为WXEntryActivity的类并继承WXCallbackActivity即可，应用在收到回调的时候，会自动调用WXCallbackActivity的方法。
 * 
 */
public class WXEntryActivity extends WXCallbackActivity{
}
