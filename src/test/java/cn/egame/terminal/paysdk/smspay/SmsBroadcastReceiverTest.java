/*
 * Checks that SmsBroadcastReceiver turns an ordered broadcast of its own action into one Handler
 * message. The expected what values are 100 for RESULT_OK, 101 for any other result code, and no
 * message when the receiver's action differs from the intent's.
 */
package cn.egame.terminal.paysdk.smspay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmsBroadcastReceiverTest {
    private static final String ACTION = "test.SMS_SENT";

    @Test
    public void sentSmsSends100AndOtherResults101() {
        final List<Integer> messages = new ArrayList<>();
        // The callback records msg.what. List.add returns true, so each message counts as handled.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> messages.add(msg.what));
        Application context = RuntimeEnvironment.getApplication();
        context.registerReceiver(new SmsBroadcastReceiver(handler, ACTION), new IntentFilter(ACTION),
                Context.RECEIVER_NOT_EXPORTED);
        // This receiver holds ACTION but listens for "other", so the third broadcast reaches only
        // it and shows that a mismatched action sends nothing.
        context.registerReceiver(new SmsBroadcastReceiver(handler, ACTION), new IntentFilter("other"),
                Context.RECEIVER_NOT_EXPORTED);
        // For an ordered broadcast, initialCode is what the receiver's getResultCode sees. Here it
        // is RESULT_OK (-1), giving 100; the 7 below gives 101.
        context.sendOrderedBroadcast(new Intent(ACTION), null, null, null, Activity.RESULT_OK, null, null);
        // Delivery runs on the main looper. Idling after each send keeps the messages in send
        // order.
        shadowOf(Looper.getMainLooper()).idle();
        context.sendOrderedBroadcast(new Intent(ACTION), null, null, null, 7, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        context.sendOrderedBroadcast(new Intent("other"), null, null, null, Activity.RESULT_OK, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly two entries: the "other" broadcast added nothing.
        assertEquals(List.of(100, 101), messages);
    }
}
