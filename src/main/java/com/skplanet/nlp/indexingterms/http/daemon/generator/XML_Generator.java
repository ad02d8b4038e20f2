/*
 * Turns a value, or a success flag with optional error, into XML text.
 */
package com.skplanet.nlp.indexingterms.http.daemon.generator;

public interface XML_Generator<T> {

    public String generate(T obj);

    public String generateBoolean(boolean is_succeeded);

    public String generateBoolean(boolean is_succeeded, String error);
}
