/*
 * Stand-in for the maker's shared library (not served by any registry): only the members this
 * project calls, doing the work through served libraries.
 */
package com.galleto.lang.common.utils;

import java.util.Collection;

public class CollectionUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
