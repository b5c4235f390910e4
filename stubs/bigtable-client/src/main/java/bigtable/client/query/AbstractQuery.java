/*
 * Stand-in for the in-house bigtable client library (bigtable.client), which cannot be had.
 * Written from the callers in this project; only the members they use.
 */
package bigtable.client.query;

import bigtable.client.query.criteria.BigTableRenderedCriteriaMap;
import bigtable.client.query.paging.LogicalRecordDetector;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A query built in builder style. K is the row-key type, CF the column-family type, N the column
 * name type, V the value type, U the user type and R the payload type of the result.
 * <p>
 * count and offset page over logical records (by default one row is one record); a count that is
 * not set, or not positive, means no limit.
 */
public abstract class AbstractQuery<K, CF, N, V, U, R> {

    protected K key;
    protected String keyspace;
    protected U auth;
    protected int count = -1;
    protected int offset = 0;
    protected Set<CF> columnFamilies = new LinkedHashSet<CF>();
    protected BigTableRenderedCriteriaMap renderedCriteria;
    protected LogicalRecordDetector recordDetector;

    public AbstractQuery<K, CF, N, V, U, R> setKey(K key) {
        this.key = key;
        return this;
    }

    public K getKey() {
        return key;
    }

    /** The table to read. */
    public AbstractQuery<K, CF, N, V, U, R> setKeyspace(String keyspace) {
        this.keyspace = keyspace;
        return this;
    }

    public AbstractQuery<K, CF, N, V, U, R> setAuth(U auth) {
        this.auth = auth;
        return this;
    }

    public AbstractQuery<K, CF, N, V, U, R> count(int count) {
        this.count = count;
        return this;
    }

    public AbstractQuery<K, CF, N, V, U, R> offset(int offset) {
        this.offset = offset;
        return this;
    }

    /** Restricts the read to this family as well; ".*" means every family. */
    public AbstractQuery<K, CF, N, V, U, R> addColumnFamily(CF columnFamily) {
        this.columnFamilies.add(columnFamily);
        return this;
    }

    /** Replaces the family restriction; null or empty means every family. */
    public AbstractQuery<K, CF, N, V, U, R> setColumnFamilies(Set<CF> columnFamilies) {
        this.columnFamilies = new LinkedHashSet<CF>();
        if (columnFamilies != null) {
            this.columnFamilies.addAll(columnFamilies);
        }
        return this;
    }

    public AbstractQuery<K, CF, N, V, U, R> setBigtableRenderedCriteria(BigTableRenderedCriteriaMap renderedCriteria) {
        this.renderedCriteria = renderedCriteria;
        return this;
    }

    /** Decides where one logical record ends and the next begins, for count and offset. */
    public AbstractQuery<K, CF, N, V, U, R> logicalRecordDetector(LogicalRecordDetector recordDetector) {
        this.recordDetector = recordDetector;
        return this;
    }

    public abstract QueryResult<R> execute() throws Exception;
}
