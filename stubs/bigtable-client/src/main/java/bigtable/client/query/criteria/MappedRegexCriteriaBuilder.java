/*
 * Stand-in for the in-house bigtable client library (bigtable.client), which cannot be had.
 * Written from the callers in this project; only the members they use.
 */
package bigtable.client.query.criteria;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects an expression per key field; subclasses render them to criteria. F is the enum of key
 * fields.
 */
public abstract class MappedRegexCriteriaBuilder<F extends Enum<F>> {

    protected Map<F, Expression> fieldExpressionMap = new LinkedHashMap<F, Expression>();
    protected int offset;
    protected int count;
    protected String tableName;

    public MappedRegexCriteriaBuilder<F> and(F field, Expression ex) {
        fieldExpressionMap.put(field, ex);
        return this;
    }

    public MappedRegexCriteriaBuilder<F> count(int count) {
        this.count = count;
        return this;
    }

    public MappedRegexCriteriaBuilder<F> offset(int offset) {
        this.offset = offset;
        return this;
    }

    public int getOffset() {
        return offset;
    }

    public int getCount() {
        return count;
    }

    public String getTableName() {
        return tableName;
    }

    /** Whether the field has an expression. */
    protected boolean has(F field) {
        return fieldExpressionMap.get(field) != null;
    }

    /** The regex fragment for the expression: equals a literal, starts with it, or contains it. */
    protected String inferExpressionStr(Expression ex) {
        return ex.toRegex();
    }

    /** The literal start row of an equals or starts-with expression; null for any other. */
    protected String inferStartRow(Expression ex) {
        return ex == null ? null : ex.startRow();
    }

    /** A regex group matching anything. */
    protected String wildCardGroup() {
        return "(.*)";
    }

    public abstract PagableCriteria render();
}
