/*
 * Interface for turning the rows of a sentence query into Sentence objects; the module binds it to
 * BigTableRowToSentenceOperation, which makes one Sentence per row.
 */
package mil.peldaren.inscom.iep.ucd.domain.transform;

import bigtable.client.model.BigTableRow;
import bigtable.client.query.QueryResult;
import bigtable.client.query.Result;

import java.util.Collection;
import java.util.List;

import mil.peldaren.inscom.iep.domain.model.sentence.Sentence;
import mil.peldaren.inscom.iep.domain.model.sentence.SentenceKey;

public interface RowToSentenceOperation {

	public Result<List<Sentence>> createSentence(QueryResult<Collection<BigTableRow<SentenceKey, String, byte[]>>> queryResult);
}
