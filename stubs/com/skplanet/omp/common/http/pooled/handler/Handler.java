/*
 * Stand-in for the Handler interface of the maker's pooled HTTP library
 * (com.skplanet.omp.common.http.pooled), which no registry serves: answers one request, given
 * its parameters.
 */
package com.skplanet.omp.common.http.pooled.handler;

import java.util.Map;

public interface Handler {
	String handle(Map<String, String> params);
}
