/*
 * Tests APOperatorHelper against the stub billing SDK, with Robolectric's TelephonyManager shadow
 * setting the SIM operator that the stub's checkPayStatus reads. The callback keeps the last code
 * and Bundle, and the assertions right after each preQuery show the result arrives synchronously.
 */
package com.tencent.midas.operator.aiGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import cn.egame.terminal.paysdk.EgamePay;

import com.tencent.midas.control.IAPInitCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class APOperatorHelperTest {
    private static final String PARAMS = "cpCode=CP&gameCode=G&appKey=K&Code=TOOL";

    /**
     * Boxed so that null can show the callback never ran.
     */
    private Integer code;
    private Bundle bundle;

    private final IAPInitCallBack callback = new IAPInitCallBack() {
        @Override
        public void result(int resultCode, String resultMsg, String extra, Bundle data) {
            APOperatorHelperTest.this.code = resultCode;
            APOperatorHelperTest.this.bundle = data;
        }
    };

    private Activity hostWithSim(String operator) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf((TelephonyManager) host.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(operator);
        return host;
    }

    @Test
    public void preQueryReportsWhetherTheSimCanPay() {
        // 46003 is one of the stub's accepted operators, so the stub reports "0", canUse true,
        // errCode 0 and an empty province, giving this string.
        APOperatorHelper.preQuery(hostWithSim("46003"), 1, PARAMS, this.callback);
        assertEquals(Integer.valueOf(0), this.code);
        assertEquals("resultCode=0&canUse=1&errCode=0&proviceCode=", this.bundle.getString("preQueryResult"));

        APOperatorHelper.preQuery(hostWithSim("46001"), Integer.valueOf(4), PARAMS, this.callback);
        // 46001 is not accepted, which turns canUse to 0 and errCode to 1.
        assertEquals("resultCode=0&canUse=0&errCode=1&proviceCode=", this.bundle.getString("preQueryResult"));
    }

    @Test
    public void preQueryThatCannotStartGivesMinusOneOrNothing() {
        // Params holding only cpCode should give -1 with an empty Bundle.
        APOperatorHelper.preQuery(hostWithSim("46003"), 1, "cpCode=CP", this.callback);
        assertEquals(Integer.valueOf(-1), this.code);
        assertTrue(this.bundle.isEmpty());

        this.code = null;
        // Given the Application rather than an Activity, preQuery should never call back, so code
        // stays null.
        APOperatorHelper.preQuery(RuntimeEnvironment.getApplication(), 1, PARAMS, this.callback);
        assertNull(this.code);
    }

    @Test
    public void setEnvReachesTheBillingSdk() {
        APOperatorHelper.setEnv("release");
        // The empty map makes the stub's init report -1, which this no-op listener ignores; only
        // the log line matters. get(0) below needs that line to be the first EgamePay log of this
        // test.
        EgamePay.init(hostWithSim("46003"), new HashMap<String, String>(), resultcode -> { });
        assertEquals("init env=release", ShadowLog.getLogsForTag("EgamePay").get(0).msg);
    }
}
