/*
 * Stand-in for the in-house bigtable client library (bigtable.client), which cannot be had.
 * Written from the callers in this project; only the members they use.
 */
package bigtable.client.query.paging;

/** Tells, cell by cell in key order, where a new logical record begins; count and offset page over these. */
public interface LogicalRecordDetector {

    /**
     * Whether the cell (row, family) begins a new record after the previous cell (previousRow,
     * previousFamily). Rows and families are the stored forms; the first cell has a null previous row.
     */
    boolean isNewRecord(Object previousRow, Object previousFamily, Object row, Object family);
}
