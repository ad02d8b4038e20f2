/*
 * Adapts the indexing-term analyzer to request parameter maps. doAnalyze takes the text under the
 * content key and first applies optional configuration from the same map: a property string is
 * saved to a file and reloaded into prop, and user NE or pre dictionaries are saved to files,
 * opened through the static Resources dictionaries and then registered with the parent class.
 * doAnalyzeFile applies the same configuration, then feeds each non-blank line of an inline text
 * through doAnalyze, and doAnalyzeFileOrigin does the same from a file on disk. All saved files
 * use relative paths, so they land in the process working directory.
 */
package com.skplanet.nlp.indexingterms.http.daemon;

import com.skplanet.nlp.IndexingTermApi;
import com.skplanet.nlp.IndexingTermDoc;
import com.skplanet.nlp.indexingterms.Properties;
import com.skplanet.nlp.indexingterms.Resources;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.Map;

public class IndexingTermApiHttp extends IndexingTermApi {
    
    /**
     * U+FEFF, the Unicode byte order mark, which is stripped from every input line before
     * trimming.
     */
    private static final String STR_FEFF           = String.valueOf( (char) 65279);
    private static final String STR_EMPTY          = "";

    /**
     * Fixed relative names, so every request overwrites the same files in the working directory.
     */
    public static final String PROP_PATH = "user_defined.properties";

    public static final String USRDIC_PATH = "UsrNEClient.txt";

    public static final String PREDIC_PATH = "PreDicClient.txt";

    public static final String OUT_PATH = "term_result.txt";

    
    public IndexingTermApiHttp(Properties prop){
        super(prop);
    }
    
    /**
     * Overwrites the file named by write_file_path with result; a map without that key throws
     * NullPointerException before any file is touched.
     */
    public void write_to_file(Map<String,String> params, String result) throws Exception {
        String file_path = params.get("write_file_path");

        if (file_path == null) {
            throw new NullPointerException();
        }

        BufferedWriter out = null;
        
        try{
            out = new BufferedWriter(new FileWriter(file_path));
            out.write(result);
            out.flush();
        } finally {
            if(out != null){
                out.close();
            }
        }
    }
    
    /**
     * Reads read_file_path line by line and writes one setText result per non-blank line to
     * write_file_path; each line is stored under content in the caller's map, so the map keeps the
     * last line afterwards.
     */
    public void doAnalyzeFileOrigin(Map<String,String> params) throws Exception {
        String read_file_path   = params.get("read_file_path");
        String write_file_path  = params.get("write_file_path");
        String propStr     	= params.get(IndexingTermCodesHttp.REQUEST_PROPERTY);
        String usrdicStr        = params.get(IndexingTermCodesHttp.REQUEST_USRDIC);
        String fileStr        	= params.get(IndexingTermCodesHttp.REQUEST_INPUTFILE);
        
        System.out.println("prop:"+prop);
        System.out.println("usrdic:"+usrdicStr);
        System.out.println("fileStr:"+fileStr);
        
        if (read_file_path == null) {
            throw new NullPointerException("Read_file_path is null ...");
        }

        if (write_file_path == null) {
            throw new NullPointerException("Write_file_path is null ...");
        }

        BufferedReader in       = null;
        BufferedWriter out      = null;
        
        try {
            in = new BufferedReader(new FileReader(read_file_path));
            out = new BufferedWriter(new FileWriter(write_file_path));

            String line = null;

            while( (line = in.readLine()) != null) {
                // A line holding only the byte order mark and spaces becomes empty here and is
                // skipped.
                line = line.replaceAll(STR_FEFF, STR_EMPTY).trim();

                if(STR_EMPTY.equals(line))
                    continue;
                
                params.put("content", line);
                
                IndexingTermDoc termDoc = doAnalyze(params);
                
                out.write(termDoc.setText().toString());
                out.write("\n");
                out.flush();

                termDoc.reset_result_array();
            }
        } finally {
                if(in != null){
                    in.close();
                }
                if(out != null){
                    out.close();
                }
        }
    }
    
/**
 * synchronized because the property and dictionary files and the shared dictionaries are rewritten
 * per request; the nested doAnalyze call takes the same lock again, which Java allows since the
 * lock is reentrant.
 */
public synchronized IndexingTermDoc doAnalyzeFile(Map<String, String> params) {
        
    	String propStr     	= params.get(IndexingTermCodesHttp.REQUEST_PROPERTY);
        String usrdicStr        = params.get(IndexingTermCodesHttp.REQUEST_USRDIC);
        String fileStr        	= params.get(IndexingTermCodesHttp.REQUEST_INPUTFILE);
        String predicStr        	= params.get(IndexingTermCodesHttp.REQUEST_PREDIC);
               
        if(propStr != null){
        	try {
				FileWriter fw;
				fw = new FileWriter(PROP_PATH);
				BufferedWriter bw = new BufferedWriter(fw);
	        	bw.write(propStr);
	        	bw.close();
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
        	// The string is written to disk first because setProperties takes a path, not the
        	// text.
        	prop.setProperties(PROP_PATH);
        }
        if(usrdicStr != null){
        	try {
				FileWriter fw;
				fw = new FileWriter(USRDIC_PATH);
				BufferedWriter bw = new BufferedWriter(fw);
	        	bw.write(usrdicStr);
	        	bw.close();
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
        	
        	
        	try {
        		// The static dictionaries open the file first and only then does the parent
        		// register it; if either step throws, the error is printed and analysis continues.
        		Resources.setUsrNeDicClient(USRDIC_PATH);
				super.setUsrNeClientDic();
			} catch (Exception e) {
				e.printStackTrace();
			}
        	
        }
        
        if(predicStr != null){
        	try {
				FileWriter fw;
				fw = new FileWriter(PREDIC_PATH);
				BufferedWriter bw = new BufferedWriter(fw);
	        	bw.write(predicStr);
	        	bw.close();
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
        	
        	
        	try {
        		Resources.setUsrPreDicClient(PREDIC_PATH);
				super.setUsrPreDicClient();
			} catch (Exception e) {
				e.printStackTrace();
			}
        	
        }
        
        
        BufferedReader in     = null;
        BufferedWriter out    = null;
        StringBuffer sb       = new StringBuffer();
        
        try{
        	// Without inputfile no lines are processed and an IndexingTermDoc with an empty result
        	// is returned.
        	if(fileStr != null){
        		in = new BufferedReader(new StringReader(fileStr)); 
        	
        		out = new BufferedWriter(new FileWriter(OUT_PATH));

        		String line = null;

        		while( (line = in.readLine()) != null) {
        			line = line.replaceAll(STR_FEFF, STR_EMPTY).trim();

        			if(STR_EMPTY.equals(line))
        				continue;
                
        			// Because params still holds property, usrdic and predic, each doAnalyze call
        			// here writes and reloads them again before analysing the line.
        			params.put("content", line);
        			IndexingTermDoc termDoc = doAnalyze(params);
        			
        			// merge result into StringBuffer 
        			sb.append(termDoc.getResult());  
        			sb.append("\n");
        			
        			//write to out file
        			out.write(termDoc.getResult().toString());
        			out.write("\n");
        			out.flush();

        			termDoc.reset_result_array();
        		}
        	
        		out.close();
        	}
        
        }catch(IOException e){
        	e.printStackTrace();
        }
  
        // A fresh IndexingTermDoc carries the joined results, one per non-blank input line.
        IndexingTermDoc termDoc = new IndexingTermDoc();
        termDoc.setResult(sb);

        return termDoc;
    }

    /**
     * Blank or missing content returns an empty IndexingTermDoc at once, so configuration sent
     * with empty content is not applied.
     */
    public synchronized IndexingTermDoc doAnalyze(Map<String, String> params) {
        String content          = params.get(IndexingTermCodesHttp.REQUEST_CONTENT);
        String propStr     	= params.get(IndexingTermCodesHttp.REQUEST_PROPERTY);
        String usrdicStr        = params.get(IndexingTermCodesHttp.REQUEST_USRDIC);
        String predicStr        	= params.get(IndexingTermCodesHttp.REQUEST_PREDIC);
         
        if (content == null || "".equals(content.trim())) {
            return new IndexingTermDoc();
        }
        
        if(propStr != null){
        	try {
				FileWriter fw;
				fw = new FileWriter(PROP_PATH);
				BufferedWriter bw = new BufferedWriter(fw);
	        	bw.write(propStr);
	        	bw.close();
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
        	prop.setProperties(PROP_PATH);
        }
        if(usrdicStr != null){
        	try {
				FileWriter fw;
				fw = new FileWriter(USRDIC_PATH);
				BufferedWriter bw = new BufferedWriter(fw);
	        	bw.write(usrdicStr);
	        	bw.close();
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
        	
        	
        	try {
        		Resources.setUsrNeDicClient(USRDIC_PATH);
				super.setUsrNeClientDic();
			} catch (Exception e) {
				e.printStackTrace();
			}
        	
        }
        
        if(predicStr != null){
        	try {
				FileWriter fw;
				fw = new FileWriter(PREDIC_PATH);
				BufferedWriter bw = new BufferedWriter(fw);
	        	bw.write(predicStr);
	        	bw.close();
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
        	
        	
        	try {
        		Resources.setUsrPreDicClient(PREDIC_PATH);
				super.setUsrPreDicClient();
			} catch (Exception e) {
				e.printStackTrace();
			}
        	
        }
                
        // Analysis uses whatever prop and dictionaries are current, including ones set by earlier
        // requests.
        return super.doAnalyze(content);
    }
}
