/*
 * Stand-in for the in-house bigtable client library (bigtable.client), which cannot be had.
 * Written from the callers in this project; only the members they use.
 */
package bigtable.client.query;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/** Reads the rows of many keys or key ranges (both ends inclusive). */
public abstract class AbstractMultigetSliceQuery<K, CF, N, V, U, R> extends AbstractQuery<K, CF, N, V, U, R> {

    protected List<Map.Entry<K, K>> keyRanges = new ArrayList<Map.Entry<K, K>>();
    protected String columnFamilyRegex;
    protected String columnQualifierRegex;

    /** Adds each key as the range [key, key]. */
    public AbstractMultigetSliceQuery<K, CF, N, V, U, R> addSameKeyRange(Collection<K> keys) {
        if (keys != null) {
            for (K k : keys) {
                keyRanges.add(new AbstractMap.SimpleImmutableEntry<K, K>(k, k));
            }
        }
        return this;
    }

    /** Adds the range [start, end]. */
    public AbstractMultigetSliceQuery<K, CF, N, V, U, R> addKeyRange(Map.Entry<K, K> startEnd) {
        keyRanges.add(new AbstractMap.SimpleImmutableEntry<K, K>(startEnd.getKey(), startEnd.getValue()));
        return this;
    }

    /** Replaces the ranges with [start, end] for each entry. */
    public AbstractMultigetSliceQuery<K, CF, N, V, U, R> setKeyRangeMap(Map<K, K> startToEnd) {
        keyRanges = new ArrayList<Map.Entry<K, K>>();
        if (startToEnd != null) {
            for (Map.Entry<K, K> e : startToEnd.entrySet()) {
                addKeyRange(e);
            }
        }
        return this;
    }

    /** Keeps only families matching the regex; ".*" or null keeps every family. */
    public AbstractMultigetSliceQuery<K, CF, N, V, U, R> setColumnFamilyRegex(String columnFamilyRegex) {
        this.columnFamilyRegex = columnFamilyRegex;
        return this;
    }

    /** Keeps only qualifiers matching the regex; null keeps every qualifier. */
    public AbstractMultigetSliceQuery<K, CF, N, V, U, R> setColumnQualifierRegex(String columnQualifierRegex) {
        this.columnQualifierRegex = columnQualifierRegex;
        return this;
    }
}
