/*
 * Plays the host's part end to end under Robolectric against the stub billing SDK, printing each
 * step rather than asserting it. It sets the billing environment, runs a pre-query from a plain
 * host activity and prints the callback, then launches APOperatorActivity with a full set of
 * intent extras. It prints every text or hint on the pay view, presses Back before any confirm and
 * prints the result code and extras the activity left behind. The helper and activity tests hold
 * the checked versions of these steps.
 */
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.midas.control.IAPInitCallBack;
import com.tencent.midas.midasoperatortelecom.R;
import com.tencent.midas.operator.aiGame.APOperatorActivity;
import com.tencent.midas.operator.aiGame.APOperatorHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, played under Robolectric: pre-query from a host activity, then a pay screen
 * that the user leaves with Back. Run it with: mvn -q test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    /**
     * The pre-query and the pay screen both get these same "&"-joined key=value pairs. The
     * activity test expects a missing Code to end the screen with innerCode "4" and a missing
     * cpCode to end it with "032".
     */
    private static final String OPERATOR_PARAMS = "cpCode=CP001&gameCode=G001&appKey=KEY001&Code=TOOL001";

    @Test
    public void run() {
        // The host is a real set-up Activity because the helper test shows that preQuery given
        // only the Application never calls back.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The helper test shows this value reaching the billing SDK's init log, so it is set ahead
        // of both calls below.
        APOperatorHelper.setEnv("test");
        // The helper tests read the callback's values right after preQuery returns, so this line
        // prints before the pay screen is built.
        APOperatorHelper.preQuery(host, 1, OPERATOR_PARAMS, new IAPInitCallBack() {
            @Override
            public void result(int resultCode, String resultMsg, String extra, Bundle data) {
                System.out.println("preQuery result: " + resultCode + " " + data);
            }
        });

        Intent intent = new Intent(host, APOperatorActivity.class);
        intent.putExtra("saveType", 1);
        intent.putExtra("sessionToken", "session-1");
        intent.putExtra("env", "test");
        intent.putExtra("operatorParams", OPERATOR_PARAMS);
        intent.putExtra("orderId", "order-1");
        intent.putExtra("itemName", "金币");
        // With no isExpress extra, the pay view's first line shows the Code value with the price:
        // "6.00" becomes 600 fen and is shown as "TOOL001  6.00元".
        intent.putExtra("itemCount", 60);
        intent.putExtra("itemPrice", "6.00");
        APOperatorActivity pay = Robolectric.buildActivity(APOperatorActivity.class, intent).setup().get();
        System.out.println("pay view shows:");
        printTexts(pay.findViewById(R.id.unipay_operator_container));

        // The activity test expects Back before confirm to finish the screen with result code -8,
        // so that is the code printed below.
        pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowActivity shadow = shadowOf(pay);
        // Kept null-tolerant, since a finish that sets only a code leaves no result intent.
        Intent result = shadow.getResultIntent();
        System.out.println("result code: " + shadow.getResultCode()
                + ", extras: " + (result == null ? null : result.getExtras()));
    }

    /**
     * Walks the tree depth first in child order. EditText and Button are TextViews, so an empty
     * field prints its hint, such as the phone and code inputs; views that are neither a TextView
     * nor a ViewGroup print nothing.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println("  " + (text.getText().length() > 0 ? text.getText() : text.getHint()));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
