/*
 * Base generator that builds small JDOM documents rooted at "result". It serializes them with a
 * single pretty-printing outputter that subclasses also use. The generic generate handles only
 * Boolean input and returns null for anything else, so subclasses override it for their own types.
 */
package com.skplanet.nlp.indexingterms.http.daemon.generator;

import org.jdom.CDATA;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class XML_Generator_Impl<T> implements XML_Generator<T> {

    /**
     * Created once by the constructor and reused by every generate call on this instance.
     */
    protected XMLOutputter outputter = null;

    public XML_Generator_Impl() {
        init();
    }

    private void init() {

        // outputString returns a Java String, so the UTF-8 setting shows only in the XML
        // declaration.
        outputter = new XMLOutputter(Format.getPrettyFormat().setEncoding("UTF-8"));
    }

    public String generate(T obj) {

        // For example, generate(Boolean.TRUE) gives a result root holding response "true".
        if (obj instanceof Boolean) {
            return generateBoolean(((Boolean) obj).booleanValue());
        }

        return null;
    }

    public String generateBoolean(boolean is_succeeded) {

        Document xml_doc = new Document();
        Element root = new Element("result");
        xml_doc.setRootElement(root);

        Element response = new Element("response");
        root.addContent(response);

        response.setText(String.valueOf(is_succeeded));
        
        return outputter.outputString(xml_doc);
    }

    public String generateBoolean(boolean is_succeeded, String reason) {

        // A null reason falls back to the one-argument form, so no empty error element appears.
        if (reason == null)
            return generateBoolean(is_succeeded);

        Document xml_doc = new Document();
        Element root = new Element("result");
        xml_doc.setRootElement(root);

        Element response = new Element("response");
        root.addContent(response);

        response.setText(String.valueOf(is_succeeded));

        Element error = new Element("error");
        root.addContent(error);

        // CDATA lets a reason holding "<" or "&" pass through without escaping.
        error.setContent(new CDATA(reason));

        return outputter.outputString(xml_doc);

    }
}
