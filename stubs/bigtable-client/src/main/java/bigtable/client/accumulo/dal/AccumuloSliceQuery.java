/*
 * Stand-in for the in-house bigtable client library (bigtable.client), which cannot be had.
 * Written from the callers in this project; only the members they use.
 */
package bigtable.client.accumulo.dal;

import bigtable.client.model.BigTableColumn;
import bigtable.client.query.AbstractSliceQuery;
import bigtable.client.query.QueryResult;
import bigtable.client.query.QueryUser;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Column slice: the columns of the one row set with setKey. */
class AccumuloSliceQuery<SK, SCF, SN, SV, A, K>
        extends AbstractSliceQuery<K, SCF, SN, SV, QueryUser<A>, Collection<BigTableColumn<SN, SV>>> {

    private final QueryScan<SK, SCF, SN, SV, A, K> scan;

    AccumuloSliceQuery(QueryScan<SK, SCF, SN, SV, A, K> scan, QueryUser<A> user) {
        this.scan = scan;
        this.auth = user;
    }

    @Override
    public QueryResult<Collection<BigTableColumn<SN, SV>>> execute() throws Exception {
        SK row = scan.serializeKey(key);
        if (row == null) {
            throw new IllegalStateException("No key set on the column slice query");
        }
        List<Map.Entry<SK, SK>> ranges = Collections.<Map.Entry<SK, SK>>singletonList(
                new AbstractMap.SimpleImmutableEntry<SK, SK>(row, row));
        List<BigTableColumn<SN, SV>> columns = new ArrayList<BigTableColumn<SN, SV>>();
        for (Map.Entry<SK, List<BigTableColumn<SN, SV>>> cells : scan.run(keyspace, auth, ranges,
                scan.serializeFamilies(columnFamilies), QueryScan.regexes(renderedCriteria, null, null),
                recordDetector, offset, count)) {
            columns.addAll(cells.getValue());
        }
        return new QueryResult<Collection<BigTableColumn<SN, SV>>>(columns, this);
    }
}
