/*
 * Renders an IndexingTermDoc as pretty-printed UTF-8 XML under a "result" root. A "morphs" block
 * appears only when the doc asks for morph info. An "index" block with the terms string is always
 * present. Afterwards the doc's result array is reset.
 */
package com.skplanet.nlp.indexingterms.http.daemon.generator;

import com.skplanet.nlp.IndexingTermDoc;

import org.jdom.Document;
import org.jdom.Element;

public class XML_Analyze_Generator
            extends XML_Generator_Impl<IndexingTermDoc> {

    /**
     * Calls on one instance run one at a time. The terms string is read before reset_result_array
     * runs, so the output holds the values from before the reset.
     */
    @Override
    public synchronized String generate(IndexingTermDoc obj) {

        Document xml_doc = new Document();
        Element tag_root = new Element("result");
        xml_doc.setRootElement(tag_root);

        // MORPH
        if (obj.isPrintMorphInfo()) {
            Element tag_morphs = new Element("morphs");
            tag_root.addContent(tag_morphs);

            add_string(tag_morphs, "morph", obj.getMorphResult().toString());
        }

        // INDEXING TERMS
        Element tag_index = new Element("index");
        tag_root.addContent(tag_index);

        add_string(tag_index, "terms", obj.getResult().toString());

        obj.reset_result_array();

        return outputter.outputString(xml_doc);
    }


    /**
     * A null string adds no element at all, so the parent stays empty.
     */
    private void add_string(Element parent, String tag_name, String str) {
        if (str == null)
            return;
        Element element = new Element(tag_name);
        parent.addContent(element);
        // XML cannot carry the NUL character, so every NUL is removed before the text becomes
        // element content.
        str = str.replaceAll("\0", "");
        element.addContent(str);
        return;
    }

}
