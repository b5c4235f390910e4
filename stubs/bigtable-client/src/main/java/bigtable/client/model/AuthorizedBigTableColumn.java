/*
 * Stand-in for the in-house bigtable client library (bigtable.client), which cannot be had.
 * Written from the callers in this project; only the members they use.
 */
package bigtable.client.model;

/** A column carrying its visibility expression. */
public class AuthorizedBigTableColumn<N, V> implements BigTableColumn<N, V> {

    private final N name;
    private final V value;
    private final String authorizations;
    private String columnFamily;

    public AuthorizedBigTableColumn(N name, V value, String authorizations) {
        this.name = name;
        this.value = value;
        this.authorizations = authorizations;
    }

    @Override
    public N getName() {
        return name;
    }

    @Override
    public V getValue() {
        return value;
    }

    @Override
    public String getColumnFamily() {
        return columnFamily;
    }

    @Override
    public void setColumnFamily(String columnFamily) {
        this.columnFamily = columnFamily;
    }

    /** The visibility expression of the cell. */
    public String getAuthorizations() {
        return authorizations;
    }

    @Override
    public String toString() {
        return "AuthorizedBigTableColumn[" + columnFamily + ":" + name + " [" + authorizations + "]]";
    }
}
