/*
 * Stand-in for the worker of the maker's pooled HTTP library, which no registry serves: run()
 * parses the query string, and the form body of a POST, with the subclass's parseQueryString and
 * hands the parameters to run(HashMap).
 */
package com.skplanet.omp.common.http.pooled;

import com.skplanet.omp.common.http.pooled.handler.Handler;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public abstract class HttpPooledWorker implements Runnable {
	protected HttpExchange exchange;
	protected Map<String, Handler> handlers;

	public HttpPooledWorker(HttpExchange exchange, Map<String, Handler> handlers) {
		this.exchange = exchange;
		this.handlers = handlers;
	}

	protected abstract HashMap<String, String> parseQueryString(String query) throws Exception;

	public abstract void run(HashMap<String, String> query_map);

	public void run() {
		try {
			String query = exchange.getRequestURI().getRawQuery();
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			if (!body.isEmpty())
				query = (query == null) ? body : query + "&" + body;
			run(parseQueryString(query));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
