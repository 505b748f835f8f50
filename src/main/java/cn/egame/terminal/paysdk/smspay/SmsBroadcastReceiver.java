/*
 * Forwards the outcome of a broadcast whose action equals the one given at construction to a
 * Handler as an empty message: 100 when the result code is Activity.RESULT_OK and 101 otherwise.
 */
package cn.egame.terminal.paysdk.smspay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

public class SmsBroadcastReceiver extends BroadcastReceiver {

    private Handler handler;

    private String action;

    public SmsBroadcastReceiver(Handler handler, String action) {
        this.handler = handler;
        this.action = action;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (handler != null && intent != null
                && intent.getAction().equals(action)) {

            // Any result code other than RESULT_OK, including cancel or error codes, is sent as
            // 101.
            switch (getResultCode()) {
                // 成功发送
                case Activity.RESULT_OK:
                    handler.sendEmptyMessage(100);
                    break;

                default:
                    handler.sendEmptyMessage(101);
                    break;
            }

        }
    }
}
