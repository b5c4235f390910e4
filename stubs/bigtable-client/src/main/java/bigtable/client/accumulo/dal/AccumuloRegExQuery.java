/*
 * Stand-in for the in-house bigtable client library (bigtable.client), which cannot be had.
 * Written from the callers in this project; only the members they use.
 */
package bigtable.client.accumulo.dal;

import bigtable.client.model.BigTableRow;
import bigtable.client.query.AbstractQuery;
import bigtable.client.query.QueryResult;
import bigtable.client.query.QueryUser;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Regex scan: the rows of the table, from the row of setKey on when one is set, whose cells match
 * the rendered criteria.
 */
class AccumuloRegExQuery<SK, SCF, SN, SV, A, K>
        extends AbstractQuery<K, SCF, SN, SV, QueryUser<A>, Collection<BigTableRow<K, SN, SV>>> {

    private final QueryScan<SK, SCF, SN, SV, A, K> scan;

    AccumuloRegExQuery(QueryScan<SK, SCF, SN, SV, A, K> scan, QueryUser<A> user) {
        this.scan = scan;
        this.auth = user;
    }

    @Override
    public QueryResult<Collection<BigTableRow<K, SN, SV>>> execute() throws Exception {
        SK start = scan.serializeKey(key);
        List<Map.Entry<SK, SK>> ranges = null;
        if (start != null && !start.toString().isEmpty()) {
            ranges = Collections.<Map.Entry<SK, SK>>singletonList(
                    new AbstractMap.SimpleImmutableEntry<SK, SK>(start, null));
        }
        List<BigTableRow<K, SN, SV>> rows = scan.toRows(scan.run(keyspace, auth, ranges,
                scan.serializeFamilies(columnFamilies), QueryScan.regexes(renderedCriteria, null, null),
                recordDetector, offset, count));
        return new QueryResult<Collection<BigTableRow<K, SN, SV>>>(rows, this);
    }
}
