// Stand-in for the legacy Tencent QQ SDK's http Callback.
package com.tencent.tauth.http;

public interface Callback
{
	void onSuccess(Object result);

	void onFail(int ret, String msg);

	void onCancel(int flag);
}
