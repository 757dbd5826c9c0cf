/*
 * Reports the device position to the server. The first constructor stores latitude, longitude and
 * a timestamp. execute turns these into a body with "latitude", "longitude" and a formatted
 * "date", sends it as SET_DEVICE_LOCATION, and registers a reply handler that takes no action. The
 * other two constructors store only an error listener or a listener, together with the activity.
 */
package com.zenradex.excel.requests;

import android.app.Activity;

import com.zenradex.excel.enums.RequestType;
import com.zenradex.excel.errors.ErrorContext;
import com.zenradex.excel.network.RequestManager;
import com.zenradex.excel.utils.JSONUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class LocationRequest extends RequestContext {

    double latitud;
    double longtitude;
    Date date;
    private Activity mActivity;
    private RequestContext.RequestListener<String> onAuthenticateListener;


    public LocationRequest(double latitud, double longtitude, Date date, Activity activity) {
        this.mActivity = activity;
        this.latitud = latitud;
        this.longtitude = longtitude;
        this.date = date;
    }

    public LocationRequest(ErrorContext.OnErrorListener onErrorListener, Activity activity) {
        this.onErrorListener = onErrorListener;
        this.mActivity = activity;
    }

    public LocationRequest(RequestContext.RequestListener<String> onAuthenticateListener, Activity activity) {
        this.onAuthenticateListener = onAuthenticateListener;
        this.mActivity = activity;
    }

    private JSONUtils getLocationData() {
        JSONUtils locationData = new JSONUtils();
        // The pattern writes the date and the time to the millisecond, then a numeric zone offset
        // such as +0200, all in the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ");
        locationData.put("latitude", latitud);
        locationData.put("longitude", longtitude);
        locationData.put("date", simpleDateFormat.format(date));
        return locationData;
    }

    @Override
    public void execute() {

        JSONUtils locationData = getLocationData();

        requestManager.sendRequest(RequestType.SET_DEVICE_LOCATION, locationData);
        requestManager.setOnRequestListener(new RequestManager.OnRequestListener() {

            @Override
            public void onResponse(JSONObject jsonResult) {
            }
        });
    }
}
