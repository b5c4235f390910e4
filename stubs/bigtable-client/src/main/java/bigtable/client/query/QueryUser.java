/*
 * Stand-in for the in-house bigtable client library (bigtable.client), which cannot be had.
 * Written from the callers in this project; only the members they use.
 */
package bigtable.client.query;

/** The user a query runs as, with the authorization label its scans use. */
public class QueryUser<A> {

    private final String username;
    private final A auth;

    public QueryUser(String username, A auth) {
        this.username = username;
        this.auth = auth;
    }

    public String getUsername() {
        return username;
    }

    public A getAuth() {
        return auth;
    }

    @Override
    public String toString() {
        return "QueryUser[" + username + ", " + auth + "]";
    }
}
