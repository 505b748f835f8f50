/*
 * Pins String2Map's rules: a value keeps later separators, an item without one is dropped, an
 * empty value stays, "|" splits literally, and null gives an empty map.
 */
package com.tencent.midas.operator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Map;

public class APOperatorToolsTest {
    @Test
    public void string2MapSplitsItemsAtTheirFirstSeparator() {
        Map<String, String> map = APOperatorTools.String2Map("a=1&b=x=y&flag&c=", "&", "=");
        assertEquals(Map.of("a", "1", "b", "x=y", "c", ""), map);
        assertEquals(Map.of("a", "1", "b", "2"), APOperatorTools.String2Map("a:1|b:2", "|", ":"));
        assertTrue(APOperatorTools.String2Map(null, "&", "=").isEmpty());
    }
}
