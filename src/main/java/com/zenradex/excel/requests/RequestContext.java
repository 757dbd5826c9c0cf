/*
 * Base for every request class here. The constructor gives each instance the AppManager from
 * getInstance and its own new RequestManager, and subclasses implement execute. cancelRequest asks
 * that per-instance manager to cancel its pending requests.
 */
package com.zenradex.excel.requests;

import com.zenradex.excel.AppManager;
import com.zenradex.excel.errors.ErrorContext;
import com.zenradex.excel.network.RequestManager;

public abstract class RequestContext {
    protected AppManager appManager;
    protected ErrorContext.OnErrorListener onErrorListener;
    protected RequestManager requestManager;


    public RequestContext() {
        appManager = AppManager.getInstance();
        requestManager = new RequestManager();
    }

    public abstract void execute();

    public void cancelRequest() {
        requestManager.cancelPendingRequests();
    }

    public interface RequestListener<T> {
        void onCompleted(T result);
    }
}
