/*
 * Part of the stand-in server (see StubServer): the web pages the app shows in its WebView, a notice's
 * page (details.do?id=) and the service terms (content.do).
 */
package stubs.server;

import com.google.gson.JsonObject;

final class Pages {

	private Pages() {
	}

	/** The page for that path and query, or null when there is none. */
	static String page(StubServer server, String path, String query) {
		if (path.endsWith("/content.do")) {
			return html("服务协议", Store.str(server.store.object("terms"), "text"));
		}
		String id = query == null ? null : query.replaceFirst(".*\\bid=([^&]*).*", "$1");
		JsonObject notice = server.store.find("notices", "id", id);
		return notice == null ? null : html(Store.str(notice, "title"), Store.str(notice, "body"));
	}

	private static String html(String title, String body) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
				+ "</h3><p>" + body + "</p></body></html>";
	}
}
