package mil.peldaren.inscom.iep.ucd.dao;

import bigtable.client.query.QueryUser;
import bigtable.client.query.Result;
import bigtable.client.query.criteria.PagableCriteria;

import java.util.List;

import mil.peldaren.inscom.iep.domain.model.statements.StatementsKey;

/**
 * A is the query user's authorization label type. The big-table implementation fixes it to
 * AuthorizationLabel.
 */
public interface IndexingStatementDao<A> {
  
  /**
   * Find Indexing Statements by specified criteria
   * @param criteria - criteria used to find Indexing Statements by
   * @param queryUser  - query user that has the identification info and the credentials to run the query
   * @return List of StatementKey that match the Indexing Statement search criteria
   * @throws Exception
   */
  Result<List<StatementsKey>> findIndexingStatementsByCriteria(PagableCriteria criteria,
                                                              QueryUser<A> queryUser)
                                                                  throws Exception;
}
