package mil.peldaren.inscom.iep.ucd.dao;

import bigtable.client.query.QueryUser;
import bigtable.client.query.Result;
import bigtable.client.query.criteria.PagableCriteria;

import java.util.List;

import mil.peldaren.inscom.iep.domain.model.terms.TermKey;

/**
 * A is the query user's authorization label type. Results are term keys only, not full terms.
 */
public interface IndexingTermDao<A> {
  /**
   * Find Indexing Terms by specified criteria
   * @param criteria - criteria used to find Indexing Terms by
   * @param queryUser  - query user that has the identification info and the credentials to run the query
   * @return List of TermKey that match the Indexing Term search criteria
   * @throws Exception
   */
  Result<List<TermKey>> findIndexingTermsByCriteria(PagableCriteria criteria,
                                                    QueryUser<A> queryUser)
                                                        throws Exception;
}
