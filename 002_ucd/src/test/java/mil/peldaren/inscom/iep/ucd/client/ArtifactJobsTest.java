/*
 * Tests the artifact side of a UcdClient against the local cluster: writing and finding artifacts,
 * artifact associations grouped by predicate, and the category and concept summaries built from
 * term index rows. One client, made before any test runs, is shared by all tests. Index rows go
 * straight into Accumulo through the harness, so the summary reads depend on those rows and on a
 * stored artifact together. Each test uses its own artifact ids, so the tests do not see each
 * other's rows on the shared cluster whatever order they run in.
 */
package mil.peldaren.inscom.iep.ucd.client;

import static mil.peldaren.inscom.iep.ucd.UcdTestHarness.put;
import static mil.peldaren.inscom.iep.ucd.UcdTestHarness.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import bigtable.client.model.AuthorizationLabel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

import mil.peldaren.inscom.iep.aa.model.serialization.ArtifactKeyStringSerializer;
import mil.peldaren.inscom.iep.aa.model.serialization.TermKeyStringSerializer;
import mil.peldaren.inscom.iep.domain.model.Artifact;
import mil.peldaren.inscom.iep.domain.model.ArtifactAssociation;
import mil.peldaren.inscom.iep.domain.model.ArtifactContent;
import mil.peldaren.inscom.iep.domain.model.ArtifactDynamicMetadata;
import mil.peldaren.inscom.iep.domain.model.ArtifactGenericMetadata;
import mil.peldaren.inscom.iep.domain.model.DocumentCategoriesWithAuth;
import mil.peldaren.inscom.iep.domain.model.artifact.ArtifactKey;
import mil.peldaren.inscom.iep.domain.model.concept.ConceptsByArtifact;
import mil.peldaren.inscom.iep.domain.model.concept.SignConceptPair;
import mil.peldaren.inscom.iep.domain.model.predicate.PredicateKey;
import mil.peldaren.inscom.iep.domain.model.terms.TermKey;
import mil.peldaren.inscom.iep.ucd.UCDTables;
import mil.peldaren.inscom.iep.ucd.UcdTestHarness;
import mil.peldaren.inscom.iep.ucd.exceptions.UCDIOException;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.junit.BeforeClass;
import org.junit.Test;

public class ArtifactJobsTest {
	private static UcdClient<AuthorizationLabel> client;

	@BeforeClass
	public static void startClient() throws Exception {
		client = UcdTestHarness.newClient();
	}

	/** Readers give keys back in the stored (prefixed) form, so tests build them that way. */
	static ArtifactKey key(String id) {
		// For id "x", the key is PREFIX followed by "x"; when this key is serialized the prefix is
		// not added again.
		return new ArtifactKey(ArtifactKeyStringSerializer.PREFIX + id);
	}

	static Artifact artifact(String id, String marking) {
		// Every content, generic and dynamic metadata field is filled, so the equality check after
		// a read compares all of them; the marking is stored on the content.
		return Artifact.newBuilder(key(id))
				.artifactContent(ArtifactContent.newBuilder().security(marking).docExtractedText("text of " + id)
						.docArtifactBytes(new byte[] { 0, 1, (byte) 0xff }).build())
				.artifactGenericMetadata(ArtifactGenericMetadata.newBuilder().author("analyst").fileName(id + ".txt")
						.fileSize(3L).sourceType("report").subject("subject").fileTimestamp(1234567890L)
						.loadTimestamp(1234567999L).fileExtension("txt").build())
				.artifactDynamicMetadata(ArtifactDynamicMetadata.newBuilder().docSourceHash("abc123")
						.sourceHashAlgorithm("SHA-256").sourceLabel("feed").build())
				.build();
	}

	static ArtifactAssociation association(String left, PredicateKey predicate, String right, String marking) {
		return ArtifactAssociation.newBuilder().leftArtifactKey(key(left)).predicateKey(predicate)
				.rightArtifactKey(key(right)).securityMarking(marking).build();
	}

	/** Index rows as the external ingest writes them: row = artifact key, CF = TermKey, CQ = term hash. */
	static void indexTerm(String artifactId, String sign, String concept) throws Exception {
		// The row is the serialized, already prefixed artifact key; the family is the term key
		// lower-cased in sign, model, concept order; the visibility is U and the value is empty.
		put(UCDTables.USTRUCT_ARTIFACT_TERM_INDEX, ArtifactKeyStringSerializer.get().serialize(key(artifactId)),
				TermKeyStringSerializer.get().serialize(new TermKey(sign, concept, "model")), "hash-" + sign, "U",
				new byte[0]);
	}

	@Test
	public void writtenArtifactIsFoundById() throws Exception {
		Artifact artifact = artifact("artjobs-1", "UNCLASSIFIED");
		client.writeArtifact(artifact, user("U"));
		assertEquals(artifact, client.findArtifactById(artifact.getArtifactKey(), user("U")).get());
	}

	@Test
	public void artifactWriteAndReadRules() throws Exception {
		try {
			// A marking of one space is blank and the write is refused; the null read that follows
			// shows nothing was stored.
			client.writeArtifact(artifact("artjobs-blank", " "), user("U"));
			fail("a blank marking must be refused");
		} catch (UCDIOException expected) {
		}
		assertNull(client.findArtifactById(key("artjobs-blank"), user("U")).get());
		// An id never written gives null from get(), not an exception.
		assertNull(client.findArtifactById(key("artjobs-unknown"), user("U")).get());

		Artifact secret = artifact("artjobs-secret", "SECRET");
		client.writeArtifact(secret, user("U"));
		// Visibility follows the artifact's marking, not the writer's authorizations: the SECRET
		// artifact written by a U user is hidden from U alone and returned once S is added.
		assertNull(client.findArtifactById(secret.getArtifactKey(), user("U")).get());
		assertEquals(secret, client.findArtifactById(secret.getArtifactKey(), user("U", "S")).get());
	}

	@Test
	public void manyKeysGiveOneCombinedListOfTheFoundArtifacts() throws Exception {
		Artifact first = artifact("artjobs-many-1", "UNCLASSIFIED");
		Artifact second = artifact("artjobs-many-2", "UNCLASSIFIED");
		client.writeArtifact(first, user("U"));
		client.writeArtifact(second, user("U"));
		// The key with no stored artifact is dropped, not returned as null, and the found
		// artifacts keep the order of the keys given.
		assertEquals(Arrays.asList(first, second), client.findArtifactById(
				Arrays.asList(first.getArtifactKey(), key("artjobs-many-unknown"), second.getArtifactKey()), user("U")).get());
	}

	@Test
	public void writtenAssociationsAreFoundGroupedByPredicate() throws Exception {
		PredicateKey cites = new PredicateKey("model", "cites");
		PredicateKey mentions = new PredicateKey("model", "mentions");
		client.writeArtifactAssociation(association("artjobs-assoc", cites, "artjobs-b", "UNCLASSIFIED"), user("U"));
		client.writeArtifactAssociation(association("artjobs-assoc", cites, "artjobs-a", "UNCLASSIFIED"), user("U"));
		client.writeArtifactAssociation(association("artjobs-assoc", mentions, "artjobs-c", "UNCLASSIFIED"), user("U"));
		client.writeArtifactAssociation(association("artjobs-assoc", mentions, "artjobs-s", "SECRET"), user("U"));

		Map<PredicateKey, Collection<ArtifactKey>> all = client.findArtifactAssociationById(key("artjobs-assoc"), user("U")).get();
		// Right keys come back sorted within their predicate (a before b, although b was written
		// first), and the SECRET link is hidden from a U reader.
		assertEquals(ImmutableMap.of(cites, Arrays.asList(key("artjobs-a"), key("artjobs-b")),
				mentions, Arrays.asList(key("artjobs-c"))), all);

		// Limiting the read to one predicate leaves out cites, and adding S shows both mentions
		// links.
		assertEquals(ImmutableMap.of(mentions, Arrays.asList(key("artjobs-c"), key("artjobs-s"))),
				client.findArtifactAssociationByIdPredicate(key("artjobs-assoc"), mentions, user("U", "S")).get());
	}

	@Test
	public void categoriesOfADocumentAreCountedWithTheArtifactMarking() throws Exception {
		client.writeArtifact(artifact("artjobs-cat", "CONFIDENTIAL"), user("U"));
		indexTerm("artjobs-cat", "baghdad", "location");
		indexTerm("artjobs-cat", "mosul", "location");
		indexTerm("artjobs-cat", "ali", "person");

		// The reader needs C as well as U because the artifact is CONFIDENTIAL; the expected
		// counts are two location signs and one person sign.
		DocumentCategoriesWithAuth found = client.findCategoriesByDocumentId(key("artjobs-cat"), user("U", "C")).get();
		// The expected marking is the artifact's CONFIDENTIAL, not the U visibility of the index
		// rows.
		DocumentCategoriesWithAuth expected = new DocumentCategoriesWithAuth(ImmutableMap.of("location", 2, "person", 1),
				key("artjobs-cat").getArtifactKey(), "CONFIDENTIAL");
		// reflectionEquals compares fields one by one, so the check does not rely on how
		// DocumentCategoriesWithAuth defines equals.
		assertTrue(expected + " vs " + found, EqualsBuilder.reflectionEquals(expected, found));
	}

	@Test
	public void conceptsOfAnArtifactComeFromItsIndexRows() throws Exception {
		client.writeArtifact(artifact("artjobs-con", "UNCLASSIFIED"), user("U"));
		indexTerm("artjobs-con", "baghdad", "location");
		indexTerm("artjobs-con", "mosul", "location");
		indexTerm("artjobs-con", "ali", "person");

		ConceptsByArtifact found = client.findConceptsByArtifactId(key("artjobs-con"), user("U")).get();
		assertEquals(key("artjobs-con").getArtifactKey(), found.getArtifactId());
		assertEquals("UNCLASSIFIED", found.getSecurityMarking());
		// Concepts count signs per concept, the sign mapping groups them as sign and concept
		// pairs, and model keys map each model to the set of its concepts.
		assertEquals(ImmutableMap.of("location", 2, "person", 1), found.getConcepts());
		assertEquals(ImmutableMap.of("location",
				ImmutableSet.of(new SignConceptPair("baghdad", "location"), new SignConceptPair("mosul", "location")),
				"person", ImmutableSet.of(new SignConceptPair("ali", "person"))), found.getConceptSignMapping());
		assertEquals(ImmutableMap.of("model", new HashSet<>(Arrays.asList("location", "person"))), found.getModelKeys());
	}

	@Test
	public void categoriesAndConceptsNeedBothIndexRowsAndTheArtifact() throws Exception {
		client.writeArtifact(artifact("artjobs-noindex", "UNCLASSIFIED"), user("U"));
		// With the artifact stored but no index rows, both summary reads give null instead of an
		// empty summary.
		assertNull(client.findCategoriesByDocumentId(key("artjobs-noindex"), user("U")).get());
		assertNull(client.findConceptsByArtifactId(key("artjobs-noindex"), user("U")).get());

		indexTerm("artjobs-noartifact", "baghdad", "location");
		// With index rows but no stored artifact, both summary reads also give null.
		assertNull(client.findCategoriesByDocumentId(key("artjobs-noartifact"), user("U")).get());
		assertNull(client.findConceptsByArtifactId(key("artjobs-noartifact"), user("U")).get());
	}
}
