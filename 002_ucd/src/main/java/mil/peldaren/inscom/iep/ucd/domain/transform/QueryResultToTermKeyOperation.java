package mil.peldaren.inscom.iep.ucd.domain.transform;

import bigtable.client.model.BigTableRow;
import bigtable.client.query.QueryResult;
import bigtable.client.query.Result;

import java.util.Collection;
import java.util.List;

import mil.peldaren.inscom.iep.domain.model.indexingterms.IndexingTermsKey;
import mil.peldaren.inscom.iep.domain.model.terms.TermKey;

/**
 * Responsible for turning the QueryResult type of the BigTable client into a 
 * collection of TermKey objects.
 *
 */
public interface QueryResultToTermKeyOperation {

	/**
	 * Each row of the indexing terms query maps to a TermKey, listed in one result.
	 */
	public Result<List<TermKey>> createTermKey(
			QueryResult<Collection<BigTableRow<IndexingTermsKey, String, byte[]>>> queryResult);
}
