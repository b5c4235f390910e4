/*
 * Stand-in for the in-house bigtable client library (bigtable.client), which cannot be had.
 * Written from the callers in this project; only the members they use.
 */
package bigtable.client.accumulo.dal;

import bigtable.client.accumulo.dal.pool.KeyedBatchScannerWriterPool;
import bigtable.client.model.AuthorizationLabel;
import bigtable.client.query.criteria.CriteriaType;
import bigtable.client.query.dal.StorageReaderAPI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.inject.Inject;

import org.apache.accumulo.core.client.BatchScanner;
import org.apache.accumulo.core.client.IteratorSetting;
import org.apache.accumulo.core.client.Scanner;
import org.apache.accumulo.core.client.ScannerBase;
import org.apache.accumulo.core.data.Key;
import org.apache.accumulo.core.data.Range;
import org.apache.accumulo.core.data.Value;
import org.apache.accumulo.core.iterators.user.RegExFilter;
import org.apache.accumulo.core.security.Authorizations;
import org.apache.hadoop.io.Text;

/**
 * Reads cells from Accumulo through the pool: a Scanner for a single range, a BatchScanner for
 * several (its output sorted), so cells always come in key order. Families are fetched, and regexes
 * run server-side as RegExFilter iterators.
 */
public class AccumuloStorageReader implements StorageReaderAPI<String, String, String, byte[], AuthorizationLabel> {

    private static final int REGEX_PRIORITY = 50;

    private final KeyedBatchScannerWriterPool pool;

    @Inject
    public AccumuloStorageReader(KeyedBatchScannerWriterPool pool) {
        this.pool = pool;
    }

    @Override
    public void scan(String table, AuthorizationLabel authorizationLabel, List<Map.Entry<String, String>> ranges,
            Collection<String> families, Map<CriteriaType, List<String>> regexes,
            CellVisitor<String, String, String, byte[]> visitor) throws Exception {
        Authorizations auths = authorizationLabel == null || authorizationLabel.getLabels().length == 0
                ? Authorizations.EMPTY : new Authorizations(authorizationLabel.getLabels());
        List<Range> scanRanges = new ArrayList<Range>();
        if (ranges == null) {
            scanRanges.add(new Range());
        } else {
            for (Map.Entry<String, String> range : ranges) {
                scanRanges.add(new Range(text(range.getKey()), true, text(range.getValue()), true));
            }
            scanRanges = Range.mergeOverlapping(scanRanges);
        }
        if (scanRanges.isEmpty()) {
            return;
        }
        if (scanRanges.size() == 1) {
            Scanner scanner = pool.borrowScanner(table, auths);
            try {
                scanner.setRange(scanRanges.get(0));
                configure(scanner, families, regexes);
                for (Map.Entry<Key, Value> entry : scanner) {
                    if (!visit(visitor, entry.getKey(), entry.getValue())) {
                        break;
                    }
                }
            } finally {
                pool.returnScanner(table, auths, scanner);
            }
        } else {
            SortedMap<Key, Value> sorted = new TreeMap<Key, Value>();
            BatchScanner scanner = pool.borrowBatchScanner(table, auths);
            try {
                scanner.setRanges(scanRanges);
                configure(scanner, families, regexes);
                for (Map.Entry<Key, Value> entry : scanner) {
                    sorted.put(entry.getKey(), entry.getValue());
                }
            } finally {
                pool.returnBatchScanner(table, auths, scanner);
            }
            for (Map.Entry<Key, Value> entry : sorted.entrySet()) {
                if (!visit(visitor, entry.getKey(), entry.getValue())) {
                    break;
                }
            }
        }
    }

    private static Text text(String s) {
        return s == null ? null : new Text(s);
    }

    private static void configure(ScannerBase scanner, Collection<String> families,
            Map<CriteriaType, List<String>> regexes) {
        if (families != null) {
            for (String family : families) {
                scanner.fetchColumnFamily(new Text(family));
            }
        }
        if (regexes == null) {
            return;
        }
        int n = 0;
        for (Map.Entry<CriteriaType, List<String>> entry : regexes.entrySet()) {
            for (String regex : entry.getValue()) {
                IteratorSetting setting = new IteratorSetting(REGEX_PRIORITY + n, "bigtableRegex" + n,
                        RegExFilter.class);
                n++;
                RegExFilter.setRegexs(setting, entry.getKey() == CriteriaType.ROW ? regex : null,
                        entry.getKey() == CriteriaType.CF ? regex : null,
                        entry.getKey() == CriteriaType.CQ ? regex : null, null, false);
                scanner.addScanIterator(setting);
            }
        }
    }

    private static boolean visit(CellVisitor<String, String, String, byte[]> visitor, Key key, Value value)
            throws Exception {
        return visitor.visit(key.getRow().toString(), key.getColumnFamily().toString(),
                key.getColumnQualifier().toString(),
                key.getColumnVisibility().toString(), value.get());
    }
}
