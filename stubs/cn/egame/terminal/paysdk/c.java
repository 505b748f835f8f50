/*
 * Stand-in for the carrier billing SDK's pay view builder; it bills nothing. The view holds plain
 * default widgets, each control tagged so that EgamePay.pay can find and wire it.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.midas.operator.APOperatorTools;

import java.math.BigDecimal;
import java.util.Map;

public class c {
    /**
     * Builds the pay view from "key=value&key=value" params: the item (displayInfo for viewType 2,
     * else toolsCode) with its price in yuan (toolsPrice is in fen), then the phone and code
     * controls and the confirm, cancel and change buttons.
     */
    public static View a(Activity activity, String params) {
        Map<String, String> map = APOperatorTools.String2Map(params, "&", "=");
        String itemText = "2".equals(map.get("viewType")) ? map.get("displayInfo") : map.get("toolsCode");
        String yuan = new BigDecimal(map.get("toolsPrice")).movePointLeft(2).toPlainString();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView item = new TextView(activity);
        item.setText(itemText + "  " + yuan + "元");
        layout.addView(item);
        layout.addView(field(activity, "phone", "手机号码"));
        layout.addView(button(activity, "getCode", "获取验证码"));
        layout.addView(field(activity, "code", "验证码"));
        layout.addView(button(activity, "confirm", "确认支付"));
        layout.addView(button(activity, "cancel", "取消"));
        layout.addView(button(activity, "change", "其他支付方式"));
        return layout;
    }

    private static EditText field(Activity activity, String tag, String hint) {
        EditText field = new EditText(activity);
        field.setTag(tag);
        field.setHint(hint);
        field.setSingleLine(true);
        field.setImeOptions(EditorInfo.IME_ACTION_DONE);
        return field;
    }

    private static Button button(Activity activity, String tag, String text) {
        Button button = new Button(activity);
        button.setTag(tag);
        button.setText(text);
        return button;
    }
}
