/*
 * Stand-in for the maker's shared library (not served by any registry): only the members this
 * project calls, doing the work through served libraries.
 */
package com.galleto.lang.sequence;

import java.util.concurrent.atomic.AtomicLong;

public class SequenceTool {

    private static final AtomicLong SEQ = new AtomicLong(System.currentTimeMillis() * 1000);

    /**
     * Unique ids within the process, needing no Spring or Redis.
     */
    public static Long nextLongId2() {
        return SEQ.incrementAndGet();
    }
}
