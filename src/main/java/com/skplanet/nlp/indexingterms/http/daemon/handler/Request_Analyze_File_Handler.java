/*
 * Handles file analysis requests. It passes the request parameters to doAnalyzeFile, prints the
 * elapsed time in whole seconds, and returns the generator's XML for the resulting doc. On any
 * exception it prints the stack trace and the elapsed time. It then returns a boolean false
 * response in place of analysis output.
 */
package com.skplanet.nlp.indexingterms.http.daemon.handler;

import com.skplanet.nlp.IndexingTermDoc;
import com.skplanet.nlp.indexingterms.http.daemon.IndexingTermApiHttp;
import com.skplanet.nlp.indexingterms.http.daemon.generator.XML_Generator;
import com.skplanet.omp.common.http.pooled.handler.Handler;

import java.util.Map;

public class Request_Analyze_File_Handler implements Handler {

    private IndexingTermApiHttp index_api = null;
    private XML_Generator<IndexingTermDoc> xml_generator = null;

    public Request_Analyze_File_Handler(
            IndexingTermApiHttp index_api,
            XML_Generator<IndexingTermDoc> xml_generator) {

        this.index_api = index_api;
        this.xml_generator = xml_generator;
    }

    public String handle(Map<String, String>  params) {

        long start_time = System.currentTimeMillis();
        IndexingTermDoc result = null;

        try {
            result = index_api.doAnalyzeFile(params);

            // Integer division truncates, so 1999 ms prints "1 Seconds" and 800 ms prints "0
            // Seconds".
            System.out.println(((System.currentTimeMillis() - start_time) / 1000) + " Seconds");
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Error : " + ((System.currentTimeMillis() - start_time) / 1000) + " Seconds");
            // The failure XML holds only response "false", with no error text for the client.
            return xml_generator.generateBoolean(false);
        }

        return xml_generator.generate(result);
    }
}
