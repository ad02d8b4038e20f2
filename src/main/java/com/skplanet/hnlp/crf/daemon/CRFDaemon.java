package com.skplanet.hnlp.crf.daemon;

import com.skplanet.hnlp.crf.objAPI.ObjDetectorAPI;
import com.skplanet.hnlp.crf.sentimentAPI.SentiDetectorAPI;
import com.skplanet.hnlp.crf.transliteration.transliterationAPI;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Starts the CRF tagging daemon: loads the transliteration, sentiment and restaurant-name models
 * from resource/, listens on the given loopback port and serves each client in a free one of the
 * five ClientThread slots.
 */
public class CRFDaemon {
	static final int MAX_CLIENTS = 5;

	public static void main(String[] args) throws IOException {
		if (args.length < 1) {
			System.out.println("use [port]");
			return;
		}
		transliterationAPI transliterator = new transliterationAPI("resource/CRF_TRANSLIT");
		SentiDetectorAPI sentiment = new SentiDetectorAPI("resource/CRF_SENTI", "RESTAURANT");
		ObjDetectorAPI obj = new ObjDetectorAPI("resource/CRF_OBJ", "RESTAURANT", false);
		// Any model that fails stops the daemon before the port opens; the checks short-circuit,
		// so models after the failed one are not initialized.
		if (!transliterator.initialize() || !sentiment.initialize() || !obj.initialize()) {
			System.err.println("initialization failed!");
			return;
		}

		ClientThread[] threads = new ClientThread[MAX_CLIENTS];
		// Backlog 50, bound to the loopback address only, so other hosts cannot connect; a
		// non-numeric port throws NumberFormatException.
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
		while (true) {
			Socket client = server.accept();
			// A slot is free while it holds null; the array is shared with every ClientThread.
			int i = 0;
			while (i < MAX_CLIENTS && threads[i] != null)
				i++;
			if (i == MAX_CLIENTS) {
				// With all five slots taken, the client gets one line and is closed, and accepting
				// goes on.
				new PrintWriter(client.getOutputStream(), true).println("Server too busy. Try later.");
				client.close();
				continue;
			}
			threads[i] = new ClientThread(client, threads, transliterator, sentiment, obj);
			threads[i].start();
		}
	}
}
