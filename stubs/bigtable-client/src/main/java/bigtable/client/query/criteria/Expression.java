/*
 * Stand-in for the in-house bigtable client library (bigtable.client), which cannot be had.
 * Written from the callers in this project; only the members they use.
 */
package bigtable.client.query.criteria;

/** A condition on one key field, rendered as a regex fragment. */
public abstract class Expression {

    private final String stringExpression;

    protected Expression(String stringExpression) {
        this.stringExpression = stringExpression;
    }

    public String getStringExpression() {
        return stringExpression;
    }

    /** The regex fragment matching this condition. */
    abstract String toRegex();

    /** The literal row a scan for this condition can start at, or null. */
    abstract String startRow();

    /**
     * Escapes regex metacharacters with backslashes only, so that lower-casing the result keeps
     * its meaning.
     */
    static String escape(String literal) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < literal.length(); i++) {
            char c = literal.charAt(i);
            if ("\\^$.|?*+()[]{}".indexOf(c) >= 0) {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + stringExpression + "]";
    }
}
