/*
 * Stand-in for the studio's web service, which can't be had: a small local HTTP server (JDK
 * com.sun.net.httpserver) that answers the endpoints the game's clients call, from a small data
 * file (stubs/service/data.txt): promo codes with their dates, prize and uses left, the remote
 * settings, the remote file list and its images, GCM registrations, and the metrics posts. The
 * licence check (rest/verify) always refuses.
 *
 * Run: ServiceServer [data file] [main class to start next, with its arguments]; the port is the
 * system property braretec.stub.port (default 8089), the one the clients' settings point at.
 */
package fi.braretec.stub;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class ServiceServer {
	/** One promo code of the data file. */
	private static final class Code {
		String prize;
		int amount;
		LocalDate start;
		LocalDate end;
		int usesLeft;
	}

	private final Path folder;
	private final Map<String, Code> codes = new HashMap<String, Code>();
	private final Map<String, String[]> settings = new LinkedHashMap<String, String[]>();
	private final Map<String, String> files = new LinkedHashMap<String, String>();
	/** Registered GCM tokens, and ids of the push messages reported as received. */
	public final List<String> tokens = new ArrayList<String>();
	public final List<String> received = new ArrayList<String>();
	/** Bodies of the metrics posts, by path. */
	public final Map<String, String> metrics = new LinkedHashMap<String, String>();
	private HttpServer server;

	/**
	 * Reads the data file, one {@link #read(String)} a line.
	 */
	public ServiceServer(final Path dataFile) throws IOException {
		folder = dataFile.toAbsolutePath().getParent();
		for (final String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
			read(line);
		}
	}

	/**
	 * Takes one line of data: "code CODE,prize,amount,start,end,uses", "setting key,type,text" (a
	 * backslash in the text stays, the game reads it as a line break) or "file key,path" (a path
	 * under the data file's folder, served under /files/). The shipped data has no code that grants
	 * paid content; a test adds its own.
	 */
	public synchronized void read(final String line) {
		final int space = line.indexOf(' ');
		if (line.startsWith("#") || space < 0) {
			return;
		}
		final String kind = line.substring(0, space);
		final String[] f = line.substring(space + 1).split(",", 3);
		if (kind.equals("code")) {
			final String[] c = line.substring(space + 1).split(",");
			final Code code = new Code();
			code.prize = c[1];
			code.amount = Integer.parseInt(c[2]);
			code.start = LocalDate.parse(c[3]);
			code.end = LocalDate.parse(c[4]);
			code.usesLeft = Integer.parseInt(c[5]);
			codes.put(c[0], code);
		} else if (kind.equals("setting")) {
			settings.put(f[0], new String[] { f[1], f[2] });
		} else if (kind.equals("file")) {
			files.put(f[0], f[1]);
		}
	}

	public ServiceServer start(final int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		return this;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(final HttpExchange exchange) throws IOException {
		final String path = exchange.getRequestURI().getPath();
		final Map<String, String> query = parameters(exchange.getRequestURI().getRawQuery());
		int status = 200;
		byte[] body;
		try (InputStream in = exchange.getRequestBody()) {
			if (path.startsWith("/files/")) {
				final Path file = folder.resolve(path.substring("/files/".length())).normalize();
				body = file.startsWith(folder) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
				status = body == null ? 404 : 200;
			} else if (path.startsWith("/rest/verify/")) {
				status = 403;
				body = text("refused");
			} else if (path.startsWith("/rest/")) {
				synchronized (metrics) {
					metrics.put(path, new String(in.readAllBytes(), StandardCharsets.UTF_8));
				}
				body = text("ok");
			} else {
				body = text(service(path.substring(1), query));
				status = body == null ? 404 : 200;
			}
		}
		if (body == null) {
			body = text("not found");
		}
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The answer of one studio service, in the format its client parses. */
	private synchronized String service(final String name, final Map<String, String> query) {
		switch (name) {
		case "service/settings": {
			final StringBuilder b = new StringBuilder();
			for (final Map.Entry<String, String[]> e : settings.entrySet()) {
				b.append(b.length() == 0 ? "" : ";").append(e.getKey()).append(',').append(e.getValue()[0]).append(',');
				for (final byte c : e.getValue()[1].getBytes(StandardCharsets.UTF_8)) {
					b.append(String.format("%02x", c));
				}
			}
			return b.toString();
		}
		case "service/files": {
			final StringBuilder b = new StringBuilder();
			for (final Map.Entry<String, String> e : files.entrySet()) {
				b.append(b.length() == 0 ? "" : ";").append(e.getKey()).append(",http://127.0.0.1:").append(getPort())
						.append("/files/").append(e.getValue());
			}
			return b.toString();
		}
		case "service/promocode": {
			final Code code = codes.get(query.get("c"));
			final LocalDate today = LocalDate.now();
			if (code == null) {
				return "not found";
			} else if (today.isBefore(code.start)) {
				return "not started";
			} else if (today.isAfter(code.end)) {
				return "ended";
			} else if (code.usesLeft <= 0) {
				return "redeemed";
			}
			code.usesLeft--;
			return "valid," + code.prize + "," + code.amount;
		}
		case "service/gcm": {
			final String token = query.get("t");
			if ("true".equals(query.get("reg"))) {
				tokens.add(token);
			} else {
				tokens.remove(token);
			}
			return "ok";
		}
		case "service/gcmReceived":
			received.add(query.get("m"));
			return "ok";
		default:
			return null;
		}
	}

	private static Map<String, String> parameters(final String rawQuery) {
		final Map<String, String> map = new HashMap<String, String>();
		if (rawQuery != null) {
			for (final String pair : rawQuery.split("&")) {
				final int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return map;
	}

	private static byte[] text(final String s) {
		return s == null ? null : s.getBytes(StandardCharsets.UTF_8);
	}

	public static void main(final String[] args) throws Exception {
		final String data = args.length > 0 ? args[0] : "stubs/service/data.txt";
		final ServiceServer server = new ServiceServer(Paths.get(data))
				.start(Integer.getInteger("braretec.stub.port", 8089));
		System.out.println("studio service stand-in on http://127.0.0.1:" + server.getPort() + "/");
		if (args.length > 1) {
			Class.forName(args[1]).getMethod("main", String[].class)
					.invoke(null, (Object) Arrays.copyOfRange(args, 2, args.length));
			server.stop();
		}
	}
}
