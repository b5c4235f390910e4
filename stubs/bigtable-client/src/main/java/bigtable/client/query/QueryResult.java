/*
 * Stand-in for the in-house bigtable client library (bigtable.client), which cannot be had.
 * Written from the callers in this project; only the members they use.
 */
package bigtable.client.query;

/** The result of a query, with the query that produced it. */
public class QueryResult<T> extends ResultImpl<T> {

    private final AbstractQuery<?, ?, ?, ?, ?, T> query;

    public QueryResult(T value, AbstractQuery<?, ?, ?, ?, ?, T> query) {
        super(value);
        this.query = query;
    }

    public AbstractQuery<?, ?, ?, ?, ?, T> getQuery() {
        return query;
    }
}
