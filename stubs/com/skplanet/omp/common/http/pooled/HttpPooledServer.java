/*
 * Stand-in for the server of the maker's pooled HTTP library, which no registry serves: a JDK
 * HttpServer on the given port serves every path from a thread pool and hands each exchange to a
 * new worker of the given class, built with the handlers keyed by command; a worker that fails
 * gets a 500 answer.
 */
package com.skplanet.omp.common.http.pooled;

import com.skplanet.omp.common.http.pooled.handler.Handler;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Constructor;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.Executors;

public class HttpPooledServer {
	private final HttpServer server;

	public HttpPooledServer(int port, Class<? extends HttpPooledWorker> workerClass, Map<String, Handler> handlers)
			throws Exception {
		Constructor<? extends HttpPooledWorker> worker = workerClass.getConstructor(HttpExchange.class, Map.class);
		server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", exchange -> {
			try {
				worker.newInstance(exchange, handlers).run();
			} catch (Exception e) {
				e.printStackTrace();
				exchange.sendResponseHeaders(500, -1);
			} finally {
				exchange.close();
			}
		});
		// one worker thread: the workers share one analyzer and its list of terms
		server.setExecutor(Executors.newFixedThreadPool(1));
	}

	public void start() {
		server.start();
	}
}
