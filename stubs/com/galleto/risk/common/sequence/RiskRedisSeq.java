/*
 * Stand-in for the maker's shared library (not served by any registry): only the members this
 * project calls, doing the work through served libraries.
 */
package com.galleto.risk.common.sequence;

public interface RiskRedisSeq {
}
