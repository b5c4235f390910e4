/*
 * Turns an IndexingStatementsKey into a three-part string of subject term, predicate and object
 * term, and parses such a string back. The term and predicate key serializers held in static
 * fields convert each part, so they define each part's format. The serialized string is lowercased
 * as a whole.
 */
package mil.peldaren.inscom.iep.aa.model.serialization;

import bigtable.client.serialization.BigTableSerializer;

import mil.peldaren.inscom.iep.aa.model.serialization.exception.KeySerializationException;
import mil.peldaren.inscom.iep.domain.model.indexingstatements.IndexingStatementsKey;
import mil.peldaren.inscom.iep.domain.model.predicate.PredicateKey;
import mil.peldaren.inscom.iep.domain.model.terms.TermKey;
import mil.peldaren.inscom.iep.domain.model.util.RowKey;

public class IndexingStatementsKeySerializer implements BigTableSerializer<IndexingStatementsKey, String> {

	private static final long serialVersionUID = 1L;

	private static final TermKeyStringSerializer termKeySerializer = new TermKeyStringSerializer();
	private static final PredicateKeyStringSerializer predicateKeySerializer = new PredicateKeyStringSerializer();

	@Override
	public IndexingStatementsKey deserialize(final String key) {

		// String.split takes the delimiter as a regular expression and discards trailing empty
		// strings. Anything other than exactly three parts, for example a delimiter inside a sign,
		// makes this throw KeySerializationException.
		String[] keyString = key.split(RowKey.StatementKey.getDelimiterString());
		IndexingStatementsKey.Builder builder = new IndexingStatementsKey.Builder();
		// Parts are read in the order serialize writes them: subject term, predicate, object term.
		if (keyString.length == 3) {
			TermKey ancestorKey = termKeySerializer.deserialize(keyString[0]);
			PredicateKey predicateKey = predicateKeySerializer.deserialize(keyString[1]);
			TermKey assocKey = termKeySerializer.deserialize(keyString[2]);

			builder.predicate(PredicateKey.newBuilder().modelLabel(predicateKey.getModelLabel()).predicateLabel(predicateKey.getPredicateLabel()).build());
			builder.subjectTerm(ancestorKey).objectTerm(assocKey);

			return builder.build();
		} else {
			throw new KeySerializationException("Unable to generate a statement from the key.  There were extra parts to the intelligent key most likely "
					+ "meaning there was an extra delimiter in the signs, concepts, or predicate");
		}

	}

	@Override
	public String serialize(final IndexingStatementsKey key) {

		PredicateKey predicate = key.getPredicate();
		TermKey ancestorTerm = key.getSubjectTerm();
		TermKey assocTerm = key.getObjectTerm();

		StringBuilder sb = new StringBuilder();

		try {
			// Any exception from a part, such as a null term or predicate, is rethrown as
			// KeySerializationException with the cause attached.
			sb.append(termKeySerializer.serialize(ancestorTerm));
			sb.append(RowKey.IndexingStatementsKey.getDelimiterString());
			sb.append(predicateKeySerializer.serialize(predicate));
			sb.append(RowKey.IndexingStatementsKey.getDelimiterString());
			sb.append(termKeySerializer.serialize(assocTerm));
		} catch (final Exception e) {
			throw new KeySerializationException("Unable to serialize key, make sure all fields are populated.", e);
		}
		// Because of this lowercasing, deserialize returns lowercased signs and labels rather than
		// the original case.
		return sb.toString().toLowerCase();
	}
}
