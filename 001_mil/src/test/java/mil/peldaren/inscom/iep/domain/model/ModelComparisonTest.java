/*
 * Checks compareTo, equals and hashCode of several model classes when fields are unset or differ.
 * The first test compares objects that lack a field with objects that have it: the one without the
 * value must order first, and no exception may be raised. The second test builds three attachments
 * that differ only in file extension or parent id, and expects them to be unequal and to stay
 * separate in a hash set. The last test checks that two default predicates carry different keys.
 */
package mil.peldaren.inscom.iep.domain.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import mil.peldaren.inscom.iep.domain.model.artifact.ArtifactKey;
import mil.peldaren.inscom.iep.domain.model.concept.ConceptMetadata;
import mil.peldaren.inscom.iep.domain.model.concept.ConceptMetadataSearch;
import mil.peldaren.inscom.iep.domain.model.predicate.DefaultPredicates;

import org.junit.Test;

/** Ordering, equality and hashing of the model classes when a part is left unset. */
public class ModelComparisonTest {

	@Test
	public void unsetPartsSortFirstInsteadOfThrowing() {
		ArtifactAssociation marked = ArtifactAssociation.newBuilder().leftArtifactKey(new ArtifactKey("a")).securityMarking("U").build();
		ArtifactAssociation unmarked = ArtifactAssociation.newBuilder().leftArtifactKey(new ArtifactKey("a")).build();
		List<ArtifactAssociation> associations = Arrays.asList(marked, unmarked);
		// Sorting calls compareTo on an association whose marking is unset; the unmarked one must
		// come first instead of making the sort fail.
		Collections.sort(associations);
		assertEquals(Arrays.asList(unmarked, marked), associations);

		ConceptMetadata authored = ConceptMetadata.newBuilder().author("analyst").build();
		ConceptMetadata anonymous = ConceptMetadata.newBuilder().build();
		// Metadata with no author sorts before metadata authored by "analyst", and the two are not
		// equal.
		assertTrue(anonymous.compareTo(authored) < 0);
		assertNotEquals(anonymous, authored);

		ArtifactAttachment named = ArtifactAttachment.newBuilder().name("report").build();
		assertTrue(new ArtifactAttachment().compareTo(named) < 0);
		// Two attachments with every field unset compare as equal.
		assertEquals(new ArtifactAttachment(), new ArtifactAttachment());

		ConceptMetadataSearch ended = ConceptMetadataSearch.newBuilder().end("z").build();
		assertTrue(ConceptMetadataSearch.newBuilder().build().compareTo(ended) < 0);
	}

	@Test
	public void attachmentsThatDifferInExtensionOrParentAreDistinct() {
		ArtifactAttachment txt = ArtifactAttachment.newBuilder().name("report").fileExtension("txt").parentId("p1").build();
		ArtifactAttachment pdf = ArtifactAttachment.newBuilder().name("report").fileExtension("pdf").parentId("p1").build();
		ArtifactAttachment otherParent = ArtifactAttachment.newBuilder().name("report").fileExtension("txt").parentId("p2").build();
		assertNotEquals(txt, pdf);
		assertNotEquals(txt, otherParent);
		// A HashSet keeps all three only when equals separates them, so the size of three confirms
		// that extension and parent id take part in equality.
		assertEquals(3, new HashSet<>(Arrays.asList(txt, pdf, otherParent)).size());
	}

	@Test
	public void immutableObjectRefHasItsOwnKey() {
		assertNotEquals(DefaultPredicates.ObjectRef.getKey(), DefaultPredicates.ImmutableObjectRef.getKey());
	}
}
