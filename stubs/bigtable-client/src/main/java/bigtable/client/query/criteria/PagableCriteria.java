/*
 * Stand-in for the in-house bigtable client library (bigtable.client), which cannot be had.
 * Written from the callers in this project; only the members they use.
 */
package bigtable.client.query.criteria;

/** Criteria rendered to a regex, with paging and an optional table. */
public interface PagableCriteria {

    CriteriaType getCriteriaType();

    /** The regex these criteria stand for. */
    String renderCriteria();

    int getCount();

    int getOffset();

    void setCount(int count);

    void setOffset(int offset);

    /** The table to read instead of the caller's default, or null. */
    String getTable();
}
