/*
 * Exercises UcdClient's entity write and find paths against the harness tables. The helpers build
 * a two-level GenericObject: a key term with no metadata, one statement, and a CONFIDENTIAL child
 * that has its own statement. Tests write that object with the U authorization. They then either
 * inspect rows by qualifier or visibility, or read the object back and compare it field by field.
 * The instance keys checked in the tables come from a hash of each term's metadata. writeEntity
 * fills missing metadata in the objects it is given, so the tests read those objects again after
 * the write to derive the expected keys. One static client serves every test.
 */
package mil.peldaren.inscom.iep.ucd.client;

import static mil.peldaren.inscom.iep.ucd.UcdTestHarness.scan;
import static mil.peldaren.inscom.iep.ucd.UcdTestHarness.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import bigtable.client.model.AuthorizationLabel;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import mil.peldaren.inscom.iep.aa.model.serialization.StatementsKeySerializer;
import mil.peldaren.inscom.iep.domain.model.Predicate;
import mil.peldaren.inscom.iep.domain.model.Statement;
import mil.peldaren.inscom.iep.domain.model.Term;
import mil.peldaren.inscom.iep.domain.model.concept.DefaultConcepts;
import mil.peldaren.inscom.iep.domain.model.objects.GenericObject;
import mil.peldaren.inscom.iep.domain.model.predicate.DefaultPredicates;
import mil.peldaren.inscom.iep.domain.model.predicate.PredicateKey;
import mil.peldaren.inscom.iep.domain.model.statements.StatementMetadata;
import mil.peldaren.inscom.iep.domain.model.statements.StatementsKey;
import mil.peldaren.inscom.iep.domain.model.terms.TermKey;
import mil.peldaren.inscom.iep.domain.model.terms.TermMention;
import mil.peldaren.inscom.iep.domain.model.terms.TermMetadata;
import mil.peldaren.inscom.iep.ucd.UCDTables;
import mil.peldaren.inscom.iep.ucd.UcdTestHarness;
import mil.peldaren.inscom.iep.ucd.exceptions.UCDIOException;
import mil.peldaren.inscom.iep.ucd.util.Util;

import org.apache.accumulo.core.data.Key;
import org.apache.accumulo.core.data.Value;
import org.junit.BeforeClass;
import org.junit.Test;

public class EntityJobsTest {
	/**
	 * Model of every TermKey built here; the "knows" predicate also uses it.
	 */
	private static final String MODEL = "entityjobs";
	/**
	 * Turns a StatementsKey into the string used both as a STATEMENTS row and as an OBJECT
	 * qualifier, so expected values can be compared to scanned text.
	 */
	private static final StatementsKeySerializer STATEMENT_KEYS = new StatementsKeySerializer();
	private static UcdClient<AuthorizationLabel> client;

	@BeforeClass
	public static void startClient() throws Exception {
		// Created once before any test runs and shared by all of them.
		client = UcdTestHarness.newClient();
	}

	static Term term(String sign, String artifactKey) {
		return term(sign, artifactKey, "UNCLASSIFIED");
	}

	/**
	 * All metadata fields except the artifact and marking are fixed, so terms from one artifact
	 * share author, date and provenance. The copied-metadata test relies on this; for example,
	 * artifact "a" and sign "x" give artifactKeySign "a_x".
	 */
	static Term term(String sign, String artifactKey, String securityMarking) {
		TermMetadata metadata = TermMetadata.newBuilder().artifactKey(artifactKey).artifactKeySign(artifactKey + "_" + sign)
				.author("analyst").securityMarking(securityMarking).provenanceId("prov-1").geoLocation("38.8,-77.0")
				.date(1234567890L).mention(new TermMention(3, 9)).build();
		return Term.newBuilder().key(new TermKey(sign, "person", MODEL)).metadata(metadata).build();
	}

	/**
	 * A term with no metadata; writeEntity must generate it, as the later checks on the key term
	 * and on the "valid-g" terms show.
	 */
	static Term bare(String sign) {
		return Term.newBuilder().key(new TermKey(sign, "person", MODEL)).build();
	}

	/**
	 * Passing the same artifact as the statement's terms makes the statement consistent; passing
	 * another artifact is one of the rejected cases.
	 */
	static StatementMetadata metadata(String artifactKey) {
		return StatementMetadata.newBuilder().artifactKey(artifactKey).author("analyst").securityMarking("UNCLASSIFIED")
				.date(1234567890L).extractorId("ext-1").build();
	}

	static Statement statement(Term subject, Term object, StatementMetadata metadata) {
		// The predicate has only a key, which is why assertStatement compares predicates by key
		// alone.
		Predicate knows = Predicate.newBuilder().key(new PredicateKey(MODEL, "knows")).build();
		return Statement.newBuilder().subject(subject).predicate(knows).object(object).metadata(metadata).build();
	}

	/** Key term without metadata, one statement, one CONFIDENTIAL child with its own statement. */
	static GenericObject entity(String name) {
		// One artifact per entity name is shared by every term and every statement, so both
		// statements are consistent with their terms.
		String artifact = "entityjobs-art-" + name;
		GenericObject child = GenericObject.newBuilder(bare(name + "-child")).securityMarking("CONFIDENTIAL")
				.addStatement(statement(term(name + "-c1", artifact), term(name + "-c2", artifact), metadata(artifact))).build();
		return GenericObject.newBuilder(bare(name + "-key"))
				.addStatement(statement(term(name + "-s", artifact), term(name + "-o", artifact), metadata(artifact)))
				.addChildObject(child).build();
	}

	/**
	 * The hash takes only the term's metadata, so for a bare term it is valid only after
	 * writeEntity has filled that metadata.
	 */
	static String hash(Term term) {
		return Util.createTermHash(term.getMetadata());
	}

	static TermKey instanceKey(Term term) {
		// The instance term key is the metadata hash, "instanceid" and the default concept
		// namespace.
		return new TermKey(hash(term), "instanceid", DefaultConcepts.NAMESPACE);
	}

	static String row(TermKey key) {
		return key.getSign() + "\u001f" + key.getModel() + "\u001f" + key.getConcept();
	}

	/** The qualifiers (or else the visibilities) of the cells of one row, read with every authorization used here. */
	static Set<String> cells(String table, String row, boolean qualifiers) throws Exception {
		// A sorted set collapses repeats, so several cells under one visibility yield just {"U"}.
		Set<String> found = new TreeSet<>();
		for (Map.Entry<Key, Value> cell : scan(table, row, "U", "C")) {
			// Only cells of exactly this row count, whatever else the scan returns.
			if (cell.getKey().getRow().toString().equals(row)) {
				found.add(qualifiers ? cell.getKey().getColumnQualifier().toString() : cell.getKey().getColumnVisibility().toString());
			}
		}
		return found;
	}

	static void assertStatement(Statement written, Statement read) {
		// Subject, object and metadata are compared in full, and the predicate by key only.
		assertEquals(written.getSubject(), read.getSubject());
		assertEquals(written.getObject(), read.getObject());
		assertEquals(written.getPredicate().getKey(), read.getPredicate().getKey());
		assertEquals(written.getMetadata(), read.getMetadata());
	}

	/**
	 * Recursive: each level must hold exactly one statement, as entity() builds, and children are
	 * matched by index in order.
	 */
	static void assertEntity(GenericObject written, GenericObject read) {
		assertEquals(written.getObjectKey(), read.getObjectKey());
		assertEquals(1, read.getStatements().size());
		assertStatement(written.getStatements().get(0), read.getStatements().get(0));
		assertEquals(written.getGenericObjects().size(), read.getGenericObjects().size());
		for (int i = 0; i < written.getGenericObjects().size(); i++) {
			assertEntity(written.getGenericObjects().get(i), read.getGenericObjects().get(i));
		}
	}

	@Test
	public void writeEntityWritesTermsStatementsObjectIndexAndArtifact() throws Exception {
		GenericObject entity = entity("write");
		client.writeEntity(entity, user("U"));
		Term key = entity.getObjectKey();
		GenericObject child = entity.getGenericObjects().get(0);
		Term childKey = child.getObjectKey();
		Statement statement = entity.getStatements().get(0);

		// Generated key metadata under the system marking (parent) or the object's own (child).
		assertEquals("UNCLASSIFIED", key.getMetadata().getSecurityMarking());
		// The child's generated key metadata takes the object's own CONFIDENTIAL marking, so its
		// instance row is visible only under C.
		assertEquals("CONFIDENTIAL", childKey.getMetadata().getSecurityMarking());
		assertEquals(Set.of("C"), cells(UCDTables.TERMS, row(instanceKey(childKey)), false));
		// Each level's generated artifact row carries that level's marking: U for the parent and C
		// for the child.
		assertEquals(Set.of("U"), cells(UCDTables.ARTIFACTS, key.getMetadata().getArtifactKey(), false));
		assertEquals(Set.of("C"), cells(UCDTables.ARTIFACTS, childKey.getMetadata().getArtifactKey(), false));

		// The Object row names the hash statement, the three instance-of links and the child link.
		TermKey s = instanceKey(statement.getSubject());
		// s and o are the instance keys of the statement's subject and object, derived from their
		// metadata hashes.
		TermKey o = instanceKey(statement.getObject());
		PredicateKey instanceOf = DefaultPredicates.InstanceOf.getKey();
		// There are four derived statements: the hash statement linking the two instance keys,
		// then three InstanceOf links from an instance key to the original key, one each for
		// subject, object and entity key.
		List<StatementsKey> derived = Arrays.asList(
				StatementsKey.newBuilder().subjectTerm(s).predicate(statement.getPredicate().getKey()).objectTerm(o).build(),
				StatementsKey.newBuilder().subjectTerm(s).predicate(instanceOf).objectTerm(statement.getSubject().getKey()).build(),
				StatementsKey.newBuilder().subjectTerm(o).predicate(instanceOf).objectTerm(statement.getObject().getKey()).build(),
				StatementsKey.newBuilder().subjectTerm(instanceKey(key)).predicate(instanceOf).objectTerm(key.getKey()).build());
		// The original key term, its instance term and both statement instance terms are all
		// stored under U.
		for (TermKey term : Arrays.asList(key.getKey(), instanceKey(key), s, o)) {
			assertEquals(Set.of("U"), cells(UCDTables.TERMS, row(term), false));
		}
		Set<String> expected = new TreeSet<>();
		for (StatementsKey statementsKey : derived) {
			expected.add(STATEMENT_KEYS.serialize(statementsKey));
			assertEquals(Set.of("U"), cells(UCDTables.STATEMENTS, STATEMENT_KEYS.serialize(statementsKey), false));
		}
		// The fifth qualifier is the ObjectRef link from the parent's instance key to the child's
		// instance key.
		expected.add(STATEMENT_KEYS.serialize(StatementsKey.newBuilder().subjectTerm(instanceKey(key))
				.predicate(DefaultPredicates.ObjectRef.getKey()).objectTerm(instanceKey(childKey)).build()));
		// The parent's Object row holds exactly these five qualifiers, all under U.
		assertEquals(expected, cells(UCDTables.OBJECT, row(instanceKey(key)), true));
		assertEquals(Set.of("U"), cells(UCDTables.OBJECT, row(instanceKey(key)), false));
		// The statement as written is also stored under its own key.
		assertEquals(Set.of("U"), cells(UCDTables.STATEMENTS, STATEMENT_KEYS.serialize(statement.getKey()), false));
	}

	@Test
	public void findEntityReturnsWrittenObjectByKeyAndByTerm() throws Exception {
		GenericObject entity = entity("find");
		client.writeEntity(entity, user("U"));
		// findEntity accepts either the instance key or the key term; reading with U and C makes
		// the CONFIDENTIAL child visible.
		assertEntity(entity, client.findEntity(instanceKey(entity.getObjectKey()), user("U", "C")).get());
		assertEntity(entity, client.findEntity(entity.getObjectKey(), user("U", "C")).get());
	}

	@Test
	public void findEntitySkipsAStatementWhoseTermTheUserCannotSee() throws Exception {
		String artifact = "entityjobs-art-hidden";
		GenericObject entity = GenericObject.newBuilder(bare("hidden-key")).addStatement(
				statement(term("hidden-s", artifact, "CONFIDENTIAL"), term("hidden-o", artifact), metadata(artifact))).build();
		client.writeEntity(entity, user("U"));
		// With only U, the statement whose subject is CONFIDENTIAL is dropped while the object key
		// still comes back.
		GenericObject read = client.findEntity(instanceKey(entity.getObjectKey()), user("U")).get();
		assertEquals(entity.getObjectKey(), read.getObjectKey());
		assertEquals(0, read.getStatements().size());
		// Adding C restores the statement.
		assertEntity(entity, client.findEntity(instanceKey(entity.getObjectKey()), user("U", "C")).get());
	}

	@Test
	public void findEntityByKeysReturnsOneObjectPerKeyInOrder() throws Exception {
		GenericObject first = entity("many1");
		GenericObject second = entity("many2");
		client.writeEntity(first, user("U"));
		client.writeEntity(second, user("U"));
		// The keys are passed second-first, and the result follows that request order rather than
		// write order.
		List<GenericObject> found = client.findEntity(
				Arrays.asList(instanceKey(second.getObjectKey()), instanceKey(first.getObjectKey())), user("U", "C")).get();
		assertEquals(2, found.size());
		assertEntity(second, found.get(0));
		assertEntity(first, found.get(1));
	}

	@Test
	public void writeEntityFillsMissingStatementMetadataAndRejectsInconsistentMetadata() throws Exception {
		// Terms from one artifact: the statement takes the subject's metadata.
		Statement copied = statement(term("valid-s", "entityjobs-art-valid"), term("valid-o", "entityjobs-art-valid"), null);
		// No metadata anywhere: statement and terms get metadata of a generated artifact.
		Statement generated = statement(bare("valid-gs"), bare("valid-go"), null);
		// The key term and the copied statement's terms share artifact "entityjobs-art-valid".
		client.writeEntity(GenericObject.newBuilder(term("valid-key", "entityjobs-art-valid")).addStatement(copied)
				.addStatement(generated).build(), user("U"));
		TermMetadata subject = copied.getSubject().getMetadata();
		// The copied metadata maps the subject's provenanceId to extractorId and takes its
		// artifact, author, date and marking.
		assertEquals(StatementMetadata.newBuilder().artifactKey(subject.getArtifactKey()).author(subject.getAuthor())
				.date(subject.getDate()).extractorId(subject.getProvenanceId()).securityMarking(subject.getSecurityMarking())
				.build(), copied.getMetadata());
		// This is read from the caller's Statement object, which writeEntity filled in place.
		String artifact = generated.getMetadata().getArtifactKey();
		assertNotNull(artifact);
		assertEquals(artifact, generated.getSubject().getMetadata().getArtifactKey());
		assertEquals(artifact, generated.getObject().getMetadata().getArtifactKey());
		assertEquals("UNCLASSIFIED", generated.getMetadata().getSecurityMarking());
		assertEquals(Set.of("U"), cells(UCDTables.ARTIFACTS, artifact, false));

		// Statement metadata from another artifact than its terms, or terms without one artifact.
		for (Statement bad : Arrays.asList(
				statement(term("bad-s", "entityjobs-art-bad"), term("bad-o", "entityjobs-art-bad"), metadata("entityjobs-art-other")),
				statement(term("bad-s", "entityjobs-art-bad"), bare("bad-o"), metadata("entityjobs-art-bad")))) {
			// The two cases are statement metadata from another artifact, and one term with no
			// artifact at all; each must fail with an "Invalid object construction"
			// UCDIOException.
			try {
				client.writeEntity(GenericObject.newBuilder(term("bad-key", "entityjobs-art-bad")).addStatement(bad).build(), user("U"));
				fail("inconsistent metadata accepted: " + bad);
			} catch (UCDIOException expected) {
				assertTrue(expected.getMessage().startsWith("Invalid object construction"));
			}
		}
	}
}
