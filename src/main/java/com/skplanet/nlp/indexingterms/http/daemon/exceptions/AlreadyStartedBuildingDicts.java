/*
 * A checked exception that carries only a description message.
 */
package com.skplanet.nlp.indexingterms.http.daemon.exceptions;

public class AlreadyStartedBuildingDicts extends Exception {

    public AlreadyStartedBuildingDicts(String description) {
        super(description);
    }
}
