/*
 * Runs the settings and promo-code clients against a local JDK HTTP server whose handlers record
 * each raw query and answer with a fixed status and body. The server's URL goes into the system
 * property the clients use. Each test then sees the exact requests, the parsed answers, and what
 * an error status or a stopped server gives.
 */
package fi.braretec.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import fi.braretec.shared.Services.PromoCodes;
import fi.braretec.shared.Services.SettingsCache;

public class ServiceClientTest {
	private HttpServer server;
	private final List<String> queries = new ArrayList<String>();

	/**
	 * Each request appends its raw query to queries, in arrival order.
	 */
	private void serve(final String path, final int status, final String body) {
		server.createContext(path, exchange -> {
			queries.add(exchange.getRequestURI().getRawQuery());
			final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
	}

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free loopback port, which is read back after start.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.start();
		System.setProperty("braretec.service.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	@After
	public void stopServer() {
		server.stop(0);
		System.clearProperty("braretec.service.url");
	}

	@Test
	public void settingsArriveHexEncodedAsUtf8() {
		// "true" and "Grüße" as hex of their UTF-8 bytes, with a line break inside the body
		serve("/service/settings", 200, "promo,bool,74727565;promoTxt,str,4772c3bc\nc39f65");
		final SettingsCache cache = new SettingsCache("id", "secret");
		// The constructor has already made its request by now, since queries is read at once.
		assertEquals("u=id&s=secret", queries.get(0));
		assertTrue(cache.getBoolean("promo", false));
		// a setting the service did not send keeps the caller's default
		assertTrue(cache.getBoolean("promoEnd", true));
		assertEquals("Grüße", cache.get("promoTxt"));
	}

	@Test
	public void promoCodeGoesAfterTheCredentialsAndFailuresAreNoAnswer() {
		serve("/service/promocode", 200, "valid,bundle,1");
		final PromoCodes codes = new PromoCodes("id", "secret");
		assertEquals(PromoCodes.Type.Valid, codes.checkCode("CODE").status);
		assertEquals("u=id&s=secret&c=CODE", queries.get(0));

		// HttpServer refuses a second context on a path that has one, so the old one goes first.
		server.removeContext("/service/promocode");
		serve("/service/promocode", 500, "valid,bundle,1");
		assertNull(codes.checkCode("CODE"));

		server.stop(0);
		assertTrue(new SettingsCache("id", "secret").getEntries().isEmpty());
	}
}
