/*
 * Handler for general server errors; resolving it does nothing.
 */
package com.zenradex.excel.errors;

public class ErrorOccurred extends ErrorContext {
    /**
     * {@inheritDoc}
     */
    @Override
    public void resolveError() {
    }
}
