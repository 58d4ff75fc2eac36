/* Stand-in for the ad network's server: a small HTTPS server on the loopback address that answers
 * the ad view's request with a plain banner sized from the request's sz. Its self-signed
 * certificate is made with keytool at start and trusted through javax.net.ssl.trustStore. */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class AdServer {
	/** AD: an ad for a known size; ERROR: a status error; BLANK: an empty body; BROKEN: bad JSON. */
	public enum Reply {
		AD, ERROR, BLANK, BROKEN
	}

	/** What the next requests get; tests may change it. */
	public static volatile Reply reply = Reply.AD;
	/** When set, the body of every answer instead (a test's own). */
	public static volatile String body;
	private static final Pattern SIZE = Pattern.compile("(?:^|&)sz=(\\d+)x(\\d+)(?:&|$)");
	private static String sEndpoint;

	/** Starts once; returns "host:port/ads" and puts it in the system property "ads.endpoint". */
	public static synchronized String start() throws Exception {
		if (sEndpoint != null) {
			return sEndpoint;
		}
		InetAddress loopback = InetAddress.getLoopbackAddress();
		String host = loopback.getHostAddress();
		File keystore = new File(Files.createTempDirectory("adserver").toFile(), "ads.p12");
		keystore.deleteOnExit();
		keystore.getParentFile().deleteOnExit();
		String password = "adserver";
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-alias", "ads", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30", "-dname", "CN=" + host,
				"-ext", "SAN=dns:localhost,ip:" + host, "-storetype", "PKCS12", "-keystore", keystore.getPath(),
				"-storepass", password, "-keypass", password).inheritIO().start();
		if (keytool.waitFor() != 0) {
			throw new IllegalStateException("keytool failed");
		}
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keystore)) {
			ks.load(in, password.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, password.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		HttpsServer server = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/ads", AdServer::answer);
		server.start();

		System.setProperty("javax.net.ssl.trustStore", keystore.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", password);
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		sEndpoint = host + ":" + server.getAddress().getPort() + "/ads";
		System.setProperty("ads.endpoint", sEndpoint);
		return sEndpoint;
	}

	private static void answer(HttpExchange exchange) throws java.io.IOException {
		String query = exchange.getRequestURI().getRawQuery();
		Matcher size = SIZE.matcher(query == null ? "" : query);
		Reply r = reply;
		String body;
		if (AdServer.body != null) {
			body = AdServer.body;
		} else if (r == Reply.BLANK) {
			body = "";
		} else if (r == Reply.BROKEN) {
			body = "{\"status\":\"ok\",\"html\":";
		} else if (r == Reply.AD && size.find()) {
			String w = size.group(1), h = size.group(2);
			body = "{\"status\":\"ok\",\"html\":\"<html><body style='margin:0'><div style='width:" + w + "px;height:" + h
					+ "px;line-height:" + h + "px;background:#2e7d32;color:#fff;text-align:center;font:bold 20px sans-serif'>AD "
					+ w + "x" + h + "</div></body></html>\",\"creativeTypes\":[1007]}";
		} else {
			body = "{\"status\":\"error\",\"error\":\"No ad for this request\",\"errorCode\":\"404\"}";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getRequestBody().readAllBytes();
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
