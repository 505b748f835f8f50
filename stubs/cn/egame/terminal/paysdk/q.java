/*
 * Stand-in for the carrier billing SDK's logger; it bills nothing.
 */
package cn.egame.terminal.paysdk;

import android.util.Log;

public class q {
    public static void a(String msg) {
        Log.d("EgamePay", msg);
    }
}
