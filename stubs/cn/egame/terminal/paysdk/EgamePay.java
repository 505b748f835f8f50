/*
 * Stand-in for the carrier billing SDK's entry point; it bills nothing. A confirmed payment ends
 * unpaid unless a test sets testPaid.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.egame.terminal.paysdk.jni.EgameJNICallback;

import java.util.Map;

public class EgamePay {
    /** Only tests set this: a confirmed payment then ends paid (0) instead of unpaid (1). */
    public static boolean testPaid = false;

    private static String env;

    public static void setEnv(String env) {
        EgamePay.env = env;
    }

    public static void init(Activity activity, Map<String, String> params, EgameInitListener listener) {
        q.a("init env=" + env);
        boolean complete = !isEmpty(params.get("cpCode")) && !isEmpty(params.get("gameCode"))
                && !isEmpty(params.get("appKey"));
        listener.initCallBack(complete ? 0 : -1);
    }

    /**
     * Billing can be used only on this carrier's SIM operators 46003, 46005 and 46011.
     */
    public static void checkPayStatus(Activity activity, Map<String, String> params, CheckPayStatusListener listener) {
        if (isEmpty(params.get("toolsCode"))) {
            throw new IllegalArgumentException("toolsCode is missing");
        }
        String operator = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        boolean canUse = "46003".equals(operator) || "46005".equals(operator) || "46011".equals(operator);
        listener.onCheckResult("0", canUse, canUse ? 0 : 1, "");
    }

    /**
     * Returns the pay view, or null after reporting 4 (no toolsCode) or 3 (toolsPrice not a whole
     * number of fen above 0). Each user action is reported as result 5 with its action type.
     */
    public static View pay(Activity activity, Map<String, String> params, final EgamePayListener listener) {
        final String toolsCode = params.get("toolsCode");
        final String cpParams = params.get("cpParams");
        if (isEmpty(toolsCode)) {
            listener.onResult(4, toolsCode, System.currentTimeMillis(), -1, null);
            return null;
        }
        try {
            if (Integer.parseInt(params.get("toolsPrice")) <= 0) {
                throw new NumberFormatException();
            }
        } catch (NumberFormatException e) {
            listener.onResult(3, toolsCode, System.currentTimeMillis(), -1, null);
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        View view = (View) EgameJNICallback.createPayView(activity, sb.toString());
        onDone(view, "phone", listener, toolsCode, 3);
        onDone(view, "code", listener, toolsCode, 4);
        view.findViewWithTag("getCode").setOnClickListener(new View.OnClickListener() {
            private boolean asked = false;

            @Override
            public void onClick(View v) {
                action(listener, toolsCode, this.asked ? 6 : 5);
                this.asked = true;
            }
        });
        view.findViewWithTag("confirm").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action(listener, toolsCode, 0);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(testPaid ? 0 : 1, toolsCode, System.currentTimeMillis(), 0, cpParams);
                    }
                });
            }
        });
        view.findViewWithTag("cancel").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action(listener, toolsCode, 1);
                listener.onResult(2, toolsCode, System.currentTimeMillis(), 1, cpParams);
            }
        });
        view.findViewWithTag("change").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action(listener, toolsCode, 2);
            }
        });
        return view;
    }

    private static void onDone(View view, String tag, final EgamePayListener listener, final String toolsCode,
                               final int actionType) {
        ((TextView) view.findViewWithTag(tag)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                action(listener, toolsCode, actionType);
                return false;
            }
        });
    }

    private static void action(EgamePayListener listener, String toolsCode, int actionType) {
        listener.onResult(5, toolsCode, System.currentTimeMillis(), actionType, null);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
