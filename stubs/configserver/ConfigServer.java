package configserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the config server behind DomainHostConfigUpdateTask's https URL: serves a given JSON
 * body on 127.0.0.1, keeps the last request body, and sends every https request of the JVM here.
 */
public class ConfigServer {
	private static final String PORT = "configserver.port";
	public static volatile String lastRequest;
	private static HttpServer server;

	public static void start(String body) throws IOException {
		if (server != null) {
			server.stop(0);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			lastRequest = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] answer = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
		// The handler can be set once per JVM, so only the first start in any sandbox sets it; it
		// reads the port anew for each request.
		boolean first = System.getProperty(PORT) == null;
		System.setProperty(PORT, String.valueOf(server.getAddress().getPort()));
		if (first) {
			URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
				@Override
				protected URLConnection openConnection(URL url) throws IOException {
					return new URL("http", "127.0.0.1", Integer.getInteger(PORT), url.getFile()).openConnection();
				}
			});
		}
	}
}
