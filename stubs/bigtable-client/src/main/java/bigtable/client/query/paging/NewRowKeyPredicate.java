/*
 * Stand-in for the in-house bigtable client library (bigtable.client), which cannot be had.
 * Written from the callers in this project; only the members they use.
 */
package bigtable.client.query.paging;

import java.util.Objects;

/** Each row key is one logical record. */
public class NewRowKeyPredicate<T> implements LogicalRecordDetector {

    @Override
    public boolean isNewRecord(Object previousRow, Object previousFamily, Object row, Object family) {
        return previousRow == null || !Objects.deepEquals(previousRow, row);
    }
}
