// Stand-in for the Umeng update SDK's UpdateResponse: the version the update server offers.
package com.umeng.update;

public class UpdateResponse
{
	public final String version;

	public UpdateResponse(String version)
	{
		this.version = version;
	}
}
