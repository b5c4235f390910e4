/*
 * Read contract for indexing-term MLS keys, generic in A, the authorization type carried by the
 * QueryUser; the BigTable implementation binds A to AuthorizationLabel.
 */
package mil.peldaren.inscom.iep.ucd.dao;

import bigtable.client.query.QueryUser;
import bigtable.client.query.Result;
import bigtable.client.query.criteria.PagableCriteria;

import java.util.Collection;

import mil.peldaren.inscom.iep.domain.model.indexingtermmls.IndexingTermMLSKey;

public interface IndexingTermMLSDao<A> {
	
	public Result<Collection<IndexingTermMLSKey>> findIndexingTermMLSByCriteria(PagableCriteria criteria, QueryUser<A> queryUser) throws Exception;

}
