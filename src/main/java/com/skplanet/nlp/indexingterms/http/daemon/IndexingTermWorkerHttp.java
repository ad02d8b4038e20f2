/*
 * Serves one HTTP request for the indexing-term daemon by picking a handler from the request's
 * command parameter and writing that handler's text as the response body. parseQueryString turns a
 * raw query string into a name-to-value map, and run takes such a map. The exchange and the
 * handler map come from the superclass. Whatever happens, run closes the body in its finally
 * block, and sends a bodiless error status if no headers went out.
 */
package com.skplanet.nlp.indexingterms.http.daemon;

import com.skplanet.omp.common.http.pooled.HttpPooledWorker;
import com.skplanet.omp.common.http.pooled.exception.NoSuchHandlerException;
import com.skplanet.omp.common.http.pooled.handler.Handler;
import com.sun.net.httpserver.HttpExchange;

import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class IndexingTermWorkerHttp extends HttpPooledWorker {
        /** Call super constructor */
        public IndexingTermWorkerHttp(HttpExchange exchange) {
                this(exchange, null);
        }
        
        public IndexingTermWorkerHttp(HttpExchange exchange, Map<String, Handler> handlers) {
                super(exchange, handlers);
        }
        
        /** Parse the Query String to get the map of name-value */
        protected HashMap<String, String> parseQueryString(String query_str) throws Exception {
                
                HashMap<String, String> query_map = new HashMap<String, String>();
                
                if ( query_str == null ) {
                        return query_map;
                }
                
                // A pair without '=' keeps the whole text as its name with an empty value, so
                // "cmd=a%20b&flag" gives cmd="a b" and flag="".
                String[] defs = query_str.trim().split( "[&]" );

                if ( defs == null ) return query_map;
                
                for ( int i = 0; i < defs.length; i++ ) {
                        String def = defs[i];
                        int ix = def.indexOf('=');
                        String name = ix<0 ? def : def.substring(0, ix);
                        if ( name != null )
                                name = name.replaceAll("\\/\\?","");
                        
                        String value = ix<0 ? "" : URLDecoder.decode(def.substring(ix+1), "utf-8");
                        // A repeated name keeps only its last value.
                        query_map.put(name, value);
                }
                return query_map;
        }
        
        
        
        /** Run worker thread */
    public void run(HashMap<String, String> query_map) {
                
        System.out.println("\nworker running..");
        
        if ( exchange == null ) {
                return;
        }
        
        OutputStream out = null;
        // 500 is reported only when an unexpected exception leaves no response sent; a missing
        // command or one with no handler sets 400 instead.
        int status = 500;
        
        try {
                out = exchange.getResponseBody();
                
                String command = query_map.get(IndexingTermCodesHttp.REQUEST_COMMAND);

                if (command == null) {
                        System.out.println("Command is needed ... ");
                        status = 400;
                }
                else {
                        System.out.println("COMMAND: "+command);
                        
                        /** response */                
                        Handler handler = handlers.get(query_map.get(IndexingTermCodesHttp.REQUEST_COMMAND));                
                        if ( handler == null )
                                throw new NoSuchHandlerException();
                        
                        String xml_result = handler.handle(query_map);                        
                        // A length of 0 means a chunked body of unknown length, and the headers
                        // must go out before the body is written.
                        exchange.sendResponseHeaders(200, 0);
                        out.write( xml_result.getBytes(IndexingTermCodesHttp.OUTPUT_ENCODING_TYPE) );
                }
        }catch(NoSuchHandlerException nshe) {
                System.err.println("Command is wrong ...");
                status = 400;
        }        
        catch(Exception e)
        {
                e.printStackTrace();
        }
        finally {
                try{
                        // A request that got no answer gets its error status, with no body.
                        if ( exchange.getResponseCode() == -1 )
                                exchange.sendResponseHeaders(status, -1);
                        if ( out != null ) {
                                // Closing the body stream ends the exchange.
                                out.close();
                        }
                }
                catch(Exception e) {
                        e.printStackTrace();
                }
        }
    }
}
