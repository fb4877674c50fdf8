package fi.braretec.shared;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Client of the studio web service. A request is a GET of base + service + "?u=" + userId + "&s=" +
 * secret + params, where the base comes from the system property braretec.service.url and params
 * starts with "&".
 */
public final class ServiceClient
{
	/**
	 * Never returns null: an I/O error or a status other than 200 gives success false and an empty
	 * body. The body comes back with its line breaks removed.
	 */
	public static ServiceResponse request(String service, String params, String userId, String secret)
	{
		// The base must end with "/", since the service name is appended to it directly.
		String base = System.getProperty("braretec.service.url", "http://127.0.0.1:8089/");
		try
		{
			// Only userId and secret are encoded; params is appended as given, so the caller has
			// to encode its values.
			URL url = new URL(base + service + "?u=" + URLEncoder.encode(userId, "UTF-8") + "&s="
					+ URLEncoder.encode(secret, "UTF-8") + params);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			try
			{
				// Any status other than 200, including 201 or 204, counts as failure.
				if (con.getResponseCode() != HttpURLConnection.HTTP_OK)
				{
					return new ServiceResponse(false, "");
				}
				StringBuilder body = new StringBuilder();
				BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), StandardCharsets.UTF_8));
				try
				{
					String line;
					while ((line = in.readLine()) != null)
					{
						// readLine drops the line breaks, so the lines of a multi-line body are
						// joined with no separator.
						body.append(line);
					}
				}
				finally
				{
					in.close();
				}
				return new ServiceResponse(true, body.toString());
			}
			finally
			{
				// Runs on every path, including the early return for a status other than 200.
				con.disconnect();
			}
		}
		catch (IOException e)
		{
			return new ServiceResponse(false, "");
		}
	}
}
