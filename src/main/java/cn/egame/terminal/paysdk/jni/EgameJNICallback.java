/*
 * Exposes one static method that logs a message and then returns whatever c.a produces for the
 * given activity and params string.
 */
package cn.egame.terminal.paysdk.jni;

import android.app.Activity;

import cn.egame.terminal.paysdk.EgameKeep;
import cn.egame.terminal.paysdk.c;
import cn.egame.terminal.paysdk.q;

public class EgameJNICallback implements EgameKeep {
	public static Object createPayView(Activity activity, String params) {
		q.a("creat view");
		return c.a(activity, params);
	}
}
