/*
 * Builds API requests for a RequestType, signs each with an XAuth header over the endpoint path
 * and body, and queues it on the shared RequestVolley. JSON replies first pass through
 * ErrorParser. A service error is handed to an ErrorContext from ErrorFactory, and anything else
 * goes to the single OnRequestListener. Transport failures hide loading views on whichever
 * activity is current. On MainActivity they start offline from a saved course when one exists;
 * otherwise they show an error dialog. Listeners are fields read only when a response arrives, so
 * a listener set after sending still receives it, and a later setter replaces the earlier one.
 */
package com.zenradex.excel.network;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.zenradex.excel.AppManager;
import com.zenradex.excel.R;
import com.zenradex.excel.SoloApp;
import com.zenradex.excel.activities.BaseActivity;
import com.zenradex.excel.activities.MainActivity;
import com.zenradex.excel.activities.ModulePageActivity;
import com.zenradex.excel.authentication.XAuth;
import com.zenradex.excel.enums.ErrorType;
import com.zenradex.excel.enums.RequestType;
import com.zenradex.excel.errors.ErrorContext;
import com.zenradex.excel.errors.ErrorFactory;
import com.zenradex.excel.errors.InternetError;
import com.zenradex.excel.errors.TimeOutError;
import com.zenradex.excel.models.User;
import com.zenradex.excel.parser.ErrorParser;
import com.zenradex.excel.utils.DialogUtils;
import com.zenradex.excel.utils.PopupLoadingUtils;
import com.zenradex.excel.utils.SaveUtils;

import org.json.JSONObject;

/**
 * Builds and sends requests to the API and dispatches their responses to the
 * registered listeners.
 * <p/>
 * Requests list :
 * see {@link RequestType}
 */

public class RequestManager {

    /**
     * The shared singleton queue, so every manager instance queues to and cancels on the same
     * queue.
     */
    private RequestVolley requestVolley;

    /**
     * Read at delivery time; while it is null, successful JSON responses are dropped.
     */
    private OnRequestListener onRequestListener;

    private OnRequestBinaryListener onBinaryRequestListener;

    public RequestManager() {
        this.requestVolley = RequestVolley.getInstance();
    }

    public void sendRequest(RequestType requestType, JSONObject jsonObject, int timeout) {

        JsonRequest request = getRequest(requestType, jsonObject);
        request.setRetryPolicy(new DefaultRetryPolicy(timeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestVolley.addToRequestQueue(request);
    }


    public void sendRequest(RequestType requestType, JSONObject jsonObject) {

        JsonRequest request = getRequest(requestType, jsonObject);
        requestVolley.addToRequestQueue(request);
    }

    public void sendRequest(RequestType requestType) {

        // Sends an empty JSON object, so the body and the signed string are both "{}".
        JsonRequest request = getRequest(requestType, new JSONObject());
        requestVolley.addToRequestQueue(request);
    }

    public void sendBinaryRequest(RequestType requestType) {
        // The response arrives as raw bytes; failures use the same handler as JSON requests.
        BinaryRequest request = getBinaryRequest(requestType, "{}");
        requestVolley.addToRequestQueue(request);
    }

    /**
     * Tagged variant: only requests queued with a tag can be removed by
     * cancelPendingRequests(tag).
     */
    private void sendRequest(RequestType requestType, JSONObject jsonObject,
                             final String tag) {

        JsonRequest request = getRequest(requestType, jsonObject);
        requestVolley.addToRequestQueue(request, tag);
    }

    public void sendRequest(RequestType requestType, byte[] bytes) {
        JsonRequest request = getRequest(requestType, bytes);
        requestVolley.addToRequestQueue(request);
    }

    public JsonRequest getRequest(final RequestType requestType, final JSONObject jsonRequestObject) {
        // The JSON is serialized once and that same string is both signed and sent, so the header
        // matches the body exactly.
        return getRequest(requestType, jsonRequestObject.toString());
    }

    public JsonRequest getRequest(final RequestType requestType, final byte[] bytes) {
        String apiUrl = SoloApp.getContext().getResources().getString(R.string.api_url);
        String requestUrl = requestType.getType();
        // Plain concatenation of the base URL resource and the type's path, so any separator must
        // come from one of the two strings.
        String url = apiUrl + requestUrl;

        XAuth xAuth = new XAuth();
        // The signature covers the path from the RequestType, not the full URL, together with the
        // raw bytes.
        String header = xAuth.prepareRequest(requestUrl, bytes);

        // A null string body is passed to the parent; the getBody override sends the bytes
        // instead, labelled as octet-stream.
        return new JsonRequest(url, header,
                null,
                OnRequestSuccess(),
                OnRequestError()) {
            @Override
            public byte[] getBody() {
                return bytes;
            }

            @Override
            public String getBodyContentType() {
                return "application/octet-stream";
            }
        };
    }


    public JsonRequest getRequest(final RequestType requestType, final String jsonString) {

        String apiUrl = SoloApp.getContext().getResources().getString(R.string.api_url);
        String requestUrl = requestType.getType();
        String url = apiUrl + requestUrl;

        XAuth xAuth = new XAuth();
        // The XAuth header is derived from the path and the exact JSON text that becomes the body.
        String header = xAuth.prepareRequest(requestUrl, jsonString);

        return new JsonRequest(url, header,
                jsonString,
                OnRequestSuccess(),
                OnRequestError());
    }

    public BinaryRequest getBinaryRequest(final RequestType requestType, final String jsonString) {

        String apiUrl = SoloApp.getContext().getResources().getString(R.string.api_url);
        String requestUrl = requestType.getType();
        String url = apiUrl + requestUrl;

        XAuth xAuth = new XAuth();
        String header = xAuth.prepareRequest(requestUrl, jsonString);

        // Binary replies skip ErrorParser and go straight to the binary listener; errors share the
        // JSON error handler.
        return new BinaryRequest(url, header,
                jsonString, new Response.Listener<byte[]>() {
            @Override
            public void onResponse(byte[] bytes) {
                if (null != onBinaryRequestListener) {
                    onBinaryRequestListener.onResponse(bytes);
                }
            }
        },
                OnRequestError());
    }

    private Response.Listener<JSONObject> OnRequestSuccess() {
        return new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                ErrorParser errorParser = new ErrorParser();
                // A non-null result means the JSON carries a service error rather than normal
                // data.
                com.zenradex.excel.models.Error serviceError = errorParser.parse(jsonObject);

                if (null != serviceError) {

                    ErrorFactory errorFactory = new ErrorFactory();
                    ErrorContext errorContext = errorFactory.getError(serviceError);
                    errorContext.resolveError();
                    // The error context's callback forwards its JSON to the same request listener,
                    // so a resolved service error can still reach the caller.
                    errorContext.setOnErrorListener(new ErrorContext.OnErrorListener() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            if (null != onRequestListener) {
                                onRequestListener.onResponse(jsonObject);
                            }
                        }
                    });

                    // The loading popup is hidden on the activity current when the response
                    // arrives, which need not be the one that sent the request.
                    Activity activity = BaseActivity.getCurrentActivity();
                    PopupLoadingUtils.hideLoading(activity);
                } else if (null != onRequestListener) {
                    onRequestListener.onResponse(jsonObject);
                }
            }
        };
    }

    private Response.ErrorListener OnRequestError() {

        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Taken at failure time, so the branch depends on the screen shown now, not on the
                // request type.
                final Activity activity = BaseActivity.getCurrentActivity();

                // On MainActivity, a saved course makes the failure silent: the app opens the
                // module page offline and shows no dialog.
                if (activity instanceof MainActivity) {

                    // A saved course allows starting offline
                    if (SaveUtils.getSavedCourse() != null) {
                        startWithoutInternet(activity);
                    } else {
                        hideSplashScreenViews(activity);
                        resolveVolleyError(volleyError);
                    }


                } else {
                    hideInnerLoading(activity);
                    PopupLoadingUtils.hideLoading(activity);
                    resolveVolleyError(volleyError);
                }
            }


        };
    }

    /**
     * Screens without an inner loading layout are left untouched; the layout is expected to
     * contain both child views.
     */
    private void hideInnerLoading(Activity activity) {
        RelativeLayout innerLoadingLayout = activity.findViewById(R.id.inner_loading_layout);
        if (innerLoadingLayout != null) {
            innerLoadingLayout.findViewById(R.id.loading_popup_image_view).setVisibility(View.GONE);
            (innerLoadingLayout.findViewById(R.id.inner_loading_text)).setVisibility(View.GONE);
        }
    }

    /**
     * A timeout shows the time-out dialog on any screen, another error without a network response
     * the internet dialog, and an HTTP error response the load-error dialog.
     */
    private void resolveVolleyError(VolleyError volleyError) {
        ErrorContext errorContext = null;

        // With no network response, the only split is timeout versus everything else, which counts
        // as a connectivity failure.
        if (null == volleyError.networkResponse) {
            // Exact class equality: a subclass of TimeoutError would take the internet-error
            // branch.
            if (volleyError.getClass().equals(TimeoutError.class)) {
                errorContext = new TimeOutError();
            } else {
                errorContext = new InternetError();
            }
        } else {
            DialogUtils.show(ErrorType.LOAD_ERROR);
            return;
        }

        // A NullPointerException from resolution is printed and swallowed so the error callback
        // itself does not throw.
        try {
            errorContext.resolveError();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    /**
     * MainActivity's layout must contain both views; a missing one makes setVisibility throw.
     */
    private void hideSplashScreenViews(Activity activity) {
        RelativeLayout logo = activity.findViewById(R.id.logo);
        logo.setVisibility(View.GONE);
        TextView loadingText = activity.findViewById(R.id.splash_loading_Text);
        loadingText.setVisibility(View.GONE);
    }


    public void cancelPendingRequests(Object tag) {
        requestVolley.cancelPendingRequests(tag);
    }


    public void cancelPendingRequests() {
        requestVolley.cancelPendingRequests();
    }

    public void setOnRequestListener(OnRequestListener listener) {
        this.onRequestListener = listener;
    }

    public void setOnBinaryRequestListener(OnRequestBinaryListener listener) {
        onBinaryRequestListener = listener;
    }

    /**
     * Restores the saved course and progress; the app is marked logged in only when a saved user
     * exists.
     */
    private void startWithoutInternet(Activity activity) {
        AppManager appManager = AppManager.getInstance();

        appManager.setCourse(SaveUtils.getSavedCourse());
        appManager.setProgress(SaveUtils.getSavedProgress());
        User user = SaveUtils.getSavedUser();

        if (user != null) {
            appManager.setIsLoggedIn(true);
            appManager.setCurrentUser(user);

        }

        final Intent intent = new Intent(activity, ModulePageActivity.class);
        int minimumLoadingTime = activity.getResources().getInteger(R.integer.minimum_loading_time);
        // CLEAR_TOP with SINGLE_TOP reuses an existing ModulePageActivity on the back stack and
        // removes the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The switch is delayed by minimum_loading_time, so the splash stays visible at least that
        // long; finishing the activity drops it from the back stack.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
                activity.finish();
            }
        }, minimumLoadingTime);
    }

    public static interface OnRequestListener {
        public void onResponse(JSONObject jsonObject);
    }

    public static interface OnRequestBinaryListener {
        public void onResponse(byte[] data);
    }

    /**
     * Exposes the image loader of the shared queue so images load through the same RequestVolley.
     */
    public ImageLoader getImageLoader() {
        return requestVolley.getImageLoader();
    }
}
