/*
 * Stand-in for the in-house bigtable client library (bigtable.client), which cannot be had.
 * Written from the callers in this project; only the members they use.
 */
package bigtable.client.query.criteria;

/** Where a rendered regex applies: row key, column family or column qualifier. */
public enum CriteriaType {
    ROW, CF, CQ
}
