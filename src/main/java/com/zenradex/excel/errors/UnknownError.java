/*
 * Handler for the UNKNOWN server code; resolving it does nothing.
 */
package com.zenradex.excel.errors;

public class UnknownError extends ErrorContext {
    /**
     * {@inheritDoc}
     */
    @Override
    public void resolveError() {
    }
}
