/*
 * Stand-in for the in-house bigtable client library (bigtable.client), which cannot be had.
 * Written from the callers in this project; only the members they use.
 */
package bigtable.client.query.criteria;

/** The field starts with the literal. */
public class StartsWithExpression extends Expression {

    public StartsWithExpression(String stringExpression) {
        super(stringExpression);
    }

    @Override
    String toRegex() {
        return escape(getStringExpression()) + ".*";
    }

    @Override
    String startRow() {
        return getStringExpression();
    }
}
