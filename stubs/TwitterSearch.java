// Stand-in for Twitter's search server, which is gone: twitter4j reaches it as its HTTP proxy. It answers
// /search.json from a file of tweets, newest first, a line each: created_at, from_user and text, tab-separated.

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.*;
import java.util.List;

public class TwitterSearch {

	public static HttpServer start(int port, String file) throws Exception {
		List<String> lines = Files.readAllLines(Paths.get(file));
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/search.json", exchange -> {
			System.out.println(exchange.getRequestURI());
			String q = "", results = "";
			int rpp = 15, page = 1, found = 0;
			for (String param : exchange.getRequestURI().getRawQuery().split("&")) {
				String value = URLDecoder.decode(param.replaceFirst("^\\w+=", ""), "UTF-8");
				if (param.startsWith("q=")) q = value.toLowerCase();
				if (param.startsWith("rpp=")) rpp = Integer.parseInt(value);
				if (param.startsWith("page=")) page = Integer.parseInt(value);
			}
			for (int i = 0; i < lines.size(); i++) {
				String[] tweet = lines.get(i).split("\t", 3);
				boolean match = true;
				for (String word : q.split("\\s+"))
					match &= (tweet[1] + " " + tweet[2]).toLowerCase().contains(word);
				// Ids here count down from the line total, and from_user_id is a hash of the name,
				// where the real search gave actual tweet and user ids.
				if (match && found++ >= (page - 1) * rpp && found <= page * rpp)
					results += (results.isEmpty() ? "" : ",") + "{\"id\":" + (lines.size() - i) + ",\"from_user_id\":" + (tweet[1].hashCode() & 0xffffff)
						+ ",\"from_user\":" + json(tweet[1]) + ",\"text\":" + json(tweet[2]) + ",\"created_at\":" + json(tweet[0]) + "}";
			}
			byte[] body = ("{\"since_id\":0,\"max_id\":" + lines.size() + ",\"results_per_page\":" + rpp
				+ ",\"completed_in\":0.0,\"page\":" + page + ",\"results\":[" + results + "]}").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}

	static String json(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\t", "\\t") + "\"";
	}

	public static void main(String[] args) throws Exception {
		start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/tweets.txt");
	}
}
