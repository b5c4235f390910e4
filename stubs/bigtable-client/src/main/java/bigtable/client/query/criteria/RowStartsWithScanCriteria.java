/*
 * Stand-in for the in-house bigtable client library (bigtable.client), which cannot be had.
 * Written from the callers in this project; only the members they use.
 */
package bigtable.client.query.criteria;

/** A row range scan from startRow to endRow; as a regex, the rows starting with startRow. */
public class RowStartsWithScanCriteria implements PagableCriteria {

    private final String startRow;
    private final String endRow;
    private int offset;
    private int count;
    private final String tableName;

    public RowStartsWithScanCriteria(String startRow, String endRow, int offset, int count, String tableName) {
        this.startRow = startRow;
        this.endRow = endRow;
        this.offset = offset;
        this.count = count;
        this.tableName = tableName;
    }

    public String getStartRow() {
        return startRow;
    }

    public String getEndRow() {
        return endRow;
    }

    @Override
    public CriteriaType getCriteriaType() {
        return CriteriaType.ROW;
    }

    @Override
    public String renderCriteria() {
        return Expression.escape(startRow == null ? "" : startRow) + ".*";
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
        return "RowStartsWithScanCriteria[" + startRow + " - " + endRow + ", offset=" + offset + ", count=" + count
                + ", table=" + tableName + "]";
    }
}
