/*
 * Serves form posts on loopback at one path and answers each in JSON, recording every request's
 * fields and each advice string. The handler reads the body into a form map, passes it to answer
 * and replies with status 200, turning a JSONException into an error field. answer, addThermostat
 * and thermostat are synchronized, so one request at a time changes the shared gateway map. The
 * method field picks a listing, an add, advice or, for any other number, a field-by-field update
 * of the named thermostats.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the heating gateway and its cloud server, which command real radiator
 * thermostats and are not rebuilt here. It listens on loopback at the path the app posts to,
 * keeps the thermostats it is told about per gateway, applies the sets it receives and answers
 * 3 (a gateway's thermostats) and 4 (the listed thermostats) with what it holds, in the form
 * com.norratec.parser reads. Run: java stub.GatewayServer [port] (org.json on the class path).
 */
public class GatewayServer {
	public static final String PATH = "/thermostat/service/main.do";
	private static final String[] DAYS = { "monday", "tuesday", "wednesday", "thursday",
			"friday", "saturday", "sunday" };

	/** gateway id to its thermostats, each by its id. */
	private final Map<String, Map<String, JSONObject>> gateways = new LinkedHashMap<String, Map<String, JSONObject>>();
	/** Every request received, in order: its form fields. */
	public final List<Map<String, String>> requests = new ArrayList<Map<String, String>>();
	/** The advice sent with 14, in order. */
	public final List<String> advice = new ArrayList<String>();
	private final HttpServer server;

	public GatewayServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(PATH, new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String reply;
				try {
					reply = answer(readForm(exchange.getRequestBody()));
				} catch (JSONException e) {
					reply = "{\"error\":\"" + e.getMessage().replace('"', '\'') + "\"}";
				}
				byte[] body = reply.getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
	}

	public GatewayServer start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	/** Adds a thermostat to a gateway, as method 5 does, with a schedule of 20 degrees. */
	public synchronized JSONObject addThermostat(String gatewayId, String thermostatId)
			throws JSONException {
		Map<String, JSONObject> thermostats = gateways.get(gatewayId);
		if (thermostats == null) {
			thermostats = new LinkedHashMap<String, JSONObject>();
			gateways.put(gatewayId, thermostats);
		}
		JSONObject t = thermostats.get(thermostatId);
		if (t == null) {
			t = new JSONObject();
			t.put("thermostatId", thermostatId);
			StringBuilder day = new StringBuilder();
			for (int h = 0; h < 24; h++) {
				day.append(h == 0 ? "" : ",").append(40);
			}
			for (String d : DAYS) {
				t.put(d, day.toString());
			}
			t.put("mode", 1);
			t.put("temperature", 40);
			t.put("humidity", 50);
			thermostats.put(thermostatId, t);
		}
		return t;
	}

	/** The thermostat with this id, on any gateway, or null. */
	public synchronized JSONObject thermostat(String thermostatId) {
		for (Map<String, JSONObject> thermostats : gateways.values()) {
			if (thermostats.containsKey(thermostatId)) {
				return thermostats.get(thermostatId);
			}
		}
		return null;
	}

	synchronized String answer(Map<String, String> form) throws JSONException {
		requests.add(form);
		int method = Integer.parseInt(form.get("method"));
		String gateway = form.get("gateway");
		JSONArray reply = new JSONArray();
		switch (method) {
		case 3:
			Map<String, JSONObject> thermostats = gateways.get(
					new JSONArray(gateway).getJSONObject(0).getString("gwid"));
			if (thermostats != null) {
				for (JSONObject t : thermostats.values()) {
					reply.put(t);
				}
			}
			break;
		case 4:
			JSONArray ids = new JSONArray(gateway);
			for (int i = 0; i < ids.length(); i++) {
				JSONObject t = thermostat(ids.getJSONObject(i).getString("thermostatId"));
				if (t != null) {
					reply.put(t);
				}
			}
			break;
		case 5:
			addThermostat(gateway, form.get("thermostat"));
			break;
		case 14:
			advice.add(new JSONObject(gateway).getString("advice"));
			break;
		default:
			// a set: each entry names a thermostat and the fields to change
			JSONArray sets = new JSONArray(gateway);
			for (int i = 0; i < sets.length(); i++) {
				JSONObject set = sets.getJSONObject(i);
				JSONObject t = thermostat(set.getString("thermostatId"));
				if (t == null) {
					continue;
				}
				JSONArray keys = set.names();
				for (int k = 0; k < keys.length(); k++) {
					String key = keys.getString(k);
					if (!key.equals("gwid")) {
						t.put(key, set.get(key));
					}
				}
			}
		}
		return new JSONObject().put("gateway", reply).toString();
	}

	private static Map<String, String> readForm(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			bytes.write(buf, 0, n);
		}
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : bytes.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 9099;
		new GatewayServer(port).start();
		System.out.println("stand-in gateway server on 127.0.0.1:" + port + PATH);
	}
}
