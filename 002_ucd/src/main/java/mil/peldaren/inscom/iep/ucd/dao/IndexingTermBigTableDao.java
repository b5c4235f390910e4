/*
 * Finds term keys that match a pageable criteria. The indexing-terms criteria query runs under the
 * caller's credentials, and its raw result is handed whole to a transform that yields the TermKey
 * list. It follows the same two steps as the indexing-statement DAO, and exceptions from either
 * step reach the caller unwrapped.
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

import mil.peldaren.inscom.iep.domain.model.indexingterms.IndexingTermsKey;
import mil.peldaren.inscom.iep.domain.model.terms.TermKey;
import mil.peldaren.inscom.iep.ucd.domain.transform.TransformBigTableQueryResultToTermKeyCollection;
import mil.peldaren.inscom.iep.ucd.query.indexingterm.IndexingTermsByCriteriaQuery;

public class IndexingTermBigTableDao
    implements IndexingTermDao<AuthorizationLabel> {

  private IndexingTermsByCriteriaQuery indexingTermByCriteriaQuery;
  private TransformBigTableQueryResultToTermKeyCollection btQueryToTermKey;

  @Inject
  public IndexingTermBigTableDao(IndexingTermsByCriteriaQuery indexingTermByCriteriaQuery,
                                 TransformBigTableQueryResultToTermKeyCollection btQueryToTermKey) {
    this.indexingTermByCriteriaQuery = indexingTermByCriteriaQuery;
    this.btQueryToTermKey = btQueryToTermKey;
  }

  @Override
  public Result<List<TermKey>> findIndexingTermsByCriteria(PagableCriteria criteria,
                                                           QueryUser<AuthorizationLabel> queryUser)
                                                               throws Exception {
    // Only queryResult is passed on, so how keys are pulled from the IndexingTermsKey rows is
    // decided entirely by the transform.
    QueryResult<Collection<BigTableRow<IndexingTermsKey, String, byte[]>>> queryResult = indexingTermByCriteriaQuery
        .queryTermByCriteria(criteria, queryUser);

    return btQueryToTermKey.transform(queryResult);
  }
}
