/*
 * Hashes text for the server; the same text always gives the same 32-digit string, so equal
 * passwords compare equal as plain strings.
 */
package wyk8.com.jla.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Helper
{
	/**
	 * The MD5 of the text's UTF-8 bytes as 32 lower-case hex digits, the form in which the server
	 * keeps passwords.
	 */
	public static String MD5(String text)
	{
		try
		{
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest)
			{
				// b & 0xff turns the signed byte into 0 to 255 and %02x pads it to two digits:
				// byte -1 becomes "ff" and 10 becomes "0a", which keeps the result at 32 digits.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			// Every Java and Android runtime has MD5.
			throw new IllegalStateException(e);
		}
	}
}
