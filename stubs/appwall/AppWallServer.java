/*
 * Stand-in for the app-wall server that k.gcm.lib.Utils.URL_MORE_APPS names, which can't be had
 * here: a small HTTP server on loopback that serves, from the apps it is given, the wall JSON, one
 * page per app with the markers that Utils cuts its fields at, and the apps' images.
 */
package appwall;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

public class AppWallServer {

	private final List<String> names = new ArrayList<String>();
	private final List<String> descriptions = new ArrayList<String>();
	private final List<byte[]> images = new ArrayList<byte[]>();
	private HttpServer server;

	public void addApp(String name, String description, byte[] image) {
		names.add(name);
		descriptions.add(description);
		images.add(image);
	}

	/**
	 * Starts on 127.0.0.1 on a free port.
	 * 
	 * @return the URL of the wall JSON
	 */
	public String start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body = answer(exchange.getRequestURI().getPath());
				exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
				if (body != null) {
					OutputStream os = exchange.getResponseBody();
					os.write(body);
				}
				exchange.close();
			}
		});
		server.start();
		return getBaseUrl() + "/appwall_1.json";
	}

	public void stop() {
		server.stop(0);
	}

	private String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/**
	 * @return the body for the path, or null when there is none.
	 */
	private byte[] answer(String path) throws IOException {
		if (path.equals("/appwall_1.json")) {
			StringBuilder sb = new StringBuilder("{\"menus\":[{\"atributos\":[");
			for (int i = 0; i < names.size(); i++) {
				sb.append(i == 0 ? "" : ",").append("{\"valor\":\"").append(getBaseUrl()).append("/app/").append(i)
						.append("\"}");
			}
			return sb.append("]}]}").toString().getBytes("UTF-8");
		}
		String[] parts = path.split("/");
		if (parts.length != 3 || !parts[2].matches("\\d+") || Integer.parseInt(parts[2]) >= names.size()) {
			return null;
		}
		int i = Integer.parseInt(parts[2]);
		if (parts[1].equals("image")) {
			return images.get(i);
		}
		if (parts[1].equals("app")) {
			return ("<html><body><img class=\"cover-image\" src=\"" + getBaseUrl() + "/image/" + i + "\">"
					+ "<div class=\"document-title\" itemprop=\"name\"> <div>" + names.get(i) + "</div></div>"
					+ "<div class=\"id-app-orig-desc\">" + descriptions.get(i) + "</div></body></html>").getBytes("UTF-8");
		}
		return null;
	}
}
