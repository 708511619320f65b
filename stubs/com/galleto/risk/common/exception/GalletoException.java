/*
 * Stand-in for the maker's shared library (not served by any registry): only the members this
 * project calls, doing the work through served libraries.
 */
package com.galleto.risk.common.exception;

public class GalletoException extends RuntimeException {

    public GalletoException(String message) {
        super(message);
    }

    public GalletoException(String message, Throwable cause) {
        super(message, cause);
    }
}
