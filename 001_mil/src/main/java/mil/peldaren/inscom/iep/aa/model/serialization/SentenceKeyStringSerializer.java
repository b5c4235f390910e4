/*
 * Turns a SentenceKey into the string artifact key, end, start, joined by the sentence term
 * delimiter, and parses it back. ArtifactKeyStringSerializer gives the artifact part its own
 * prefix, and both offsets go through LeftPaddedLongStringSerializer. Parsing works from the
 * right, so the artifact part may itself contain delimiters.
 */
package mil.peldaren.inscom.iep.aa.model.serialization;

import bigtable.client.serialization.BigTableSerializer;
import bigtable.client.serialization.LeftPaddedLongStringSerializer;

import mil.peldaren.inscom.iep.domain.model.sentence.SentenceKey;
import mil.peldaren.inscom.iep.domain.model.util.RowKey;

public class SentenceKeyStringSerializer implements BigTableSerializer<SentenceKey, String> {

	private static final long serialVersionUID = 1L;
	private static final SentenceKeyStringSerializer instance = new SentenceKeyStringSerializer();
	private static final LeftPaddedLongStringSerializer longStringSerializer = new LeftPaddedLongStringSerializer();
	private static final String DELIMITER = RowKey.SentenceTermKey.getDelimiterString();
	private static final ArtifactKeyStringSerializer artifactKeySerializer = new ArtifactKeyStringSerializer();

	public static SentenceKeyStringSerializer get() {
		return instance;
	}

	@Override
	public SentenceKey deserialize(final String key) {

		// The last delimiter marks off the start offset and the one before it the end offset;
		// everything to the left of that is the artifact key.
		final int startDelim = key.lastIndexOf(DELIMITER);
		final String startString = key.substring(startDelim + 1);

		final int endDelim = key.substring(0, startDelim).lastIndexOf(DELIMITER);
		final String endString = key.substring(endDelim + 1, startDelim);

		// This part must carry the artifact prefix, or the artifact key deserializer throws
		// KeySerializationException.
		final String artifactKey = key.substring(0, endDelim);
		final long end = longStringSerializer.deserialize(endString);
		final long start = longStringSerializer.deserialize(startString);

		return SentenceKey.Builder.newBuilder().artifactKey(artifactKeySerializer.deserialize(artifactKey)).start(start).end(end).build();
	}

	@Override
	public String serialize(final SentenceKey key) {
		final String start = longStringSerializer.serialize(key.getStart());
		final String end = longStringSerializer.serialize(key.getEnd());
		final String serializedArtifactKey = artifactKeySerializer.serialize(key.getArtifactKey());
		// End is written before start, and deserialize reads them back in that order from the
		// right, so the two methods must change together.
		return new StringBuilder(serializedArtifactKey).append(DELIMITER).append(end).append(DELIMITER).append(start).toString();
	}

}
