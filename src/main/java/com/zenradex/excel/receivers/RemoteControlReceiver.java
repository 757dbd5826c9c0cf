/*
 * A broadcast receiver whose two onReceive methods have empty bodies, so any intent delivered to
 * it has no effect.
 */
package com.zenradex.excel.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RemoteControlReceiver extends BroadcastReceiver {

    void onReceive(Intent intent) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
