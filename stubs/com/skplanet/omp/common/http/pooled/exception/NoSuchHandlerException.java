/*
 * Stand-in for the exception of the maker's pooled HTTP library, which no registry serves:
 * thrown when no handler serves a request's command.
 */
package com.skplanet.omp.common.http.pooled.exception;

public class NoSuchHandlerException extends Exception {
	private static final long serialVersionUID = 1L;
}
