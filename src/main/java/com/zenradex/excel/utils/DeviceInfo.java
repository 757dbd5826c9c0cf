package com.zenradex.excel.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.UUID;

/**
 * What the app tells the server about this device when it authenticates it. The unique id is
 * made once and kept in the preferences.
 */
public class DeviceInfo {

    private final Context context;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    public String getUniqueID() {
        String uniqueID = SaveUtils.getString("uniqueID");
        if (uniqueID.length() == 0) {
            uniqueID = UUID.randomUUID().toString();
            SaveUtils.saveString("uniqueID", uniqueID);
        }
        return uniqueID;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getFirmware() {
        return Build.VERSION.RELEASE;
    }

    public String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
