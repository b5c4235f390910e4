/*
 * Stand-in for the in-house bigtable client library (bigtable.client), which cannot be had.
 * Written from the callers in this project; only the members they use.
 */
package bigtable.client.accumulo.dal;

import bigtable.client.accumulo.dal.pool.KeyedBatchScannerWriterPool;
import bigtable.client.model.AuthorizedBigTableColumn;
import bigtable.client.model.BigTableColumn;
import bigtable.client.model.BigTableRow;
import bigtable.client.model.BigTableRowImpl;
import bigtable.client.query.dal.StorageWriter;
import bigtable.client.serialization.BigTableSerializer;

import org.apache.accumulo.core.client.BatchWriter;
import org.apache.accumulo.core.data.Mutation;
import org.apache.accumulo.core.data.Value;
import org.apache.accumulo.core.security.ColumnVisibility;
import org.apache.hadoop.io.Text;

/**
 * Writes a row as one Accumulo mutation through the pool's batch writer of the table, and flushes
 * it before returning. Keys, names and values go through the given serializers.
 */
public class AccumuloStorageWriter<K, N, V> implements StorageWriter<K, N, V> {

    private final KeyedBatchScannerWriterPool pool;
    private final BigTableSerializer<K, String> keySerializer;
    private final BigTableSerializer<N, String> nameSerializer;
    private final BigTableSerializer<V, byte[]> valueSerializer;

    public AccumuloStorageWriter(KeyedBatchScannerWriterPool pool, BigTableSerializer<K, String> keySerializer,
            BigTableSerializer<N, String> nameSerializer, BigTableSerializer<V, byte[]> valueSerializer) {
        this.pool = pool;
        this.keySerializer = keySerializer;
        this.nameSerializer = nameSerializer;
        this.valueSerializer = valueSerializer;
    }

    @Override
    public void write(String table, BigTableRow<K, N, V> row) throws Exception {
        write(table, null, row);
    }

    @Override
    public void write(String table, String columnFamily, BigTableRow<K, N, V> row) throws Exception {
        String defaultFamily = columnFamily;
        if (defaultFamily == null && row instanceof BigTableRowImpl) {
            defaultFamily = ((BigTableRowImpl<K, N, V>) row).getColumnFamily();
        }
        Mutation mutation = new Mutation(new Text(keySerializer.serialize(row.getKey())));
        for (BigTableColumn<N, V> column : row.getColumns()) {
            String family = column.getColumnFamily() != null ? column.getColumnFamily() : defaultFamily;
            String qualifier = nameSerializer.serialize(column.getName());
            byte[] value = valueSerializer.serialize(column.getValue());
            String visibility = column instanceof AuthorizedBigTableColumn
                    ? ((AuthorizedBigTableColumn<N, V>) column).getAuthorizations() : null;
            mutation.put(new Text(family == null ? "" : family), new Text(qualifier == null ? "" : qualifier),
                    visibility == null ? new ColumnVisibility() : new ColumnVisibility(visibility),
                    new Value(value == null ? new byte[0] : value));
        }
        if (mutation.size() == 0) {
            return;
        }
        BatchWriter writer = pool.getBatchWriter(table);
        try {
            writer.addMutation(mutation);
            writer.flush();
        } catch (Exception e) {
            pool.discardBatchWriter(table, writer);
            throw e;
        }
    }
}
