/*
 * Stand-in for the in-house bigtable client library (bigtable.client), which cannot be had.
 * Written from the callers in this project; only the members they use.
 */
package bigtable.client.accumulo.dal;

import bigtable.client.model.BigTableRow;
import bigtable.client.query.AbstractMultigetSliceQuery;
import bigtable.client.query.QueryResult;
import bigtable.client.query.QueryUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Multiget: the rows of the keys and key ranges added, in key order. */
class AccumuloMultigetSliceQuery<SK, SCF, SN, SV, A, K>
        extends AbstractMultigetSliceQuery<K, SCF, SN, SV, QueryUser<A>, Collection<BigTableRow<K, SN, SV>>> {

    private final QueryScan<SK, SCF, SN, SV, A, K> scan;

    AccumuloMultigetSliceQuery(QueryScan<SK, SCF, SN, SV, A, K> scan, QueryUser<A> user) {
        this.scan = scan;
        this.auth = user;
    }

    @Override
    public QueryResult<Collection<BigTableRow<K, SN, SV>>> execute() throws Exception {
        List<BigTableRow<K, SN, SV>> rows = new ArrayList<BigTableRow<K, SN, SV>>();
        if (!keyRanges.isEmpty()) {
            rows = scan.toRows(scan.run(keyspace, auth, scan.serializeRanges(keyRanges),
                    scan.serializeFamilies(columnFamilies),
                    QueryScan.regexes(renderedCriteria, columnFamilyRegex, columnQualifierRegex), recordDetector,
                    offset, count));
        }
        return new QueryResult<Collection<BigTableRow<K, SN, SV>>>(rows, this);
    }
}
