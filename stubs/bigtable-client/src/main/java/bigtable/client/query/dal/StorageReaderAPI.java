/*
 * Stand-in for the in-house bigtable client library (bigtable.client), which cannot be had.
 * Written from the callers in this project; only the members they use.
 */
package bigtable.client.query.dal;

import bigtable.client.query.criteria.CriteriaType;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Reads stored cells for the queries. SK, SCF, SN and SV are the stored row key, column family,
 * column qualifier and value types; A is the authorization label type.
 */
public interface StorageReaderAPI<SK, SCF, SN, SV, A> {

    /**
     * Visits the cells of the row ranges of table in key order, as seen with the label's
     * authorizations, until the visitor returns false.
     *
     * @param ranges row ranges, both ends inclusive, a null end meaning unbounded; null reads the whole table
     * @param families the families to read; null or empty reads every family
     * @param regexes regexes each cell's row, family or qualifier must fully match; may be null
     */
    void scan(String table, A authorizationLabel, List<Map.Entry<SK, SK>> ranges, Collection<SCF> families,
            Map<CriteriaType, List<String>> regexes, CellVisitor<SK, SCF, SN, SV> visitor) throws Exception;

    /** Receives scanned cells; returns false to stop the scan. */
    interface CellVisitor<SK, SCF, SN, SV> {

        boolean visit(SK row, SCF family, SN qualifier, String visibility, SV value) throws Exception;
    }
}
