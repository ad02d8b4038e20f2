package com.skplanet.hnlp.crf.daemon;

import com.skplanet.hnlp.crf.objAPI.ObjDetectorAPI;
import com.skplanet.hnlp.crf.sentimentAPI.SentiDetectorAPI;
import com.skplanet.hnlp.crf.transliteration.transliterationAPI;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves one client socket: each line is a one-character option ('t', 's' or 'o') followed by the
 * text, and "/quit" ends the session. The array t holds the shared client slots.
 */
class ClientThread extends Thread {
    ClientThread[] t;
    BufferedReader is = null;
    PrintWriter os = null;
    Socket clientSocket = null;
    transliterationAPI transliterator = null;
    SentiDetectorAPI sentiment = null;
    ObjDetectorAPI obj =null;

    public ClientThread(Socket clientSocket, ClientThread[] t, transliterationAPI transliterator,
        SentiDetectorAPI sentiment, ObjDetectorAPI obj) {
        this.clientSocket = clientSocket;
        this.t = t;
        this.transliterator = transliterator;
        this.sentiment = sentiment;
        this.obj=obj;
    }

    public void run() {

        String line;

        try {
            is = new BufferedReader(new InputStreamReader(clientSocket.getInputStream()));
            os = new PrintWriter(clientSocket.getOutputStream(), true);
            while (true) {
                line = is.readLine();
                System.err.println(line);
                // readLine returns null once the client closes the stream, which ends the session
                // like "/quit".
                if (line == null || line.startsWith("/quit")) {
                    os.println("*** Bye ***");
                    closeSession();
                    return;
                }

                // An empty line has no charAt(0) and throws here; any option other than t, s or o
                // sends only the end-of-response marker. The taggers keep their state in static
                // fields, so one request line is handled at a time across all clients.
                synchronized (ClientThread.class) {
                char option = line.charAt(0);
                line = line.substring(1);

                if (option == 't') {
                    if (!transliterator.detect(line)) {
                        System.err.println("transliterator detect failed!");
                        // A failed detect ends the session and closes the socket.
                        closeSession();
                        return;
                    }
                    os.println(transliterator.postProcessOutput(transliterator.getOutput()));

                } else if (option == 's') {

                    // Each output line of the external tagger is fed to the detector separately.
                    List<String> outputList = runCmd(line);
                    for (int i = 0; i < outputList.size(); i++) {
                        if (!sentiment.detect(outputList.get(i), 0)) {
                            System.err.println("sentiDetector detect failed!");
                            closeSession();
                            return;
                        }

                        // Tokens come from the raw request line, not the tagger output, so
                        // output.length must not exceed the number of whitespace tokens or
                        // TOKENs[j] overflows.
                        String[] TOKENs = line.split("\\s+");
                        String[] output = sentiment.getOutput();
                        for (int j = 0; j < output.length; j++) {
                            os.print(TOKENs[j] + "/" + output[j] + " ");
                        }
                        os.println();

                    }

                } else if (option == 'o') {
                List<String> outputList=runCmd(line);
                for(int i=0;i<outputList.size();i++){
                    if(!obj.detect(outputList.get(i),0)){
                        System.err.println("obj detect failed!");
                        closeSession();
                        return;
                    }
                    
                    String TOKENs[]=line.split("\\s+");
                    String[] output=obj.getOutput();
                    for(int j=0;j<output.length;j++){
                        os.print(TOKENs[j]+"/"+output[j]+" ");
                    }
                    os.println();
                }
                }

                // end-of-response marker, flushed with the reply
                os.print("\0\n\r");
                os.flush();
                }
            }

        } catch (IOException e) {
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return;
    }

    public void spaceLine() {

    }

    private void closeSession() throws IOException {
        // Only the first MAX_CLIENTS slots are scanned, so t must have at least that many entries.
        for (int i = 0; i < CRFDaemon.MAX_CLIENTS; i++) {
            if (t[i] == this) {
                t[i] = null;
            }
        }
        is.close();
        os.close();
        clientSocket.close();
    }

    /**
     * Runs client4mnlp.pl, writes line2tag to its stdin and returns its stdout lines. Stdin is
     * closed before waitFor so the script sees end of input.
     */
    public List<String> runCmd(String line2tag) throws IOException, InterruptedException {
        List<String> myTagged = new ArrayList<String>();
        String cmd = "client4mnlp.pl";

        Runtime run = Runtime.getRuntime();
        Process pr = run.exec(cmd);
        OutputStream outStream = pr.getOutputStream();
        PrintWriter pWriter = new PrintWriter(outStream);

        pWriter.println(line2tag);
        pWriter.flush();
        pWriter.close();
        // Output is read before waiting for the process to exit, so the pipe cannot fill and
        // block both sides.
        BufferedReader buf = new BufferedReader(new InputStreamReader(pr.getInputStream()));
        String line = "";

        while ((line = buf.readLine()) != null) {
            System.out.println(line);
            myTagged.add(line);
        }
        pr.waitFor();
        return myTagged;
    }
}
