/*
 * Builds a daemon-capable or plain dictionary set, both fully loaded.
 */
package com.skplanet.nlp.dict;

public class DictsFactory {

    public static Dicts create(String dict_dir, boolean is_for_daemon){

        return is_for_daemon ? new DictsForDaemon(dict_dir) : new Dicts(dict_dir);
    }
}
