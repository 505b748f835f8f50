/*
 * Static helpers that set the SDK environment and check, before paying, whether carrier payment
 * can be used. preQuery goes ahead only for an Activity context: it posts a PreQueryRunnable to
 * the UI thread. That runnable builds toolsCode and payType from the operator params and save type
 * and calls EgamePay.checkPayStatus. It then returns the answer to the IAPInitCallBack as a
 * preQueryResult string inside a Bundle.
 */
package com.tencent.midas.operator.aiGame;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.egame.terminal.paysdk.CheckPayStatusListener;
import cn.egame.terminal.paysdk.EgamePay;

import com.tencent.midas.comm.APLog;
import com.tencent.midas.control.IAPInitCallBack;
import com.tencent.midas.operator.APOperatorTools;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class APOperatorHelper {
    /**
     * Exceptions from the SDK are printed and swallowed, so callers get no signal when the
     * environment was not set.
     */
    public static void setEnv(String env) {
        try {
            EgamePay.setEnv(env);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A context that is not an Activity is only logged, and queryCallback is never called in that
     * case.
     */
    public static void preQuery(Context context, int saveType, String operatorParams, IAPInitCallBack queryCallback) {
        APLog.d("APOperatorHelper", "preQuery() context = " + context);
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new PreQueryRunnable(context, saveType, operatorParams, queryCallback));
        }
    }

    /**
     * Each Integer and Activity overload leads to the Context, int version; a null Integer throws
     * NullPointerException on unboxing.
     */
    public static void preQuery(Context context, Integer saveType, String operatorParams, IAPInitCallBack queryCallback) {
        preQuery(context, saveType.intValue(), operatorParams, queryCallback);
    }

    public static void preQuery(Activity activity, int saveType, String operatorParams, IAPInitCallBack queryCallback) {
        preQuery((Context) activity, saveType, operatorParams, queryCallback);
    }

    public static void preQuery(Activity activity, Integer saveType, String operatorParams, IAPInitCallBack queryCallback) {
        preQuery((Context) activity, saveType.intValue(), operatorParams, queryCallback);
    }

    /**
     * Holds the context only weakly, so if it has been collected before the UI thread runs this,
     * no check is made and the callback is not called.
     */
    private static class PreQueryRunnable implements Runnable {
        private final WeakReference<Context> contextRef;
        private int saveType;
        private String operatorParams;
        private IAPInitCallBack queryCallback;

        public PreQueryRunnable(Context context, int saveType, String operatorParams, IAPInitCallBack queryCallback) {
            this.contextRef = new WeakReference<>(context);
            this.saveType = saveType;
            this.operatorParams = operatorParams;
            this.queryCallback = queryCallback;
        }

        @Override
        public void run() {
            Context context = this.contextRef.get();
            APLog.i("APOperatorHelper", "preQuery() context=" + context);
            if (context != null) {
                APLog.i("APOperatorHelper", "preQuery() saveType=" + this.saveType);
                APLog.i("APOperatorHelper", "preQuery() operatorParams=" + this.operatorParams);
                APLog.i("APOperatorHelper", "preQuery() queryCallback=" + this.queryCallback);
                Map<String, String> operatorParamsMap = APOperatorTools.String2Map(this.operatorParams, "&", "=");
                Map<String, String> params = new HashMap<>();
                // Only the Code entry of operatorParams is used here. saveType 4 or 5 gives
                // payType 2, matching APOperatorActivity's payParams.
                params.put("toolsCode", operatorParamsMap.get("Code"));
                if (this.saveType == 4 || this.saveType == 5) {
                    params.put("payType", "2");
                } else {
                    params.put("payType", "1");
                }
                try {
                    EgamePay.checkPayStatus((Activity) context, params, new CheckPayStatusListener() {
                        @Override
                        public void onCheckResult(String resultcode, boolean canUse, int errcode, String provinceCode) {
                            APLog.i("APOperatorHelper", "preQuery() onQueryResult resultcode=" + resultcode);
                            APLog.i("APOperatorHelper", "preQuery() onQueryResult canUse=" + canUse);
                            APLog.i("APOperatorHelper", "preQuery() onQueryResult errcode=" + errcode);
                            APLog.i("APOperatorHelper", "preQuery() onQueryResult provinceCode=" + provinceCode);
                            Bundle preQueryBundle = new Bundle();
                            // Example: resultcode "0", canUse true, errcode 0 and provinceCode
                            // "11" give resultCode=0&canUse=1&errCode=0&proviceCode=11.
                            StringBuilder sb = new StringBuilder();
                            sb.append("resultCode=" + resultcode);
                            sb.append("&canUse=" + (canUse ? 1 : 0));
                            sb.append("&errCode=" + errcode);
                            sb.append("&proviceCode=" + provinceCode);
                            preQueryBundle.putString("preQueryResult", sb.toString());
                            // The first argument is resultcode parsed as an int; the full details
                            // reach the caller only through the Bundle.
                            PreQueryRunnable.this.queryCallback.result(Integer.parseInt(resultcode), null, null, preQueryBundle);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // If checkPayStatus throws, the caller gets -1 and an empty Bundle with no
                    // preQueryResult entry.
                    this.queryCallback.result(-1, null, null, new Bundle());
                }
            }
        }
    }
}
