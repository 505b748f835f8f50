/*
 * Parses delimited key=value strings into a map; the stub pay view uses it to read the params it
 * is built from.
 */
package com.tencent.midas.operator;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class APOperatorTools {
    /**
     * Splits "a=1&b=2" into a map. Each item is split at its first key-value separator, so values
     * may hold it; items without one are skipped. Null or empty input gives an empty map.
     */
    public static Map<String, String> String2Map(String str, String itemSeparator, String keyValueSeparator) {
        // A new map is made on every call, and a repeated key keeps the value of its last item.
        Map<String, String> map = new HashMap<>();
        if (str == null || str.length() == 0) {
            return map;
        }
        // Pattern.quote makes a separator such as "|" split literally rather than act as a regex
        // alternation. String.split also drops trailing empty items, so "a=1&" gives one entry.
        for (String item : str.split(Pattern.quote(itemSeparator))) {
            int index = item.indexOf(keyValueSeparator);
            if (index >= 0) {
                map.put(item.substring(0, index), item.substring(index + keyValueSeparator.length()));
            }
        }
        return map;
    }
}
