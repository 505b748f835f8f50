/*
 * Runs one carrier payment inside a plugin activity and returns its outcome to the caller through
 * setResult. onCreate copies the order from the intent extras into fields and builds two maps:
 * initParams for EgamePay.init and payParams for EgamePay.pay. Only after init reports 0 does
 * launchUI, on the UI thread, request the pay view and add it to the container layout. The pay
 * listener then maps the SDK result and action codes onto the RET_* constants. User actions along
 * the way are sent as report events through reportAction, and each exit calls activateReport right
 * before setResult and finish.
 */
package com.tencent.midas.operator.aiGame;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.egame.terminal.paysdk.EgameInitListener;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.tencent.midas.comm.APLog;
import com.tencent.midas.data.APPluginDataInterface;
import com.tencent.midas.data.APPluginReportManager;
import com.tencent.midas.midasoperatortelecom.R;
import com.tencent.midas.operator.APOperatorTools;
import com.tencent.midas.operator.APReportManager;
import com.tencent.midas.plugin.APPluginActivity;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

public class APOperatorActivity extends APPluginActivity {
    /**
     * Result codes passed to setResult.
     */
    public static final int RET_SUCCESS = 0;
    /**
     * Negative codes are failures; RET_CHANGE is returned whenever the SDK reports action type 2,
     * the same action that reportAction sends as a CHANGE event.
     */
    public static final int RET_INIT_FAIL = -1;
    public static final int RET_VIEW_FAIL = -2;
    public static final int RET_FAILED = -3;
    public static final int RET_CANCEL = -4;
    public static final int RET_CHANGE = -5;
    public static final int RET_PARAM_ERROR = -6;
    public static final int RET_ITEMINDEX_ERROR = -7;
    public static final int RET_KEYBACK = -8;
    public static final int RET_OTHER = -100;
    /**
     * Assigned from the return value of EgamePay.pay; the pay listener uses a null value here to
     * choose RET_VIEW_FAIL over RET_FAILED for result code 1.
     */
    public View payView;
    public Map<String, String> initParams;
    public Map<String, String> payParams;
    public String env;
    /**
     * Values 4 and 5 select payType 2 in payParams; every other value selects payType 1.
     */
    public int saveType;
    public String sessionToken;
    /**
     * Set when action type 0 (sure) is reported; once it is true, the back key no longer finishes
     * the activity.
     */
    public boolean hasPaid = false;
    public String cpCode = "";
    public String gameCode = "";
    public String appKey = "";
    /**
     * Read from operatorParams and sent to the SDK as toolsCode.
     */
    public String Code = "";
    /**
     * Sent to the SDK as cpParams.
     */
    public String orderId = "";
    public boolean isExpress = false;
    public String phoneNumber = "";
    public String phoneFrom = "";
    public String itemName = "";
    public int itemCount = 0;
    /**
     * Holds the price in fen as a decimal string after initData converts it from yuan, or the raw
     * extra if that conversion fails.
     */
    public String itemPrice = "";
    public String itemShow = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unipay_operator_activity);
        APLog.i("APOperatorActivity", "onCreate start");
        // The extras may be null; initData handles that case by finishing with RET_INIT_FAIL.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        initData(extras);
    }

    /**
     * Copies the launch extras into fields, converts the price, builds both parameter maps and
     * only then starts SDK init, because initUI and the pay step read those maps.
     */
    private void initData(Bundle extras) {
        // With no extras there is nothing to pay for, so the activity finishes with inner code 031
        // before any SDK call.
        if (extras == null) {
            Intent intent = new Intent();
            intent.putExtra("message", "获取付费信息失败，请稍候重试!");
            intent.putExtra("innerCode", "031");
            activateReport();
            setResult(RET_INIT_FAIL, intent);
            finish();
            return;
        }
        this.saveType = extras.getInt("saveType");
        this.sessionToken = extras.getString("sessionToken");
        String env = extras.getString("env");
        String operatorParams = extras.getString("operatorParams");
        // operatorParams is split on & and = into key-value pairs, for example
        // cpCode=a&gameCode=b&appKey=c&Code=d; any key missing from it leaves its field null.
        Map<String, String> operatorParamsMap = APOperatorTools.String2Map(operatorParams, "&", "=");
        this.cpCode = operatorParamsMap.get("cpCode");
        this.gameCode = operatorParamsMap.get("gameCode");
        this.appKey = operatorParamsMap.get("appKey");
        this.Code = operatorParamsMap.get("Code");
        this.orderId = extras.getString("orderId");
        this.isExpress = extras.getBoolean("isExpress");
        this.phoneNumber = extras.getString("phoneNumber");
        this.phoneFrom = extras.getString("phoneFrom");
        this.itemName = extras.getString("itemName");
        this.itemCount = extras.getInt("itemCount");
        this.itemShow = extras.getString("itemShow");
        String sItemPrice = extras.getString("itemPrice");
        try {
            // NumberFormat.getInstance() uses the default locale, so grouping and decimal
            // separators follow that locale; parse reads the leading numeric part of the string.
            float fItemPrice = Float.parseFloat(NumberFormat.getInstance().parse(sItemPrice).toString());
            // 元转换为分
            int iItemPrice = Math.round(fItemPrice * 100);
            this.itemPrice = String.valueOf(iItemPrice);
        } catch (Exception e) {
            e.printStackTrace();
            this.itemPrice = sItemPrice;
        }
        APLog.i("APOperatorActivity", "onCreate middle, env=" + env);
        APLog.i("APOperatorActivity", "onCreate middle, operatorParams=" + operatorParams);
        APLog.i("APOperatorActivity", "onCreate middle, cpCode=" + this.cpCode);
        APLog.i("APOperatorActivity", "onCreate middle, gameCode=" + this.gameCode);
        APLog.i("APOperatorActivity", "onCreate middle, appKey=" + this.appKey);
        APLog.i("APOperatorActivity", "onCreate middle, Code=" + this.Code);
        APLog.i("APOperatorActivity", "onCreate middle, orderId=" + this.orderId);
        APLog.i("APOperatorActivity", "onCreate middle, isExpress=" + this.isExpress);
        APLog.i("APOperatorActivity", "onCreate middle, phoneNumber=" + this.phoneNumber);
        APLog.i("APOperatorActivity", "onCreate middle, phoneFrom=" + this.phoneFrom);
        APLog.i("APOperatorActivity", "onCreate middle, Code=" + this.Code);
        APLog.i("APOperatorActivity", "onCreate middle, itemName=" + this.itemName);
        APLog.i("APOperatorActivity", "onCreate middle, itemCount=" + this.itemCount);
        APLog.i("APOperatorActivity", "onCreate middle, itemPrice=" + this.itemPrice);
        APLog.i("APOperatorActivity", "onCreate middle, itemShow=" + this.itemShow);
        // initParams carries only the three credentials that init needs; the order details go in
        // payParams.
        this.initParams = new HashMap<>();
        this.initParams.put("cpCode", this.cpCode);
        this.initParams.put("gameCode", this.gameCode);
        this.initParams.put("appKey", this.appKey);
        this.payParams = new HashMap<>();
        this.payParams.put("cpParams", this.orderId);
        this.payParams.put("toolsCode", this.Code);
        this.payParams.put("toolsPrice", this.itemPrice);
        // Express mode requests view type 2 and passes itemShow as display text; plain mode
        // requests view type 1 with no display text.
        if (this.isExpress) {
            this.payParams.put("viewType", "2");
            this.payParams.put("displayInfo", this.itemShow);
        } else {
            this.payParams.put("viewType", "1");
        }
        // Uses the same saveType rule as APOperatorHelper's pre-query, so the check and the
        // payment send the same payType.
        if (this.saveType == 4 || this.saveType == 5) {
            this.payParams.put("payType", "2");
        } else {
            this.payParams.put("payType", "1");
        }
        initUI();
    }

    private void initUI() {
        // On result 0 the work passes to launchUI, which posts view creation to the UI thread; any
        // nonzero code clears state and finishes with RET_INIT_FAIL and inner code 032.
        EgamePay.init(this, this.initParams, new EgameInitListener() {
            @Override
            public void initCallBack(int resultcode) {
                APLog.e("APOperatorActivity", "init result=" + resultcode);
                if (resultcode == 0) {
                    APOperatorActivity.this.launchUI();
                    return;
                }
                APOperatorActivity.this.clear();
                Intent intent = new Intent();
                intent.putExtra("innerCode", "032");
                intent.putExtra("message", "获取付费信息失败，请稍候重试!");
                APOperatorActivity.this.activateReport();
                APOperatorActivity.this.setResult(RET_INIT_FAIL, intent);
                APOperatorActivity.this.finish();
            }
        });
    }

    private void launchUI() {
        runOnUiThread(new LaunchUIRunnable(this));
    }

    /**
     * Holds the activity only weakly, so a queued runnable does not keep a finished activity
     * alive; if the activity has already been collected, run does nothing.
     */
    private static class LaunchUIRunnable implements Runnable {
        private final WeakReference<APOperatorActivity> activityRef;

        public LaunchUIRunnable(APOperatorActivity context) {
            this.activityRef = new WeakReference<>(context);
        }

        @Override
        public void run() {
            final APOperatorActivity activity = this.activityRef.get();
            if (activity != null) {
                // If the listener reports code 1 before this assignment completes, or after clear
                // has run, payView is still null and the result becomes RET_VIEW_FAIL rather than
                // RET_FAILED.
                activity.payView = EgamePay.pay(activity, activity.payParams, new EgamePayListener() {
                    @Override
                    public void onResult(int resultCode, String itemIndex, long time, int actionType, Object result) {
                        // Result code 5 carries an intermediate user action: it is reported, and
                        // unless the action is 2 the pay view stays open and no result is set.
                        if (resultCode == 5) {
                            activity.reportAction(actionType, result);
                            if (actionType != 2) {
                                return;
                            }
                        }
                        APLog.d("APOperatorActivity", "getPayView onResult resultCode=" + resultCode);
                        APLog.d("APOperatorActivity", "getPayView onResult itemIndex=" + itemIndex);
                        APLog.d("APOperatorActivity", "getPayView onResult actionType=" + actionType);
                        APLog.d("APOperatorActivity", "getPayView onResult arg=" + result);
                        // The raw SDK values go back to the caller: innerCode repeats resultCode
                        // as a string, and arg is set only when result is non-null.
                        Intent intent = new Intent();
                        int retCode;
                        intent.putExtra("resultCode", resultCode);
                        intent.putExtra("itemIndex", itemIndex);
                        intent.putExtra("actionTime", time);
                        intent.putExtra("actionType", actionType);
                        if (result != null) {
                            intent.putExtra("arg", result.toString());
                        }
                        intent.putExtra("innerCode", String.valueOf(resultCode));
                        // The order of the checks matters. Code 5 with action 2 gives RET_CHANGE,
                        // code 0 gives RET_SUCCESS and code 1 gives RET_VIEW_FAIL or RET_FAILED.
                        // Any action 2 then wins over codes 2, 3 and 4, so code 2 with action 2
                        // yields RET_CHANGE and not RET_CANCEL.
                        if (resultCode == 5 && actionType == 2) {
                            retCode = RET_CHANGE;
                        } else if (resultCode == 0) {
                            retCode = RET_SUCCESS;
                        } else if (resultCode == 1) {
                            if (activity.payView == null) {
                                retCode = RET_VIEW_FAIL;
                                intent.putExtra("message", "获取付费信息失败，请稍候重试!");
                            } else {
                                retCode = RET_FAILED;
                            }
                        } else if (actionType == 2) {
                            retCode = RET_CHANGE;
                        } else if (resultCode == 2) {
                            retCode = RET_CANCEL;
                        } else if (resultCode == 3) {
                            retCode = RET_PARAM_ERROR;
                            intent.putExtra("message", "计费参数不合法，请使用其他方式支付!");
                        } else if (resultCode == 4) {
                            retCode = RET_ITEMINDEX_ERROR;
                            intent.putExtra("message", "计费点索引错误，请使用其他方式支付!");
                        } else {
                            retCode = RET_OTHER;
                            intent.putExtra("message", "获取付费信息失败，请稍候重试!");
                        }
                        activity.clear();
                        activity.activateReport();
                        activity.setResult(retCode, intent);
                        activity.finish();
                    }
                });
                // A non-null view is reported as shown and added to the container. With no view,
                // the isFinishing check stops a second setResult and finish when the listener has
                // already ended the activity during pay; otherwise the activity fails with inner
                // code 033.
                if (activity.payView != null) {
                    if (activity.isExpress) {
                        activity.insertData(APReportManager.HF_TELECOM_AI_EXPRESS_SHOW);
                    } else {
                        activity.insertData(APReportManager.HF_TELECOM_AI_SHOW);
                    }
                    ((RelativeLayout) activity.findViewById(R.id.unipay_operator_container)).addView(activity.payView);
                } else if (!activity.isFinishing()) {
                    activity.clear();
                    Intent intent = new Intent();
                    intent.putExtra("message", "获取付费信息失败，请稍候重试!");
                    intent.putExtra("innerCode", "033");
                    activity.activateReport();
                    activity.setResult(RET_VIEW_FAIL, intent);
                    activity.finish();
                }
            }
        }
    }

    /**
     * Maps SDK action types 0 to 6 onto the express or plain report events, chosen by isExpress;
     * any other type is ignored, and type 0 also sets hasPaid.
     */
    private void reportAction(int type, Object obj) {
        if (this.isExpress) {
            switch (type) {
                case 0:
                    this.hasPaid = true;
                    insertData(APReportManager.HF_TELECOM_AI_EXPRESS_SURE);
                    return;
                case 1:
                    insertData(APReportManager.HF_TELECOM_AI_EXPRESS_CANCEL);
                    return;
                case 2:
                    insertData(APReportManager.HF_TELECOM_AI_EXPRESS_CHANGE);
                    return;
                case 3:
                    insertData(APReportManager.HF_TELECOM_AI_EXPRESS_INPUT_PHONE);
                    return;
                case 4:
                    insertData(APReportManager.HF_TELECOM_AI_EXPRESS_INPUT_VERCODE);
                    return;
                case 5:
                    insertData(APReportManager.HF_TELECOM_AI_EXPRESS_GET_VERCODE);
                    return;
                case 6:
                    insertData(APReportManager.HF_TELECOM_AI_EXPRESS_REGET_VERCODE);
                    return;
                default:
                    return;
            }
        } else {
            switch (type) {
                case 0:
                    this.hasPaid = true;
                    insertData(APReportManager.HF_TELECOM_AI_SURE);
                    return;
                case 1:
                    insertData(APReportManager.HF_TELECOM_AI_CANCEL);
                    return;
                case 2:
                    insertData(APReportManager.HF_TELECOM_AI_CHANGE);
                    return;
                case 3:
                    insertData(APReportManager.HF_TELECOM_AI_INPUT_PHONE);
                    return;
                case 4:
                    insertData(APReportManager.HF_TELECOM_AI_INPUT_VERCODE);
                    return;
                case 5:
                    insertData(APReportManager.HF_TELECOM_AI_GET_VERCODE);
                    return;
                case 6:
                    insertData(APReportManager.HF_TELECOM_AI_REGET_VERCODE);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Each event is tagged with this session's token and the channel name aigame, and is recorded
     * against the plugin's launch interface.
     */
    private void insertData(String sType) {
        APPluginReportManager.getInstance().insertData(APPluginDataInterface.singleton().getLaunchInterface(), sType, this.sessionToken, "aigame");
    }

    /**
     * Nulls the view and both maps; after this, a late pay callback with code 1 takes the
     * RET_VIEW_FAIL branch because payView is null.
     */
    private void clear() {
        this.payView = null;
        this.initParams = null;
        this.payParams = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before payment the back key cancels with -8; after hasPaid it is ignored. Every key event
        // is consumed here and none reaches super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            APLog.e("APOperatorActivity", "onKeyDown() KEYCODE_BACK");
            if (!this.hasPaid) {
                clear();
                Intent intent = new Intent();
                // RET_KEYBACK is sent with an empty intent, carrying no message or innerCode.
                activateReport();
                setResult(RET_KEYBACK, intent);
                finish();
                return true;
            }
            return true;
        }
        return true;
    }

    /**
     * Runs dataReport for the launch interface; every setResult in this class comes right after a
     * call to it.
     */
    private void activateReport() {
        APPluginReportManager.getInstance().dataReport(APPluginDataInterface.singleton().getLaunchInterface());
    }
}
