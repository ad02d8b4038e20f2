/*
 * Handles direct analysis requests by passing the parameters to doAnalyze and rendering the
 * returned doc as XML.
 */
package com.skplanet.nlp.indexingterms.http.daemon.handler;

import com.skplanet.nlp.IndexingTermDoc;
import com.skplanet.nlp.indexingterms.http.daemon.IndexingTermApiHttp;
import com.skplanet.nlp.indexingterms.http.daemon.generator.XML_Generator;
import com.skplanet.omp.common.http.pooled.handler.Handler;

import java.util.Map;

public class Request_Analyze_Handler implements Handler {

    private IndexingTermApiHttp index_api = null;
    private XML_Generator<IndexingTermDoc> xml_generator = null;

    public Request_Analyze_Handler(
            IndexingTermApiHttp index_api,
            XML_Generator<IndexingTermDoc> xml_generator) {

        this.index_api = index_api;
        this.xml_generator = xml_generator;
    }

    public String handle(Map<String, String> params) {

        IndexingTermDoc result = null;
        try {
            result = index_api.doAnalyze(params);
        } catch (Exception e) {
            e.printStackTrace();

            // On failure the client still gets analysis-shaped XML, built from a freshly
            // constructed IndexingTermDoc, not a boolean false response. The exception text is
            // only printed.
            return xml_generator.generate(new IndexingTermDoc());
        }

        return xml_generator.generate(result);
    }
}
