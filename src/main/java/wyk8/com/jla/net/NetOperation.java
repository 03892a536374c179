/*
 * httpPost encodes the pairs as a form body, sends it with a fixed length and reads the whole
 * answer into a String. finally blocks close the streams and disconnect even when a call throws.
 * download opens a GET and hands its stream to the caller, leaving the connection open. Both go
 * through open, which sets 5 second connect and 15 second read limits, so a stalled server ends in
 * a timeout exception rather than a hang.
 */
package wyk8.com.jla.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;

/**
 * HTTP for the app's server, over HttpURLConnection (http and https alike).
 */
public class NetOperation
{
	private static final int CONNECT_TIMEOUT = 5000;
	private static final int READ_TIMEOUT = 15000;

	/**
	 * POSTs the pairs as a UTF-8 form and returns the answer's body as UTF-8 text. A pair with a
	 * null value is sent empty. An HTTP error status throws IOException.
	 */
	public static String httpPost(String url, List<NameValuePair> params)
			throws ClientProtocolException, IOException
	{
		StringBuilder form = new StringBuilder();
		for (NameValuePair pair : params)
		{
			// The separator goes before every pair except the first, so the body reads "a=1&b=2"
			// with no trailing "&".
			if (form.length() > 0)
			{
				form.append('&');
			}
			// URLEncoder turns spaces into "+" and "&" into "%26", so a value cannot split the
			// form: "a b&c" is sent as "a+b%26c".
			String value = pair.getValue() == null ? "" : pair.getValue();
			form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(value, "UTF-8"));
		}
		byte[] body = form.toString().getBytes(StandardCharsets.UTF_8);

		HttpURLConnection conn = open(url);
		try
		{
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// The byte length, not the character count: each Chinese character takes three UTF-8
			// bytes, and a length that differs from the bytes written makes the request fail.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			try
			{
				out.write(body);
			}
			finally
			{
				out.close();
			}
			// For a status of 400 or above HttpURLConnection throws here and no body is read; the
			// outer finally still disconnects.
			InputStream in = conn.getInputStream();
			try
			{
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1)
				{
					bytes.write(buffer, 0, n);
				}
				// The bytes are gathered first and decoded once, so a multibyte character split
				// across two 4096-byte reads is not garbled.
				return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
			}
			finally
			{
				in.close();
			}
		}
		finally
		{
			conn.disconnect();
		}
	}

	/** GETs the URL and returns the answer's body as a stream, which the caller closes. */
	public static InputStream download(String url) throws IOException
	{
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("GET");
		// Error statuses throw here as in httpPost; closing the returned stream is the only
		// cleanup.
		return conn.getInputStream();
	}

	private static HttpURLConnection open(String url) throws IOException
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		return conn;
	}
}
