/*
 * Checks the exact strings that the artifact, term, statements and sentence key serializers write
 * and accept. Each test serializes a built key, compares the result with an expected string, reads
 * the string back and compares the result with an equal key. It then feeds malformed keys or
 * strings that must raise KeySerializationException. The US, RS and PREFIX constants let expected
 * strings be assembled from parts instead of raw control characters. Artifact keys come back still
 * carrying the prefix, so the sentence round trip compares against a key that already has it.
 */
package mil.peldaren.inscom.iep.aa.model.serialization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import mil.peldaren.inscom.iep.aa.model.serialization.exception.KeySerializationException;
import mil.peldaren.inscom.iep.domain.model.artifact.ArtifactKey;
import mil.peldaren.inscom.iep.domain.model.predicate.PredicateKey;
import mil.peldaren.inscom.iep.domain.model.sentence.SentenceKey;
import mil.peldaren.inscom.iep.domain.model.statements.StatementsKey;
import mil.peldaren.inscom.iep.domain.model.terms.TermKey;

import org.junit.Test;

/**
 * The row-key formats the readers and writers rely on. US = 0x1F separates artifact, term and
 * predicate parts, RS = 0x1E separates statement parts, ':' separates sentence parts.
 */
public class KeySerializersTest {

    private static final String US = "\u001f";
    private static final String RS = "\u001e";
    /**
     * PREFIX is the text "urn" and the text "sha256", each followed by US; the first assertion
     * below ties it to the serializer's own constant, so the expected strings stay in step with
     * it.
     */
    private static final String PREFIX = "urn" + US + "sha256" + US;

    @Test
    public void artifactKeyPrefixIsAddedOnceAndRequiredOnRead() {
        ArtifactKeyStringSerializer serializer = ArtifactKeyStringSerializer.get();
        assertEquals(PREFIX, ArtifactKeyStringSerializer.PREFIX);

        assertEquals(PREFIX + "abc", serializer.serialize(new ArtifactKey("abc")));
        // A key that already starts with PREFIX is not prefixed a second time, so both writes give
        // the same string.
        assertEquals(PREFIX + "abc", serializer.serialize(new ArtifactKey(PREFIX + "abc")));

        // The whole prefixed string becomes the key.
        assertEquals(PREFIX + "abc", serializer.deserialize(PREFIX + "abc").getArtifactKey());
        // A string without the prefix is refused on read, although the same text is accepted as a
        // key on write.
        assertThrows(KeySerializationException.class, () -> serializer.deserialize("abc"));
    }

    @Test
    public void termKeyIsLowerCasedRejectsBlankPartsAndRoundTrips() {
        TermKeyStringSerializer serializer = TermKeyStringSerializer.get();
        // Constructor order is sign, concept, model; the string order is sign, model, concept.
        String serialized = serializer.serialize(new TermKey("Alpha", "C2", "M1"));
        // Every part is lower-cased, so "Alpha" becomes "alpha", "M1" becomes "m1" and "C2"
        // becomes "c2".
        assertEquals("alpha" + US + "m1" + US + "c2", serialized);

        TermKey key = TermKey.newBuilder().sign("Alpha").model("M1").concept("C2").build();
        assertEquals(key, serializer.deserialize(serialized));
        // Serializing the key that was read gives the identical string, so repeated round trips do
        // not drift.
        assertEquals(serialized, serializer.serialize(serializer.deserialize(serialized)));

        // On write, a blank sign (a single space), an empty concept and a null model are each
        // refused.
        assertThrows(KeySerializationException.class, () -> serializer.serialize(new TermKey(" ", "c", "m")));
        assertThrows(KeySerializationException.class, () -> serializer.serialize(new TermKey("s", "", "m")));
        assertThrows(KeySerializationException.class, () -> serializer.serialize(new TermKey("s", "c", null)));
        // On read, a blank first part is refused, and so is a string with two parts instead of
        // three.
        assertThrows(KeySerializationException.class, () -> serializer.deserialize(" " + US + "m" + US + "c"));
        assertThrows(KeySerializationException.class, () -> serializer.deserialize("s" + US + "m"));
    }

    @Test
    public void statementsKeyHasThreePartsAndRoundTrips() {
        StatementsKeySerializer serializer = new StatementsKeySerializer();
        StatementsKey key = StatementsKey.newBuilder()
                .subjectTerm(TermKey.newBuilder().sign("Bob").model("m").concept("Person").build())
                .predicate(PredicateKey.newBuilder().modelLabel("m").predicateLabel("Knows").build())
                .objectTerm(TermKey.newBuilder().sign("Ann").model("m").concept("Person").build())
                .build();

        String serialized = serializer.serialize(key);
        // The expected string has three RS-separated parts in this order: the subject term, the
        // predicate as model then label joined by US, and the object term; each part is
        // lower-cased like a term key.
        assertEquals("bob" + US + "m" + US + "person" + RS + "m" + US + "knows" + RS + "ann" + US + "m" + US + "person",
                serialized);
        assertEquals(key, serializer.deserialize(serialized));

        String term = "a" + US + "m" + US + "c";
        String predicate = "m" + US + "p";
        // A string of two parts and a string of four parts are both refused, so exactly three
        // parts are required.
        assertThrows(KeySerializationException.class, () -> serializer.deserialize(term + RS + predicate));
        assertThrows(KeySerializationException.class,
                () -> serializer.deserialize(term + RS + predicate + RS + term + RS + term));
        // A key with no subject, predicate or object set cannot be written.
        assertThrows(KeySerializationException.class, () -> serializer.serialize(StatementsKey.newBuilder().build()));
    }

    @Test
    public void sentenceKeyPutsPaddedEndBeforeStartAndRoundTrips() {
        SentenceKeyStringSerializer serializer = SentenceKeyStringSerializer.get();
        SentenceKey key = SentenceKey.Builder.newBuilder().artifactKey(new ArtifactKey("abc")).start(5).end(12).build();

        String serialized = serializer.serialize(key);
        // End and start are each zero-padded to sixteen digits, and end (12) is written before
        // start (5), giving ":0000000000000012:0000000000000005" after the prefixed artifact key.
        assertEquals(PREFIX + "abc:0000000000000012:0000000000000005", serialized);

        // The artifact key comes back prefixed, so compare with a key that already carries it.
        SentenceKey prefixed = SentenceKey.Builder.newBuilder().artifactKey(new ArtifactKey(PREFIX + "abc"))
                .start(5).end(12).build();
        assertEquals(prefixed, serializer.deserialize(serialized));
        assertEquals(serialized, serializer.serialize(serializer.deserialize(serialized)));

        // The same string without the artifact prefix is refused, in line with the artifact key
        // rule above.
        assertThrows(KeySerializationException.class,
                () -> serializer.deserialize("abc:0000000000000012:0000000000000005"));
    }
}
