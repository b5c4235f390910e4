/*
 * Maps each row of an index query result, keyed by IndexingStatementsKey, to a StatementsKey with
 * the same subject term, object term and predicate. Only the row keys are read; the row columns
 * are ignored. createStatementKey delegates to transform, so both entry points return the same
 * list.
 */
package mil.peldaren.inscom.iep.ucd.domain.transform;

import bigtable.client.model.BigTableRow;
import bigtable.client.query.QueryResult;
import bigtable.client.query.Result;
import bigtable.client.query.ResultImpl;

import com.google.common.collect.Lists;
import com.google.inject.Inject;

import java.util.Collection;
import java.util.List;

import mil.peldaren.inscom.iep.domain.model.indexingstatements.IndexingStatementsKey;
import mil.peldaren.inscom.iep.domain.model.statements.StatementsKey;

import org.apache.commons.collections15.Transformer;

public class TransformBigTableQueryResultToStatementKeyCollection implements
        QueryResultToStatementKeyOperation,
        Transformer<QueryResult<Collection<BigTableRow<IndexingStatementsKey, String, byte[]>>>, Result<List<StatementsKey>>> {

    @Inject
    public TransformBigTableQueryResultToStatementKeyCollection(){

    }

    /*
     * (non-Javadoc)
     *
     * @see
     * org.apache.commons.collections15.Transformer
     * #transform(java.lang.Object)
     */
    public Result<List<StatementsKey>> transform(
            QueryResult<Collection<BigTableRow<IndexingStatementsKey, String, byte[]>>> input) {
        // The list is sized for one key per row. The output keeps the input row order, and an
        // empty input gives an empty list. input.get() is called twice, here and for the loop.
        List<StatementsKey> keytexts = Lists.newArrayListWithCapacity(input
                .get().size());
        for (BigTableRow<IndexingStatementsKey, String, byte[]> r : input
                .get()) {

            IndexingStatementsKey indexingStatementsKey = r.getKey();

            // Only these three parts of the index key are copied into the StatementsKey.
            keytexts.add(StatementsKey.newBuilder().objectTerm(indexingStatementsKey.getObjectTerm())
                    .subjectTerm(indexingStatementsKey.getSubjectTerm())
                    .predicate(indexingStatementsKey.getPredicate())
                    .build());
        }
        return new ResultImpl<List<StatementsKey>>(keytexts);
    }

    /* (non-Javadoc)
     * @see mil.peldaren.inscom.iep.ucd.domain.transform.QueryResultToStatementKeyOperation#createStatementKey(bigtable.client.query.QueryResult)
     */
    public Result<List<StatementsKey>> createStatementKey(
            QueryResult<Collection<BigTableRow<IndexingStatementsKey, String, byte[]>>> queryResult)
    {
        return transform(queryResult);
    }

}
