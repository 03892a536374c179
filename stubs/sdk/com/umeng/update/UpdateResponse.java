// Stand-in for the Umeng update SDK's UpdateResponse: the app only passes it on.
package com.umeng.update;

public class UpdateResponse
{
}
