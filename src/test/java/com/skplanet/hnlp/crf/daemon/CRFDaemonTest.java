/*
 * Starts CRFDaemon once on a free loopback port in a background thread and talks to it over
 * sockets with a line protocol. A request line is "t" followed by a word; the reply is the Hangul
 * transliteration, then a NUL line and an empty line as the end marker. Sending "/quit" gets a
 * goodbye line. The tests cover a single request, two concurrent clients that each pipeline 200
 * requests, and clients that disconnect without quitting, whose MAX_CLIENTS slots must be freed
 * again.
 */
package com.skplanet.hnlp.crf.daemon;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.BeforeClass;
import org.junit.Test;

public class CRFDaemonTest {

	/**
	 * Shared by every test; startDaemon sets it before any test connects.
	 */
	static int port;

	@BeforeClass
	public static void startDaemon() throws Exception {
		// Binding port 0 lets the OS pick a free port, and closing the probe releases that port
		// for the daemon to bind.
		try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = probe.getLocalPort();
		}
		String[] args = { String.valueOf(port) };
		Thread daemon = new Thread(() -> {
			try {
				CRFDaemon.main(args);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// A daemon thread does not keep the JVM alive after the tests finish, and the tests never
		// stop the server.
		daemon.setDaemon(true);
		daemon.start();
		// Polls up to 100 times at 100 ms, about ten seconds, until a connection succeeds. The
		// probe sends /quit so it does not keep a slot. If every attempt fails, the method returns
		// normally and the tests then fail when they connect.
		for (int i = 0; i < 100; i++) {
			try (Socket s = new Socket(InetAddress.getLoopbackAddress(), port)) {
				new PrintWriter(s.getOutputStream(), true).println("/quit");
				return;
			} catch (java.net.ConnectException e) {
				Thread.sleep(100);
			}
		}
	}

	@Test(timeout = 30000)
	public void daemonAnswersATransliterationRequestOnLoopback() throws Throwable {
		try (Socket s = new Socket(InetAddress.getLoopbackAddress(), port)) {
			PrintWriter out = new PrintWriter(s.getOutputStream(), true);
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
			out.println("tHasanuddin");
			assertEquals("하사누딘", in.readLine());
			// the end-of-response marker "\0\n\r" comes with the reply
			assertEquals("\0", in.readLine());
			// The marker "\0\n\r" reads as "\0" at the \n, then as an empty line, because readLine
			// also treats a lone \r as a line end.
			assertEquals("", in.readLine());
			out.println("/quit");
			assertEquals("*** Bye ***", in.readLine());
		}
	}

	/** Sends the word many times without waiting and checks every reply. */
	static Callable<Void> client(String word, String hangul) {
		return () -> {
			try (Socket s = new Socket(InetAddress.getLoopbackAddress(), port)) {
				PrintWriter out = new PrintWriter(s.getOutputStream(), true);
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
				// All 200 requests are written before any reply is read, so the daemon must answer
				// them in order on the same connection.
				for (int i = 0; i < 200; i++)
					out.println("t" + word);
				for (int i = 0; i < 200; i++) {
					assertEquals(hangul, in.readLine());
					assertEquals("\0", in.readLine());
					assertEquals("", in.readLine());
				}
				out.println("/quit");
			}
			return null;
		};
	}

	@Test(timeout = 30000)
	public void twoClientsAtOnceEachGetTheirOwnAnswers() throws Throwable {
		// Two threads let both clients run at the same time. get rethrows any assertion failure
		// inside a client, wrapped in an ExecutionException.
		ExecutorService pool = Executors.newFixedThreadPool(2);
		Future<Void> a = pool.submit(client("Hasanuddin", "하사누딘"));
		Future<Void> b = pool.submit(client("madonna", "마돈나"));
		a.get();
		b.get();
		pool.shutdown();
	}

	/** Asks for one transliteration and leaves without "/quit"; the reply is the first line. */
	static String askAndLeave(String word) throws Exception {
		// The socket is closed without /quit, which is what the slot test relies on; only the
		// first reply line is read.
		try (Socket s = new Socket(InetAddress.getLoopbackAddress(), port)) {
			new PrintWriter(s.getOutputStream(), true).println("t" + word);
			return new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine();
		}
	}

	@Test(timeout = 30000)
	public void clientsThatLeaveWithoutQuitFreeTheirSlots() throws Throwable {
		// Fills every slot with a client that leaves without quitting.
		for (int c = 0; c < CRFDaemon.MAX_CLIENTS; c++)
			assertEquals("마돈나", askAndLeave("madonna"));
		String reply;
		// a slot is freed once its thread reads the end of the stream
		while ("Server too busy. Try later.".equals(reply = askAndLeave("Hasanuddin")))
			Thread.sleep(50);
		// Once the busy message stops coming, the reply must be the real transliteration.
		assertEquals("하사누딘", reply);
	}
}
