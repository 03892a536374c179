// Stand-in for the Umeng feedback SDK's FeedbackAgent: one default conversation, kept in memory.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

public class FeedbackAgent
{
	private static final Conversation DEFAULT_CONVERSATION = new Conversation();

	// The conversation lives in memory, not in the context's storage.
	public FeedbackAgent(Context context)
	{
	}

	public Conversation getDefaultConversation()
	{
		return DEFAULT_CONVERSATION;
	}
}
