/*
 * Stand-in for the host SDK that loads this plug-in: its report queue. dataReport logs the queued
 * records of one launch interface, a line each, instead of sending them.
 */
package com.tencent.midas.data;

import com.tencent.midas.comm.APLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class APPluginReportManager {
    private static final APPluginReportManager INSTANCE = new APPluginReportManager();

    private final Map<String, List<String>> records = new HashMap<>();

    public static APPluginReportManager getInstance() {
        return INSTANCE;
    }

    public synchronized void insertData(String launchInterface, String type, String sessionToken, String channel) {
        this.records.computeIfAbsent(launchInterface, key -> new ArrayList<>()).add("type=" + type + "&sessionToken=" + sessionToken + "&channel=" + channel);
    }

    public synchronized void dataReport(String launchInterface) {
        List<String> list = this.records.remove(launchInterface);
        if (list != null) {
            for (String record : list) {
                APLog.i("APPluginReportManager", "report " + launchInterface + ": " + record);
            }
        }
    }
}
