/*
 * Holds one push message as a record with one field per value and plain getters and setters.
 * Implementing Serializable lets a whole message go into an Intent or Bundle between screens.
 * serialVersionUID is fixed at 1, so serialized forms keep matching while the fields stay the
 * same. isSeleted is list state rather than message data, yet it is serialized with the rest. The
 * codes in isRead and messageType are plain ints with no range checks.
 */
package wyk8.com.jla.entity;

import java.io.Serializable;

/**
 * A push message kept in T_Message. messageTime is epoch milliseconds, isRead 0 means unread,
 * messageType is 1 link, 2 image, 3 description; isSeleted is the list's checkbox state.
 */
public class MessageDto implements Serializable
{
	private static final long serialVersionUID = 1L;
	private int messageID;
	private String messageTitle;
	private String messageContext;
	/**
	 * A long because current epoch milliseconds are far above the int maximum of about 2.1
	 * billion.
	 */
	private long messageTime;
	private int isRead;
	private boolean isSeleted;
	private String webUrl;
	private int messageType;
	private int userID;
	private String imageUrl;
	private String description;

	public int getMessageID()
	{
		return messageID;
	}

	public void setMessageID(int messageID)
	{
		this.messageID = messageID;
	}

	public String getMessageTitle()
	{
		return messageTitle;
	}

	public void setMessageTitle(String messageTitle)
	{
		this.messageTitle = messageTitle;
	}

	public String getMessageContext()
	{
		return messageContext;
	}

	public void setMessageContext(String messageContext)
	{
		this.messageContext = messageContext;
	}

	public long getMessageTime()
	{
		return messageTime;
	}

	public void setMessageTime(long messageTime)
	{
		this.messageTime = messageTime;
	}

	public int getIsRead()
	{
		return isRead;
	}

	public void setIsRead(int isRead)
	{
		this.isRead = isRead;
	}

	public boolean getIsSeleted()
	{
		return isSeleted;
	}

	public void setIsSeleted(boolean isSeleted)
	{
		this.isSeleted = isSeleted;
	}

	public String getWebUrl()
	{
		return webUrl;
	}

	public void setWebUrl(String webUrl)
	{
		this.webUrl = webUrl;
	}

	public void setMessageType(int messageType)
	{
		this.messageType = messageType;
	}

	public void setUserID(int userID)
	{
		this.userID = userID;
	}

	public void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}
}
