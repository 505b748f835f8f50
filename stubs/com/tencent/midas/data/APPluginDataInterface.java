/*
 * Stand-in for the host SDK that loads this plug-in: the data that the host shares with it.
 */
package com.tencent.midas.data;

public class APPluginDataInterface {
    private static final APPluginDataInterface INSTANCE = new APPluginDataInterface();

    private String launchInterface;

    public static APPluginDataInterface singleton() {
        return INSTANCE;
    }

    public String getLaunchInterface() {
        return this.launchInterface;
    }

    public void setLaunchInterface(String launchInterface) {
        this.launchInterface = launchInterface;
    }
}
