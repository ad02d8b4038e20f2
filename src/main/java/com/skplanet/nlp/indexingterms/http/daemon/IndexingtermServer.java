/*
 * Runs an HTTP daemon for indexing-term analysis. main reads a config directory path and builds
 * Properties from it. The constructor creates one IndexingTermApiHttp that both request handlers
 * share, and registers the handlers under the names "analyze" and "analyze_file". Each handler
 * gets its own XML_Analyze_Generator. The constructor then starts a HttpPooledServer on the
 * configured port, with IndexingTermWorkerHttp as the worker class.
 */
package com.skplanet.nlp.indexingterms.http.daemon;

import com.skplanet.nlp.indexingterms.Properties;
import com.skplanet.nlp.indexingterms.http.daemon.generator.XML_Analyze_Generator;
import com.skplanet.nlp.indexingterms.http.daemon.handler.Request_Analyze_File_Handler;
import com.skplanet.nlp.indexingterms.http.daemon.handler.Request_Analyze_Handler;
import com.skplanet.omp.common.http.pooled.HttpPooledServer;
import com.skplanet.omp.common.http.pooled.handler.Handler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IndexingtermServer {

    public Properties prop;

    public IndexingtermServer(Properties prop) throws Exception {

        this.prop = prop;

        // Only one analysis API object exists, and both handlers call into it.
        IndexingTermApiHttp index_api = new IndexingTermApiHttp(prop);

        Map<String, Handler> handlers = new ConcurrentHashMap<String, Handler>();

        handlers.put("analyze", new Request_Analyze_Handler(
                index_api, new XML_Analyze_Generator()));
        handlers.put("analyze_file", new Request_Analyze_File_Handler(
                index_api, new XML_Analyze_Generator()));

        // Building an IndexingtermServer starts serving. The message prints once start() returns.
        new HttpPooledServer(prop.DAEMON_PORT, IndexingTermWorkerHttp.class, handlers).start();
        System.out.println("Server Started ...");
    }

    public static void main(String[] args) throws Exception {


        // With no argument, main prints usage and returns without starting anything.
        if (args.length < 1) {
            System.out.println("usage: java IndexingtermServer <CONFIG_PATH> ");
            System.out.println("       <CONFIG_PATH> : config directory path");
            return;
        }

        // Only the first argument is read, and any further arguments are ignored.
        String strConfig = args[0];

        Properties prop = new Properties(strConfig);

        new IndexingtermServer(prop);

    }
}
