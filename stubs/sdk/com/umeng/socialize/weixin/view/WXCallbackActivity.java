// Stand-in for the Umeng socialize SDK's WeChat callback activity: WeChat is not used here, so it
// is a plain Activity.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity
{
}
