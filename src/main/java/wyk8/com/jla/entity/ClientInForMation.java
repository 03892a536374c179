/*
 * Adds only App_key, with its getter and setter, to the fields from ClientUpdateInfo, and checks
 * no value itself.
 */
package wyk8.com.jla.entity;

/**
 * The answer of GetClientInfo: ClientUpdateInfo's rspCode and rspMsg plus the App_key
 * ("-1" means invalid).
 */
public class ClientInForMation extends ClientUpdateInfo
{
	private String App_key;

	public String getApp_key()
	{
		return App_key;
	}

	public void setApp_key(String App_key)
	{
		this.App_key = App_key;
	}
}
