/*
 * Stand-in for the in-house bigtable client library (bigtable.client), which cannot be had.
 * Written from the callers in this project; only the members they use.
 */
package bigtable.client.accumulo.dal.pool;

import bigtable.client.accumulo.dal.connection.ConnectionConfiguration;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.accumulo.core.client.Accumulo;
import org.apache.accumulo.core.client.AccumuloClient;
import org.apache.accumulo.core.client.BatchScanner;
import org.apache.accumulo.core.client.BatchWriter;
import org.apache.accumulo.core.client.BatchWriterConfig;
import org.apache.accumulo.core.client.Scanner;
import org.apache.accumulo.core.client.ScannerBase;
import org.apache.accumulo.core.client.TableNotFoundException;
import org.apache.accumulo.core.security.Authorizations;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Scanners and batch scanners kept per (table, authorizations) and batch writers kept per table,
 * over one Accumulo client built from the connection configuration on first use.
 * <p>
 * clear() closes and drops the pooled scanners and writers; the pool then opens new ones.
 * close() also closes the client; any further use fails.
 */
public class KeyedBatchScannerWriterPool {
    private static final Logger LOG = LoggerFactory.getLogger(KeyedBatchScannerWriterPool.class);

    private final ConnectionConfiguration configuration;
    private AccumuloClient client;
    private boolean closed;
    private final Map<String, Deque<Scanner>> idleScanners = new HashMap<String, Deque<Scanner>>();
    private final Map<String, Deque<BatchScanner>> idleBatchScanners = new HashMap<String, Deque<BatchScanner>>();
    private final Map<String, BatchWriter> writers = new HashMap<String, BatchWriter>();

    public KeyedBatchScannerWriterPool(ConnectionConfiguration configuration) {
        this.configuration = configuration;
    }

    private AccumuloClient client() {
        if (closed) {
            throw new IllegalStateException("The scanner/writer pool is closed");
        }
        if (client == null) {
            LOG.debug("Connecting to Accumulo instance {} at {}", configuration.getInstanceName(),
                    configuration.getZookeepers());
            client = Accumulo.newClient().to(configuration.getInstanceName(), configuration.getZookeepers())
                    .as(configuration.getUsername(), configuration.getPassword()).build();
        }
        return client;
    }

    private static String key(String table, Authorizations auths) {
        return table + '\u0000' + auths.serialize();
    }

    private static <T> T poll(Map<String, Deque<T>> idle, String key) {
        Deque<T> deque = idle.get(key);
        return deque == null ? null : deque.pollFirst();
    }

    private static void reset(ScannerBase scanner) {
        scanner.clearColumns();
        scanner.clearScanIterators();
    }

    /** A scanner of the table with the authorizations; give it back with returnScanner. */
    public synchronized Scanner borrowScanner(String table, Authorizations auths) throws TableNotFoundException {
        Scanner scanner = poll(idleScanners, key(table, auths));
        return scanner != null ? scanner : client().createScanner(table, auths);
    }

    public synchronized void returnScanner(String table, Authorizations auths, Scanner scanner) {
        if (closed) {
            scanner.close();
            return;
        }
        reset(scanner);
        idleScanners.computeIfAbsent(key(table, auths), k -> new ArrayDeque<Scanner>()).offerFirst(scanner);
    }

    /** A batch scanner of the table with the authorizations; give it back with returnBatchScanner. */
    public synchronized BatchScanner borrowBatchScanner(String table, Authorizations auths)
            throws TableNotFoundException {
        BatchScanner scanner = poll(idleBatchScanners, key(table, auths));
        return scanner != null ? scanner
                : client().createBatchScanner(table, auths, configuration.getPoolBatchThreadCount());
    }

    public synchronized void returnBatchScanner(String table, Authorizations auths, BatchScanner scanner) {
        if (closed) {
            scanner.close();
            return;
        }
        reset(scanner);
        idleBatchScanners.computeIfAbsent(key(table, auths), k -> new ArrayDeque<BatchScanner>()).offerFirst(scanner);
    }

    /** The batch writer of the table, shared by all writers of it. */
    public synchronized BatchWriter getBatchWriter(String table) throws TableNotFoundException {
        BatchWriter writer = writers.get(table);
        if (writer == null) {
            writer = client().createBatchWriter(table, new BatchWriterConfig());
            writers.put(table, writer);
        }
        return writer;
    }

    /** Drops a batch writer that failed; the next getBatchWriter opens a new one. */
    public synchronized void discardBatchWriter(String table, BatchWriter writer) {
        if (writers.get(table) == writer) {
            writers.remove(table);
        }
        try {
            writer.close();
        } catch (Exception e) {
            LOG.debug("Closing a failed batch writer of {}", table, e);
        }
    }

    /** Closes and drops every pooled scanner and writer; the pool stays usable. */
    public synchronized void clear() throws Exception {
        closeAll();
    }

    /** Closes every pooled scanner and writer and the Accumulo client; the pool cannot be used after. */
    public synchronized void close() throws Exception {
        if (closed) {
            return;
        }
        closed = true;
        try {
            closeAll();
        } finally {
            if (client != null) {
                client.close();
                client = null;
            }
        }
    }

    private void closeAll() throws Exception {
        List<ScannerBase> scanners = new ArrayList<ScannerBase>();
        for (Deque<Scanner> deque : idleScanners.values()) {
            scanners.addAll(deque);
        }
        for (Deque<BatchScanner> deque : idleBatchScanners.values()) {
            scanners.addAll(deque);
        }
        idleScanners.clear();
        idleBatchScanners.clear();
        for (ScannerBase scanner : scanners) {
            scanner.close();
        }
        Exception failure = null;
        for (BatchWriter writer : writers.values()) {
            try {
                writer.close();
            } catch (Exception e) {
                failure = failure == null ? e : failure;
            }
        }
        writers.clear();
        if (failure != null) {
            throw failure;
        }
    }
}
