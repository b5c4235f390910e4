/*
 * Finds indexing term ML keys that match a pageable criteria by running the criteria query for the
 * user and keeping only the row key of each returned row. Unlike the statement and term DAOs, it
 * does this extraction inline instead of through an injected transform. Exceptions from the query
 * propagate to the caller.
 */
package mil.peldaren.inscom.iep.ucd.dao;

import bigtable.client.model.AuthorizationLabel;
import bigtable.client.model.BigTableRow;
import bigtable.client.query.QueryResult;
import bigtable.client.query.QueryUser;
import bigtable.client.query.Result;
import bigtable.client.query.ResultImpl;
import bigtable.client.query.criteria.PagableCriteria;

import com.google.common.base.Function;
import com.google.common.collect.Collections2;

import java.util.Collection;

import javax.annotation.Nullable;
import javax.inject.Inject;

import mil.peldaren.inscom.iep.domain.model.indexingtermml.IndexingTermMLKey;
import mil.peldaren.inscom.iep.ucd.query.indexingtermml.IndexingTermMLByCriteriaQuery;

public class IndexingTermMLBigTableDao
    implements IndexingTermMLDao<AuthorizationLabel> {

  private IndexingTermMLByCriteriaQuery indexingTermMLByCriteriaQuery;

  @Inject
  public IndexingTermMLBigTableDao(IndexingTermMLByCriteriaQuery indexingTermMLByCriteriaQuery) {
    this.indexingTermMLByCriteriaQuery = indexingTermMLByCriteriaQuery;
  }

  @Override
  public Result<Collection<IndexingTermMLKey>> findIndexingTermMLByCriteria(PagableCriteria criteria,
                                                                            QueryUser<AuthorizationLabel> queryUser)
                                                                                throws Exception {
    QueryResult<Collection<BigTableRow<IndexingTermMLKey, String, byte[]>>> queryResult = indexingTermMLByCriteriaQuery
        .queryIndexingTermMLByCriteria(criteria, queryUser);

    // extract IndexingTermMLKey out
    Collection<IndexingTermMLKey> result = Collections2.transform(queryResult.get(),
                                                                  new Function<BigTableRow<IndexingTermMLKey, String, byte[]>, IndexingTermMLKey>() {
                                                                    // Guava's Collections2.transform returns a view, so
                                                                    // this function runs each time the collection is
                                                                    // iterated rather than once here, and the view
                                                                    // follows the row collection it was built from.
                                                                    @Override
                                                                    @Nullable
                                                                    public IndexingTermMLKey apply(@Nullable BigTableRow<IndexingTermMLKey, String, byte[]> input) {
                                                                      // A null row maps to a null key, so the result has
                                                                      // exactly as many elements as the row collection and
                                                                      // may hold nulls.
                                                                      if( input != null )
                                                                        return input.getKey();
                                                                      return null;
                                                                    }
                                                                  });
    // The view is wrapped as it is, so a caller that iterates more than once repeats the
    // conversion.
    return new ResultImpl<Collection<IndexingTermMLKey>>(result);
  }
}
