/*
 * Hands out list view-type ids by type name, shared across the whole process.
 */
package com.lorverel.photob.utils;

import java.util.HashMap;
import java.util.Map;

public class TypeUtils {
    private static final Map<String, Integer> TYPES = new HashMap<>();

    /** 每个类型名对应一个固定且互不相同的列表视图类型 */
    public static synchronized int getViewType(String typeName) {
        Integer type = TYPES.get(typeName);
        if (type == null) {
            // The next id is the map size plus one, so ids start at 1 in first-seen order: "a"
            // gives 1, "b" gives 2, and "a" again gives 1.
            type = TYPES.size() + 1;
            TYPES.put(typeName, type);
        }
        return type;
    }
}
