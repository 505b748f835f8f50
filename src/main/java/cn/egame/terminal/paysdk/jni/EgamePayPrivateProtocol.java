package cn.egame.terminal.paysdk.jni;

import android.content.Context;

import cn.egame.terminal.paysdk.EgameKeep;

/**
 * Both methods are native, so calling either before the library that implements them is loaded
 * throws UnsatisfiedLinkError.
 */
public class EgamePayPrivateProtocol implements EgameKeep {

    /**
     * 由本地库实现
     * @param context
     * @return
     */
    public static native String getChannelId(Context context);

    /**
     * 由本地库实现
     *
     * @param context
     * @param redirectedTime
     * @param channelId
     * @param itemName
     * @param price
     * @param itemIndex
     * @param obj
     * @return
     */
    public static native Object pay(Context context, long redirectedTime, String channelId, String itemName,
                                    String price, String itemIndex, Object obj);
}
