package mil.peldaren.inscom.iep.ucd.dao;

import bigtable.client.query.QueryUser;
import bigtable.client.query.Result;
import bigtable.client.query.criteria.PagableCriteria;

import java.util.Collection;

import mil.peldaren.inscom.iep.domain.model.indexingtermml.IndexingTermMLKey;

/**
 * IndexingTermML Data Access Object.  
 */
public interface IndexingTermMLDao<A> {
  /**
   * Find Indexing Term ML keys by criteria.
   * Criteria should contain term and ml to be searched for.
   * @param criteria - criteria containing term and ml to be searched for
   * @param queryUser  - query user that has the identification info and the credentials to run the query
   * @return A collection of Indexing Term Machine Learning keys found from the specified criteria
   * @throws Exception
   */
  Result<Collection<IndexingTermMLKey>> findIndexingTermMLByCriteria(PagableCriteria criteria,
                                                                     QueryUser<A> queryUser)
                                                                         throws Exception;
}
