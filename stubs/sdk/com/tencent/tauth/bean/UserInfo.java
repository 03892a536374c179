// Stand-in for the legacy Tencent QQ SDK's UserInfo bean.
package com.tencent.tauth.bean;

public class UserInfo
{
	private final String nickName;

	public UserInfo(String nickName)
	{
		this.nickName = nickName;
	}

	public String getNickName()
	{
		return nickName;
	}
}
