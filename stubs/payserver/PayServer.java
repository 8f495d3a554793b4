// Stand-in for the game's pay server behind Constant.PAYMENT_API (a game's billing
// server, not rebuilt here). It listens on 127.0.0.1:9102 and answers each posted
// order: status 1 with a new order number, the posted price and a notify URL on
// this machine; status 0 with a desc when uid is missing or empty.
package payserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public class PayServer {

	public static final int PORT = 9102;
	private static final AtomicLong ORDERS = new AtomicLong(System.currentTimeMillis());

	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/index.php", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
				Map<String, String> order = new HashMap<String, String>();
				for (String pair : body.split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0) {
						order.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
								URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
					}
				}
				byte[] reply = answer(order).getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				exchange.sendResponseHeaders(200, reply.length);
				OutputStream out = exchange.getResponseBody();
				out.write(reply);
				out.close();
			}
		});
		server.start();
		return server;
	}

	static String answer(Map<String, String> order) {
		try {
			JSONObject reply = new JSONObject();
			String uid = order.get("uid");
			if (uid == null || uid.isEmpty()) {
				return reply.put("status", 0).put("desc", "uid is missing").toString();
			}
			JSONObject data = new JSONObject();
			data.put("order", String.valueOf(ORDERS.incrementAndGet()));
			data.put("goods_price", order.get("price"));
			data.put("notify_url", "http://127.0.0.1:" + PORT + "/notify");
			return reply.put("status", 1).put("data", data).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
