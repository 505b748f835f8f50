/*
 * Stand-in for the host SDK that loads this plug-in: the callback that the host hands to preQuery.
 */
package com.tencent.midas.control;

import android.os.Bundle;

public interface IAPInitCallBack {
    void result(int resultCode, String resultMsg, String extra, Bundle data);
}
