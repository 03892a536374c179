// Stand-in for the Umeng update SDK's UmengDialogButtonListener (status 5 = "update now").
package com.umeng.update;

public interface UmengDialogButtonListener
{
	void onClick(int status);
}
