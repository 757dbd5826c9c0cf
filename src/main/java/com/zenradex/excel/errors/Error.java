package com.zenradex.excel.errors;

/**
 * Represents an abstract error to be resolved
 */
public interface Error {
    /**
     * Resolves the error
     */
    void resolveError();
}
