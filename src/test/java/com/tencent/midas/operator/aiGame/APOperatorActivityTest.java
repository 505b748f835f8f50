/*
 * Drives APOperatorActivity through the stub billing SDK: each test starts the screen from intent
 * extras, clicks the stub view's tagged controls, then checks the result code, the innerCode and
 * message extras, and the report types. Reports are read back from the lines the stub report
 * manager logs under APPluginReportManager, so only reports the activity has passed to dataReport
 * are seen. EgamePay.testPaid is static, so it is cleared after every test to keep a paid run from
 * leaking into the next.
 */
package com.tencent.midas.operator.aiGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.egame.terminal.paysdk.EgamePay;

import com.tencent.midas.midasoperatortelecom.R;
import com.tencent.midas.operator.APReportManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class APOperatorActivityTest {
    private static final String PARAMS = "cpCode=CP&gameCode=G&appKey=K&Code=TOOL";

    @After
    public void unpay() {
        EgamePay.testPaid = false;
    }

    /**
     * Not express and without itemName; orderId comes back as the "arg" extra of an unpaid result.
     */
    private static Intent extras(String operatorParams, String itemPrice) {
        Intent intent = new Intent();
        intent.putExtra("operatorParams", operatorParams);
        intent.putExtra("itemPrice", itemPrice);
        intent.putExtra("orderId", "order-1");
        intent.putExtra("sessionToken", "token-1");
        return intent;
    }

    /**
     * setup() runs create, start and resume, so screens with bad params are already finishing when
     * this returns.
     */
    private static APOperatorActivity start(Intent intent) {
        return Robolectric.buildActivity(APOperatorActivity.class, intent).setup().get();
    }

    private static ViewGroup container(APOperatorActivity activity) {
        return (ViewGroup) activity.findViewById(R.id.unipay_operator_container);
    }

    private static void click(APOperatorActivity activity, String tag) {
        // Tags are set by the stub view builder; an unknown tag makes findViewWithTag return null
        // and the click throws.
        container(activity).findViewWithTag(tag).performClick();
    }

    private static List<String> reports() {
        List<String> reports = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("APPluginReportManager")) {
            // Keeps only the type value from "report <interface>:
            // type=X&sessionToken=...&channel=...". A line with no "type=...&" stays whole, since
            // replaceAll then matches nothing.
            reports.add(item.msg.replaceAll(".*type=([^&]*)&.*", "$1"));
        }
        return reports;
    }

    private static void assertResult(APOperatorActivity activity, int code, String innerCode, String message) {
        // isFinishing is true once finish() has been called, which is how these tests tell the
        // screen ended.
        assertTrue(activity.isFinishing());
        assertEquals(code, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(innerCode, result.getStringExtra("innerCode"));
        assertEquals(message, result.getStringExtra("message"));
    }

    @Test
    public void normalPayShowsViewAndConfirmEndsUnpaid() {
        APOperatorActivity activity = start(extras(PARAMS, "6"));
        // The container holds just the stub pay view.
        assertEquals(1, container(activity).getChildCount());
        TextView item = (TextView) ((ViewGroup) container(activity).getChildAt(0)).getChildAt(0);
        // Price "6" reaches the stub as 600 fen and is shown as 6.00; without isExpress the item
        // text is the Code value.
        assertEquals("TOOL  6.00元", item.getText().toString());
        ((TextView) container(activity).findViewWithTag("phone")).onEditorAction(EditorInfo.IME_ACTION_DONE);
        click(activity, "confirm");
        // The stub posts the confirm result to the main looper, so the screen is still open until
        // the looper is idled.
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        // Without testPaid the stub reports result 1, which should end as -3 with innerCode "1"
        // and no message.
        assertResult(activity, -3, "1", null);
        assertEquals("order-1", shadowOf(activity).getResultIntent().getStringExtra("arg"));
        assertEquals(List.of(APReportManager.HF_TELECOM_AI_SHOW, APReportManager.HF_TELECOM_AI_INPUT_PHONE,
                APReportManager.HF_TELECOM_AI_SURE), reports());
    }

    @Test
    public void paidConfirmCancelAndChangeEndAsTheirCodes() {
        EgamePay.testPaid = true;
        // Paid result 0 ends as code 0 with innerCode "0".
        APOperatorActivity paid = start(extras(PARAMS, "6"));
        click(paid, "confirm");
        shadowOf(Looper.getMainLooper()).idle();
        assertResult(paid, 0, "0", null);

        APOperatorActivity cancelled = start(extras(PARAMS, "6"));
        // Cancel reports result 2 synchronously, so no idle is needed before checking -4.
        click(cancelled, "cancel");
        assertResult(cancelled, -4, "2", null);
        // The log builds up across the three screens of this test, so contains is used instead of
        // comparing the whole list.
        assertTrue(reports().contains(APReportManager.HF_TELECOM_AI_CANCEL));

        APOperatorActivity changed = start(extras(PARAMS, "6"));
        // The stub reports only action type 2 for change and no final result, so the -5 and
        // innerCode "5" must come from the activity ending on that action itself.
        click(changed, "change");
        assertResult(changed, -5, "5", null);
        assertTrue(reports().contains(APReportManager.HF_TELECOM_AI_CHANGE));
    }

    @Test
    public void expressPayShowsDisplayInfoAndReportsExpressKeys() {
        Intent intent = extras(PARAMS, "6");
        // isExpress should set viewType "2", which makes the stub show itemShow as displayInfo
        // instead of the Code value.
        intent.putExtra("isExpress", true);
        intent.putExtra("itemShow", "60金币");
        APOperatorActivity activity = start(intent);
        assertEquals("2", activity.payParams.get("viewType"));
        TextView item = (TextView) ((ViewGroup) container(activity).getChildAt(0)).getChildAt(0);
        assertEquals("60金币  6.00元", item.getText().toString());
        click(activity, "getCode");
        // The stub's getCode listener reports type 5 on the first click and 6 on each later one,
        // expected as GET_VERCODE and then REGET_VERCODE.
        click(activity, "getCode");
        click(activity, "cancel");
        assertEquals(List.of(APReportManager.HF_TELECOM_AI_EXPRESS_SHOW, APReportManager.HF_TELECOM_AI_EXPRESS_GET_VERCODE,
                APReportManager.HF_TELECOM_AI_EXPRESS_REGET_VERCODE, APReportManager.HF_TELECOM_AI_EXPRESS_CANCEL), reports());
    }

    @Test
    public void priceIsConvertedToFenOrPassedOnRaw() {
        APOperatorActivity priced = start(extras(PARAMS, "19.99"));
        // 19.99 yuan must become exactly 1999 fen.
        assertEquals("1999", priced.payParams.get("toolsPrice"));
        click(priced, "cancel");
        // A price that is not a number is passed on unchanged; the stub's parseInt rejects it and
        // reports 3, which should end as -6 with this message.
        assertResult(start(extras(PARAMS, "abc")), -6, "3", "计费参数不合法，请使用其他方式支付!");
    }

    @Test
    public void badParamsEndAtOnce() {
        // Without Code the stub has no toolsCode and reports 4, which should end as -7.
        assertResult(start(extras("cpCode=CP&gameCode=G&appKey=K", "6")), -7, "4", "计费点索引错误，请使用其他方式支付!");
        // No extras at all should end as -1 with innerCode "031", while a missing cpCode below
        // gives "032".
        assertResult(Robolectric.buildActivity(APOperatorActivity.class).setup().get(), -1, "031", "获取付费信息失败，请稍候重试!");
        assertResult(start(extras("gameCode=G&appKey=K&Code=TOOL", "6")), -1, "032", "获取付费信息失败，请稍候重试!");
    }

    @Test
    public void backCancelsOnlyBeforeConfirm() {
        APOperatorActivity before = start(extras(PARAMS, "6"));
        // Back before confirm is consumed and should end the screen as -8.
        assertTrue(before.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(before.isFinishing());
        assertEquals(-8, shadowOf(before).getResultCode());

        APOperatorActivity after = start(extras(PARAMS, "6"));
        click(after, "confirm");
        // After confirm, Back is still consumed but leaves the screen open; the unpaid result
        // posted by the stub then ends it as -3.
        assertTrue(after.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(after.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-3, shadowOf(after).getResultCode());
    }
}
