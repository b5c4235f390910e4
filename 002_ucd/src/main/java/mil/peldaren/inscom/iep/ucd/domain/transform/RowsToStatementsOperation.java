/*
 * Interface for turning statement rows keyed by StatementsKey into Statement objects; it takes the
 * row collection directly rather than a QueryResult, and the module binds it to
 * RowsToStatementsTransformer.
 */
package mil.peldaren.inscom.iep.ucd.domain.transform;

import bigtable.client.model.BigTableRow;
import bigtable.client.query.Result;

import java.util.Collection;
import java.util.List;

import mil.peldaren.inscom.iep.domain.model.Statement;
import mil.peldaren.inscom.iep.domain.model.statements.StatementsKey;

public interface RowsToStatementsOperation {

	public Result<List<Statement>> createStatements(
			Collection<BigTableRow<StatementsKey, String, byte[]>> queryResult);
}
