/*
 * Starts the indexing-term daemon on a free loopback port and talks to it over HTTP. A GET with
 * command=analyze and a POST form with command=analyze_file must both return UTF-8 XML whose terms
 * element lists the indexed terms, and requests with a bad or missing command must get status 400.
 */
package com.skplanet.nlp.indexingterms.http.daemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import com.skplanet.nlp.indexingterms.Properties;

public class IndexingtermServerTest {

	/**
	 * A non-null body turns the request into a POST carrying the form as UTF-8. Status 200 is
	 * asserted before the body is read, and CRLF is folded to LF so the expected strings use plain
	 * newlines.
	 */
	private static String request(int port, String query, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/?" + query).openConnection();
		if (body != null) {
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		assertEquals(200, c.getResponseCode());
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).replace("\r\n", "\n");
	}

	@Test(timeout = 60000)
	public void answersAnalyzeByGetAndAnalyzeFileByPostAsUtf8Xml() throws Exception {
		int port;
		// Binding port 0 lets the system pick a free port. The probe socket is closed before the
		// server starts so the server can bind the same number.
		try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = probe.getLocalPort();
		}
		Properties prop = new Properties("indexterm.properties");
		prop.DAEMON_PORT = port;
		// The test does nothing else with the instance, so the server must be listening once the
		// constructor returns.
		new IndexingtermServer(prop);

		String xml = request(port, "command=analyze&content=" + URLEncoder.encode("학교에 갔다", "UTF-8"), null);
		// Only the noun 학교 and the verb stem 가 are terms; 에, 았 and 다 are absent. The offsets
		// follow character positions: 학교 spans 0 to 2, and 갔 is at 4.
		assertTrue(xml, xml.contains("<terms>[0:2=0 학교 nng] [4:5=1 가 vv]</terms>"));

		xml = request(port, "", "command=analyze_file&inputfile=" + URLEncoder.encode("학교에 갔다\n나는 점심을 먹었습니다", "UTF-8"));
		// Each input line gets its own run of terms separated by " \n". Offsets restart per line,
		// so 점심 in 나는 점심을 is at 3:5.
		assertTrue(xml, xml.contains("<terms>[0:2=0 학교 nng] [4:5=1 가 vv] \n[3:5=1 점심 nng] [7:8=2 먹 vv]</terms>"));

		// an unknown or missing command is a client error, not an empty success
		for (String query : new String[] { "command=foo", "content=x" })
			assertEquals(400, ((HttpURLConnection) new URL("http://127.0.0.1:" + port + "/?" + query).openConnection()).getResponseCode());
	}
}
