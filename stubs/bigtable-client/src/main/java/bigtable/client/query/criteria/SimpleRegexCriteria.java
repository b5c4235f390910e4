/*
 * Stand-in for the in-house bigtable client library (bigtable.client), which cannot be had.
 * Written from the callers in this project; only the members they use.
 */
package bigtable.client.query.criteria;

/** A regex applied to the row, family or qualifier, with an optional row to start scanning at. */
public class SimpleRegexCriteria implements PagableCriteria {

    private final CriteriaType criteriaType;
    private final String regex;
    private final String startRow;
    private int offset;
    private int count;
    private final String tableName;

    public SimpleRegexCriteria(CriteriaType criteriaType, String regex, String startRow, int offset, int count,
            String tableName) {
        this.criteriaType = criteriaType;
        this.regex = regex;
        this.startRow = startRow;
        this.offset = offset;
        this.count = count;
        this.tableName = tableName;
    }

    /** May be null. */
    public String getStartRow() {
        return startRow;
    }

    @Override
    public CriteriaType getCriteriaType() {
        return criteriaType;
    }

    @Override
    public String renderCriteria() {
        return regex;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public int getOffset() {
        return offset;
    }

    @Override
    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public String getTable() {
        return tableName;
    }

    @Override
    public String toString() {
        return "SimpleRegexCriteria[" + criteriaType + " " + regex + ", startRow=" + startRow + ", offset=" + offset
                + ", count=" + count + ", table=" + tableName + "]";
    }
}
