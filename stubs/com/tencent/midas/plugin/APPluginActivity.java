/*
 * Stand-in for the host SDK that loads this plug-in: its base activity for plug-in screens.
 */
package com.tencent.midas.plugin;

import android.app.Activity;

public class APPluginActivity extends Activity {
}
