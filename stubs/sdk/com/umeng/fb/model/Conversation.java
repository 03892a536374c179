// Stand-in for the Umeng feedback SDK's Conversation: keeps the user's replies; a sync "sends" the
// ones not yet sent and, with no developer on the other side, receives no replies.
package com.umeng.fb.model;

import java.util.ArrayList;
import java.util.List;

public class Conversation
{
	public interface SyncListener
	{
		void onReceiveDevReply(List<DevReply> replyList);

		void onSendUserReply(List<Reply> replyList);
	}

	private final List<Reply> replies = new ArrayList<Reply>();
	private int sent;

	public synchronized void addUserReply(String content)
	{
		replies.add(new Reply(content));
	}

	public void sync(SyncListener listener)
	{
		List<Reply> unsent;
		synchronized (this)
		{
			unsent = new ArrayList<Reply>(replies.subList(sent, replies.size()));
			sent = replies.size();
		}
		listener.onSendUserReply(unsent);
		listener.onReceiveDevReply(new ArrayList<DevReply>());
	}
}
