/*
 * Stand-in for the in-house bigtable client library (bigtable.client), which cannot be had.
 * Written from the callers in this project; only the members they use.
 */
package bigtable.client.accumulo.dal;

import bigtable.client.model.AuthorizedBigTableColumn;
import bigtable.client.model.BigTableColumn;
import bigtable.client.model.BigTableFactory;
import bigtable.client.model.BigTableRow;
import bigtable.client.query.QueryUser;
import bigtable.client.query.criteria.BigTableRenderedCriteriaMap;
import bigtable.client.query.criteria.CriteriaType;
import bigtable.client.query.dal.StorageReaderAPI;
import bigtable.client.query.paging.LogicalRecordDetector;
import bigtable.client.query.paging.NewRowKeyPredicate;
import bigtable.client.serialization.BigTableSerializer;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * What the three queries share: the reader and serializers, turning domain keys and families into
 * stored ones, paging over logical records, and turning stored cells back into rows.
 */
final class QueryScan<SK, SCF, SN, SV, A, K> {

    static final String ALL = ".*";

    private final StorageReaderAPI<SK, SCF, SN, SV, A> reader;
    private final BigTableSerializer<K, SK> keySerializer;
    private final BigTableSerializer<SCF, SCF> cfSerializer;
    private final BigTableSerializer<SN, SN> nameSerializer;
    private final BigTableSerializer<SV, SV> valueSerializer;

    QueryScan(StorageReaderAPI<SK, SCF, SN, SV, A> reader, BigTableSerializer<K, SK> keySerializer,
            BigTableSerializer<SCF, SCF> cfSerializer, BigTableSerializer<SN, SN> nameSerializer,
            BigTableSerializer<SV, SV> valueSerializer) {
        this.reader = reader;
        this.keySerializer = keySerializer;
        this.cfSerializer = cfSerializer;
        this.nameSerializer = nameSerializer;
        this.valueSerializer = valueSerializer;
    }

    SK serializeKey(K key) {
        return key == null ? null : keySerializer.serialize(key);
    }

    /** The stored ranges; a null end stays unbounded. */
    List<Map.Entry<SK, SK>> serializeRanges(Collection<Map.Entry<K, K>> ranges) {
        List<Map.Entry<SK, SK>> ret = new ArrayList<Map.Entry<SK, SK>>();
        for (Map.Entry<K, K> range : ranges) {
            ret.add(new AbstractMap.SimpleImmutableEntry<SK, SK>(serializeKey(range.getKey()),
                    serializeKey(range.getValue())));
        }
        return ret;
    }

    /** The stored families to read, or null for every family (none given, or ".*" among them). */
    Collection<SCF> serializeFamilies(Collection<SCF> families) {
        if (families == null || families.isEmpty()) {
            return null;
        }
        List<SCF> ret = new ArrayList<SCF>();
        for (SCF family : families) {
            SCF stored = cfSerializer.serialize(family);
            if (ALL.equals(stored)) {
                return null;
            }
            ret.add(stored);
        }
        return ret;
    }

    /** Regexes by where they apply, from the rendered criteria and any extra ones; ".*" and null are left out. */
    static Map<CriteriaType, List<String>> regexes(BigTableRenderedCriteriaMap criteria, String familyRegex,
            String qualifierRegex) {
        Map<CriteriaType, List<String>> ret = new EnumMap<CriteriaType, List<String>>(CriteriaType.class);
        if (criteria != null) {
            for (CriteriaType type : CriteriaType.values()) {
                add(ret, type, criteria.getRenderedCriteria(type));
            }
        }
        add(ret, CriteriaType.CF, familyRegex);
        add(ret, CriteriaType.CQ, qualifierRegex);
        return ret;
    }

    private static void add(Map<CriteriaType, List<String>> map, CriteriaType type, String regex) {
        if (regex == null || ALL.equals(regex)) {
            return;
        }
        map.computeIfAbsent(type, t -> new ArrayList<String>()).add(regex);
    }

    /**
     * Scans and pages: skips the first offset logical records and keeps at most count of them (no
     * limit when count is not positive). Returns the kept cells grouped by stored row, in key order.
     */
    List<Map.Entry<SK, List<BigTableColumn<SN, SV>>>> run(String table, QueryUser<A> user,
            List<Map.Entry<SK, SK>> ranges, Collection<SCF> families, Map<CriteriaType, List<String>> regexes,
            LogicalRecordDetector detector, final int offset, final int count) throws Exception {
        if (table == null) {
            throw new IllegalStateException("No keyspace (table) set on the query");
        }
        final LogicalRecordDetector records = detector != null ? detector : new NewRowKeyPredicate<Object>();
        final List<Map.Entry<SK, List<BigTableColumn<SN, SV>>>> rows = new ArrayList<Map.Entry<SK, List<BigTableColumn<SN, SV>>>>();
        final Object[] previous = new Object[2];
        final int[] record = { -1 };
        reader.scan(table, user == null ? null : user.getAuth(), ranges, families, regexes,
                (row, family, qualifier, visibility, value) -> {
                    if (records.isNewRecord(previous[0], previous[1], row, family)) {
                        record[0]++;
                    }
                    previous[0] = row;
                    previous[1] = family;
                    if (record[0] < offset) {
                        return true;
                    }
                    if (count > 0 && record[0] >= offset + count) {
                        return false;
                    }
                    if (rows.isEmpty() || !rows.get(rows.size() - 1).getKey().equals(row)) {
                        rows.add(new AbstractMap.SimpleImmutableEntry<SK, List<BigTableColumn<SN, SV>>>(row,
                                new ArrayList<BigTableColumn<SN, SV>>()));
                    }
                    BigTableColumn<SN, SV> column = new AuthorizedBigTableColumn<SN, SV>(
                            nameSerializer.deserialize(qualifier), valueSerializer.deserialize(value), visibility);
                    column.setColumnFamily(family == null ? null : family.toString());
                    rows.get(rows.size() - 1).getValue().add(column);
                    return true;
                });
        return rows;
    }

    /** The scanned cells as rows with domain keys. */
    List<BigTableRow<K, SN, SV>> toRows(List<Map.Entry<SK, List<BigTableColumn<SN, SV>>>> cells) {
        List<BigTableRow<K, SN, SV>> ret = new ArrayList<BigTableRow<K, SN, SV>>();
        for (Map.Entry<SK, List<BigTableColumn<SN, SV>>> row : cells) {
            ret.add(BigTableFactory.createBigTableRow(null, keySerializer.deserialize(row.getKey()), row.getValue()));
        }
        return ret;
    }
}
