/*
 * Finds statement keys that match a pageable criteria. It runs the indexing-statement criteria
 * query for the given user and passes the raw result to a transform that turns the
 * indexing-statement rows into StatementsKey values. The class keeps no per-call state of its own,
 * and exceptions from either step propagate to the caller unchanged.
 */
package mil.peldaren.inscom.iep.ucd.dao;

import bigtable.client.model.AuthorizationLabel;
import bigtable.client.model.BigTableRow;
import bigtable.client.query.QueryResult;
import bigtable.client.query.QueryUser;
import bigtable.client.query.Result;
import bigtable.client.query.criteria.PagableCriteria;

import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import mil.peldaren.inscom.iep.domain.model.indexingstatements.IndexingStatementsKey;
import mil.peldaren.inscom.iep.domain.model.statements.StatementsKey;
import mil.peldaren.inscom.iep.ucd.domain.transform.TransformBigTableQueryResultToStatementKeyCollection;
import mil.peldaren.inscom.iep.ucd.query.indexingstatement.IndexingStatementByCriteriaQuery;

public class IndexingStatementBigTableDao
    implements IndexingStatementDao<AuthorizationLabel> {
  private IndexingStatementByCriteriaQuery indexingStatementByCriteriaQuery;
  private TransformBigTableQueryResultToStatementKeyCollection btQueryToStatementKey;

  @Inject
  public IndexingStatementBigTableDao(IndexingStatementByCriteriaQuery indexingStatementByCriteriaQuery,
                                      TransformBigTableQueryResultToStatementKeyCollection btQueryToStatementKey) {
    this.indexingStatementByCriteriaQuery = indexingStatementByCriteriaQuery;
    this.btQueryToStatementKey = btQueryToStatementKey;
  }

  @Override
  public Result<List<StatementsKey>> findIndexingStatementsByCriteria(PagableCriteria criteria,
                                                                      QueryUser<AuthorizationLabel> queryUser)
                                                                          throws Exception {

    // The criteria, including any paging it carries, is passed through untouched; this class does
    // no filtering of its own.
    QueryResult<Collection<BigTableRow<IndexingStatementsKey, String, byte[]>>> queryResult = indexingStatementByCriteriaQuery
        .queryIndexingStatementsByCriteria(criteria, queryUser);
    return btQueryToStatementKey.transform(queryResult);
  }

}
