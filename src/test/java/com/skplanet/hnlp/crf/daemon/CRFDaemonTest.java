package com.skplanet.hnlp.crf.daemon;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class CRFDaemonTest {

	@Test(timeout = 30000)
	public void daemonAnswersATransliterationRequestOnLoopback() throws Throwable {
		int port;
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
		daemon.setDaemon(true);
		daemon.start();

		Socket socket = null;
		for (int i = 0; socket == null && i < 100; i++) {
			try {
				socket = new Socket(InetAddress.getLoopbackAddress(), port);
			} catch (java.net.ConnectException e) {
				Thread.sleep(100);
			}
		}
		try (Socket s = socket) {
			PrintWriter out = new PrintWriter(s.getOutputStream(), true);
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
			out.println("tHasanuddin");
			assertEquals("하사누딘", in.readLine());
			// the end-of-response marker "\0\n\r" comes with the reply
			assertEquals("\0", in.readLine());
			assertEquals("", in.readLine());
			out.println("/quit");
			assertEquals("*** Bye ***", in.readLine());
		}
	}
}
