package mil.peldaren.inscom.iep.ucd.domain.transform;

import bigtable.client.model.BigTableRow;
import bigtable.client.query.QueryResult;
import bigtable.client.query.Result;

import java.util.Collection;
import java.util.List;

import mil.peldaren.inscom.iep.domain.model.indexingstatements.IndexingStatementsKey;
import mil.peldaren.inscom.iep.domain.model.statements.StatementsKey;

/**
 * Responsible for turning the QueryResult type of the BigTable client into a 
 * collection of StatementKey objects.
 *
 */
public interface QueryResultToStatementKeyOperation {

	/**
	 * Each row of the indexing statements query maps to a StatementsKey, listed in one result.
	 */
	public Result<List<StatementsKey>> createStatementKey(
			QueryResult<Collection<BigTableRow<IndexingStatementsKey, String, byte[]>>> queryResult);
}
