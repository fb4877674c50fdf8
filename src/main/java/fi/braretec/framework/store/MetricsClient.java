/*
 * Sends form-style POST requests to a metrics service and reads the reply. Each call builds the
 * path from its arguments, writes a key parameter (plus data for reports), and reads the body line
 * by line. Only verify interprets the reply: it returns true when the body is exactly "ok".
 * IOExceptions from connecting, writing or reading propagate to the caller.
 */
package fi.braretec.framework.store;

import fi.braretec.framework.Game;
import fi.braretec.utils.XmlElement;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Client utility class for communicating with the metrics service
 */
public final class MetricsClient {
	/** The service root, from the system property braretec.metrics.url. */
	private static String host() {
		// The property is read on every call, so a change applies to the next request. It falls
		// back to a local loopback port.
		return System.getProperty("braretec.metrics.url", "http://127.0.0.1:8089");
	}

	public static boolean verify(String appId, String packageName, String dbId) throws IOException {
        URL url = null;
        // The arguments are inserted into the path as given, so each one is expected to form a
        // single path segment.
        url = new URL(host()+"/rest/verify/google/"+appId+"/"+packageName+"/"+dbId);

		HttpURLConnection con = (HttpURLConnection) url.openConnection();

		con.setRequestMethod("POST");
		con.setRequestProperty("User-Agent", "MetricsAgent");
		con.setRequestProperty("Accept-Language", "en-US,en;q=0.5");
                // The key comes from KeyUtil. If decoding failed, the text "null" is sent.
                String params = "key="+KeyUtil.loadKey();
		// Send post request
		con.setDoOutput(true);
		// setDoOutput(true) must come before this call, because HttpURLConnection refuses an
		// output stream otherwise.
		DataOutputStream wr = new DataOutputStream(con.getOutputStream());
		wr.writeBytes(params);
		wr.flush();
		wr.close();

		// getInputStream throws IOException on an HTTP error status, so a server error surfaces as
		// an exception rather than false.
		BufferedReader in = new BufferedReader(
		        new InputStreamReader(con.getInputStream()));
		String inputLine;
		StringBuffer response = new StringBuffer();

		// readLine strips line breaks, so a reply of "ok" followed by a newline still matches.
		while ((inputLine = in.readLine()) != null) {
			response.append(inputLine);
		}
		in.close();

		con.disconnect();
            // The match is exact and case-sensitive, so "OK" returns false.
            if (response.toString().equals("ok")) {
            return true;
        } else {
            return false;
        }    }

    public static void sendCrash(String appId, String packageName, String label, XmlElement result) throws IOException {
        URL url = null;

        // When the game instance exists and is running, the label is prefixed with appId. For
        // example, appId "a1", package "p", label "c" gives the path crash/unlicensed/p/a1_c.
        if (Game.getInstance() != null && Game.getInstance().running) {
            //report under the unlicensed id
            label = appId+"_"+label;
            appId = "unlicensed";
        }

        url = new URL(host()+"/rest/crash/"+appId+"/"+packageName+"/"+label);

        HttpURLConnection con = (HttpURLConnection) url.openConnection();

        con.setRequestMethod("POST");
        con.setRequestProperty("User-Agent", "MetricsAgent");
        con.setRequestProperty("Accept-Language", "en-US,en;q=0.5");
        // The XML is appended as its raw string form after data=.
        String params = "key="+KeyUtil.loadKey()+"&data="+result.toString();
        // Send post request
        con.setDoOutput(true);
        DataOutputStream wr = new DataOutputStream(con.getOutputStream());
        wr.writeBytes(params);
        wr.flush();
        wr.close();

        BufferedReader in = new BufferedReader(
                new InputStreamReader(con.getInputStream()));
        String inputLine;
        StringBuffer response = new StringBuffer();

        while ((inputLine = in.readLine()) != null) {
            response.append(inputLine);
        }
        in.close();

        // The body is read fully and then discarded.
        con.disconnect();
    }

    public static void sendUserMetrics(String appId, String packageName, String tag, XmlElement result) throws IOException {
        URL url = null;

        // Here it is the package name that is replaced. For example, app "a", package "p", tag "t"
        // gives the path usermetrics/a/unlicensed/p_t.
        if (Game.getInstance() != null && Game.getInstance().running) {
            //report under the unlicensed id
            tag = packageName+"_"+tag;
            packageName = "unlicensed";
        }
        url = new URL(host()+"/rest/usermetrics/"+appId+"/"+packageName+"/"+tag);

        HttpURLConnection con = (HttpURLConnection) url.openConnection();

        con.setRequestMethod("POST");
        con.setRequestProperty("User-Agent", "MetricsAgent");
        con.setRequestProperty("Accept-Language", "en-US,en;q=0.5");
        String params = "key="+KeyUtil.loadKey()+"&data="+result.toString();
        // Send post request
        con.setDoOutput(true);
        DataOutputStream wr = new DataOutputStream(con.getOutputStream());
        wr.writeBytes(params);
        wr.flush();
        wr.close();

        // This forces the request to complete and reads the status, but the code is ignored.
        con.getResponseCode();

        BufferedReader in = new BufferedReader(
                new InputStreamReader(con.getInputStream()));
        String inputLine;
        StringBuffer response = new StringBuffer();

        while ((inputLine = in.readLine()) != null) {
            response.append(inputLine);
        }
        in.close();

        con.disconnect();
    }
}
