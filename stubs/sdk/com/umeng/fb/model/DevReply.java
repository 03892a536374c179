// Stand-in for the Umeng feedback SDK's DevReply: a reply written by the developer.
package com.umeng.fb.model;

public class DevReply extends Reply
{
	public DevReply(String content)
	{
		super(content);
	}
}
