/*
 * Exercises the statement writes and reads of a UcdClient. Each test writes statements with
 * writeStatement, then checks them in one of two ways: by scanning the Statements and
 * ArtifactStatementIndex tables cell by cell, or by reading them back through the find methods.
 * The static helpers build a Statement and its matching row key, so the tests can write out the
 * expected cells by hand. Visibility is checked by reading with different authorization sets. As
 * the assertions show, a SECRET marking is stored with visibility S and UNCLASSIFIED with U.
 */
package mil.peldaren.inscom.iep.ucd.client;

import static mil.peldaren.inscom.iep.ucd.UcdTestHarness.put;
import static mil.peldaren.inscom.iep.ucd.UcdTestHarness.scan;
import static mil.peldaren.inscom.iep.ucd.UcdTestHarness.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import bigtable.client.model.AuthorizationLabel;
import bigtable.client.query.criteria.CriteriaType;
import bigtable.client.query.criteria.EqualsExpression;
import bigtable.client.query.criteria.PagableCriteria;
import bigtable.client.query.criteria.SimpleRegexCriteria;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import mil.peldaren.inscom.iep.aa.model.serialization.ArtifactKeyStringSerializer;
import mil.peldaren.inscom.iep.aa.model.serialization.exception.KeySerializationException;
import mil.peldaren.inscom.iep.domain.model.Predicate;
import mil.peldaren.inscom.iep.domain.model.Statement;
import mil.peldaren.inscom.iep.domain.model.Term;
import mil.peldaren.inscom.iep.domain.model.artifact.ArtifactKey;
import mil.peldaren.inscom.iep.domain.model.predicate.PredicateKey;
import mil.peldaren.inscom.iep.domain.model.statements.StatementMetadata;
import mil.peldaren.inscom.iep.domain.model.statements.StatementsKey;
import mil.peldaren.inscom.iep.domain.model.terms.TermKey;
import mil.peldaren.inscom.iep.ucd.UCDTables;
import mil.peldaren.inscom.iep.ucd.UcdTestHarness;
import mil.peldaren.inscom.iep.ucd.criteria.statement.StatementKeyCriteriaBuilder;
import mil.peldaren.inscom.iep.ucd.criteria.statement.StatementKeyCriteriaBuilder.StatementKeyFields;
import mil.peldaren.inscom.iep.ucd.exceptions.UCDIOException;
import mil.peldaren.inscom.iep.ucd.util.Util;

import org.apache.accumulo.core.data.Key;
import org.apache.accumulo.core.data.Value;
import org.junit.BeforeClass;
import org.junit.Test;

public class StatementJobsTest {
	/**
	 * Created once for the class and used by every test. Each test uses its own stj-prefixed signs
	 * and artifact ids, so rows left by one test do not fall inside another test's row scans or
	 * criteria queries.
	 */
	private static UcdClient<AuthorizationLabel> client;

	@BeforeClass
	public static void startClient() throws Exception {
		// Runs once, before any test in the class.
		client = UcdTestHarness.newClient();
	}

	/** The serialized artifact key, as the index readers look it up. */
	static String artifact(String id) {
		// This serialized string is the row of the ArtifactStatementIndex, so the tests scan that
		// table by it rather than by the raw id.
		return ArtifactKeyStringSerializer.get().serialize(new ArtifactKey(id));
	}

	/** Terms are geo/place, the predicate model is rel; keys and predicate only, as the readers return them. */
	static Statement statement(String subject, String predicate, String object, String artifactId, String marking,
			String sentence) {
		// Author, date and extractor are fixed, so the metadata of two statements differs only in
		// artifact, marking and sentence. The tests rely on a different artifact giving a
		// different hash family in the same row.
		StatementMetadata metadata = StatementMetadata.newBuilder().artifactKey(artifact(artifactId)).author("analyst")
				.securityMarking(marking).date(1234567890L).extractorId("stj-extractor").build();
		// The sentence is set on the built metadata rather than through the builder. Tests pass an
		// empty string here to check that no sentence column is written.
		metadata.setSentence(sentence);
		return new Statement(Term.newBuilder().key(new TermKey(subject, "place", "geo")).build(),
				Term.newBuilder().key(new TermKey(object, "place", "geo")).build(),
				Predicate.newBuilder().key(new PredicateKey("rel", predicate)).build(), metadata);
	}

	/** The row key layout: sign, model, concept per term (0x1f), parts joined by 0x1e. */
	static String row(String subject, String predicate, String object) {
		// Example: row("a", "near", "b") gives a, 0x1f, geo, 0x1f, place, 0x1e, rel, 0x1f, near,
		// 0x1e, b, 0x1f, geo, 0x1f, place. It must match what the writer builds from TermKey(sign,
		// "place", "geo") and PredicateKey("rel", predicate).
		return subject + "\u001fgeo\u001fplace\u001erel\u001f" + predicate + "\u001e" + object + "\u001fgeo\u001fplace";
	}

	static Set<String> cells(List<Map.Entry<Key, Value>> cells) {
		// A TreeSet makes the comparison ignore scan order and duplicates. Each cell becomes
		// row|family|qualifier|visibility, with the value left out.
		Set<String> ret = new TreeSet<>();
		for (Map.Entry<Key, Value> cell : cells) {
			Key k = cell.getKey();
			ret.add(k.getRow() + "|" + k.getColumnFamily() + "|" + k.getColumnQualifier() + "|" + k.getColumnVisibility());
		}
		return ret;
	}

	static PagableCriteria page(int offset, int count) {
		// Matches every index entry and carries only offset and count. In the tests below, page(0,
		// 0) returns all entries, and page(1, 2) skips one entry and keeps the next two.
		return new SimpleRegexCriteria(CriteriaType.CF, ".*", null, offset, count, null);
	}

	@Test
	public void writeStatementStoresStatementAndIndexRowsWithTheMarkingsVisibility() throws Exception {
		Statement statement = statement("stj-w", "near", "stj-w-obj", "stj-art-w", "SECRET", "near the river");
		client.writeStatement(user("U"), statement);
		String row = row("stj-w", "near", "stj-w-obj");
		// The column family is the metadata hash, so it is computed the same way here to name the
		// expected cells.
		String hash = Util.createStatementHash(statement.getMetadata());
		Set<String> expected = new TreeSet<>();
		// Six qualifiers, one per metadata field including the sentence. Each carries visibility S
		// because the marking is SECRET.
		for (String qualifier : Arrays.asList("artifactKey", "securityMarking", "author", "date", "extractorId", "sentence")) {
			expected.add(row + "|" + hash + "|" + qualifier + "|S");
		}
		assertEquals(expected, cells(scan(UCDTables.Statements.getName(), row, "U", "S")));
		// A reader with only U sees none of the cells, so their visibility follows the marking and
		// not the writing user.
		assertTrue(scan(UCDTables.Statements.getName(), row, "U").isEmpty());
		// One index cell: the row is the serialized artifact, the family is the statement row, the
		// qualifier is the hash, and it has the same visibility.
		assertEquals(Collections.singleton(artifact("stj-art-w") + "|" + row + "|" + hash + "|S"),
				cells(scan(UCDTables.ArtifactStatementIndex.getName(), artifact("stj-art-w"), "U", "S")));

		// An empty sentence writes no sentence column.
		Statement noSentence = statement("stj-w2", "near", "stj-w-obj", "stj-art-w", "UNCLASSIFIED", "");
		client.writeStatement(user("U"), noSentence);
		// Five cells: the six above less the sentence column.
		assertEquals(5, scan(UCDTables.Statements.getName(), row("stj-w2", "near", "stj-w-obj"), "U").size());
	}

	@Test
	public void writeStatementRejectsAnUnknownMarkingOrAnIncompleteKeyWithoutWriting() throws Exception {
		try {
			// The marking BOGUS is refused with a UCDIOException.
			client.writeStatement(user("U"), statement("stj-bad", "near", "stj-bad-obj", "stj-art-bad", "BOGUS", null));
			fail("unknown marking written");
		} catch (UCDIOException expected) {
			// Nothing is written.
		}
		// No cell is found for this row under any of the four authorizations, so the refusal came
		// before anything reached the Statements table.
		assertTrue(scan(UCDTables.Statements.getName(), "stj-bad", "U", "C", "S", "TS").isEmpty());
		try {
			client.writeStatement(user("U"), statement("stj-bad", "near", "", "stj-art-bad", "UNCLASSIFIED", null));
			fail("blank object sign written");
		} catch (KeySerializationException expected) {
			// Serialization fails before the try, so it is not wrapped.
		}
		// The index also holds nothing for the artifact after both refused writes.
		assertTrue(scan(UCDTables.ArtifactStatementIndex.getName(), artifact("stj-art-bad"), "U").isEmpty());
	}

	@Test
	public void findStatementByIdReturnsEachVisibleMetadataFamilyButStatistics() throws Exception {
		Statement open = statement("stj-id", "near", "stj-id-obj", "stj-art-id1", "UNCLASSIFIED", "in the city");
		Statement secret = statement("stj-id", "near", "stj-id-obj", "stj-art-id2", "SECRET", null);
		client.writeStatement(user("U"), open);
		client.writeStatement(user("U"), secret);
		// A Statistics cell in the same row, visible to U, so the assertions below show that
		// findStatementById leaves that family out.
		put(UCDTables.Statements.getName(), row("stj-id", "near", "stj-id-obj"), "Statistics", "count", "U",
				new byte[] { 0, 0, 0, 0, 0, 0, 0, 2 });

		// Only the UNCLASSIFIED family is visible to U, so one statement comes back although the
		// row holds two hash families.
		assertEquals(Collections.singletonList(open), client.findStatementById(open.getKey(), user("U")).get());
		// With S added, both families are read. They are compared as sets because their order is
		// not asserted.
		assertEquals(new HashSet<>(Arrays.asList(open, secret)),
				new HashSet<>(client.findStatementById(open.getKey(), user("U", "S")).get()));
		// A key with no row gives an empty list.
		assertTrue(client.findStatementById(statement("stj-id-none", "near", "stj-id-obj", "stj-art-id1",
				"UNCLASSIFIED", null).getKey(), user("U")).get().isEmpty());
	}

	@Test
	public void findStatementByIdsReturnsTheStatementsOfEveryKey() throws Exception {
		Statement first = statement("stj-ids1", "near", "stj-ids-obj", "stj-art-ids", "UNCLASSIFIED", null);
		Statement second = statement("stj-ids2", "owns", "stj-ids-obj", "stj-art-ids", "UNCLASSIFIED", "owned");
		client.writeStatement(user("U"), first);
		client.writeStatement(user("U"), second);
		StatementsKey missing = statement("stj-ids3", "near", "stj-ids-obj", "stj-art-ids", "UNCLASSIFIED", null).getKey();

		// The missing key in the middle adds nothing and does not fail the call. The found
		// statements come back as first, second.
		assertEquals(Arrays.asList(first, second),
				client.findStatementByIds(Arrays.asList(first.getKey(), missing, second.getKey()), user("U")).get());
	}

	@Test
	public void findStatementsByCriteriaReturnsOnlyMatchingStatementsUpToCount() throws Exception {
		Statement a = statement("stj-crit", "near", "stj-crit-a", "stj-art-crit", "UNCLASSIFIED", null);
		Statement b = statement("stj-crit", "near", "stj-crit-b", "stj-art-crit", "UNCLASSIFIED", null);
		Statement other = statement("stj-critx", "near", "stj-crit-a", "stj-art-crit", "UNCLASSIFIED", null);
		for (Statement s : Arrays.asList(a, b, other)) {
			client.writeStatement(user("U"), s);
		}

		// This is an equality match, not a prefix match: stj-critx is not returned. a and b come
		// back in row order, because stj-crit-a sorts before stj-crit-b.
		assertEquals(Arrays.asList(a, b), client.findStatementsByCriteria(new StatementKeyCriteriaBuilder()
				.and(StatementKeyFields.SUBJECT_SIGN, new EqualsExpression("stj-crit")).render(), user("U")).get());
		// Adding the object sign narrows the result to b.
		assertEquals(Arrays.asList(b), client.findStatementsByCriteria(new StatementKeyCriteriaBuilder()
				.and(StatementKeyFields.SUBJECT_SIGN, new EqualsExpression("stj-crit"))
				.and(StatementKeyFields.OBJECT_SIGN, new EqualsExpression("stj-crit-b")).render(), user("U")).get());
		// count(1) keeps the first match in row order, which is a.
		assertEquals(Arrays.asList(a), client.findStatementsByCriteria(new StatementKeyCriteriaBuilder()
				.and(StatementKeyFields.SUBJECT_SIGN, new EqualsExpression("stj-crit")).count(1).render(), user("U")).get());

		// A predicate label filter: only the statement with the asked label comes back.
		Statement near = statement("stj-pred", "near", "stj-pred-a", "stj-art-crit", "UNCLASSIFIED", null);
		Statement owns = statement("stj-pred", "owns", "stj-pred-a", "stj-art-crit", "UNCLASSIFIED", null);
		client.writeStatement(user("U"), near);
		client.writeStatement(user("U"), owns);
		// Both rows share subject and object, so the predicate label alone decides, and only owns
		// is returned.
		assertEquals(Arrays.asList(owns), client.findStatementsByCriteria(new StatementKeyCriteriaBuilder()
				.and(StatementKeyFields.SUBJECT_SIGN, new EqualsExpression("stj-pred"))
				.and(StatementKeyFields.PREDICATE_LABEL, new EqualsExpression("owns")).render(), user("U")).get());
	}

	@Test
	public void findStatementsByArtifactIdsReturnsEachArtifactsStatementsPagedOverIndexEntries() throws Exception {
		Statement a1 = statement("stj-art", "near", "stj-art-a", "stj-art-1", "UNCLASSIFIED", null);
		Statement b1 = statement("stj-art", "near", "stj-art-b", "stj-art-1", "UNCLASSIFIED", null);
		// Same statement key from the second artifact: another family in the same Statements row.
		Statement a2 = statement("stj-art", "near", "stj-art-a", "stj-art-2", "UNCLASSIFIED", null);
		for (Statement s : Arrays.asList(a1, b1, a2)) {
			client.writeStatement(user("U"), s);
		}
		ArtifactKey art1 = new ArtifactKey("stj-art-1");
		ArtifactKey art2 = new ArtifactKey("stj-art-2");

		// page(0, 0) returns every index entry of art1, in row order.
		assertEquals(Arrays.asList(a1, b1), client.findStatementsByArtifactIds(Arrays.asList(art1), page(0, 0), user("U")).get());
		assertEquals(Arrays.asList(a2), client.findStatementsByArtifactIds(Arrays.asList(art2), page(0, 0), user("U")).get());
		// Index entries in order: (art1, a), (art1, b), (art2, a).
		assertEquals(Arrays.asList(b1, a2),
				client.findStatementsByArtifactIds(Arrays.asList(art1, art2), page(1, 2), user("U")).get());
		// An artifact with no index entries gives an empty list.
		assertTrue(client.findStatementsByArtifactIds(Arrays.asList(new ArtifactKey("stj-art-none")), page(0, 0),
				user("U")).get().isEmpty());
	}

	@Test
	public void findIndexingStatementsByCriteriaReturnsTheKeysOfMatchingRows() throws Exception {
		String table = UCDTables.IndexingStatements.getName();
		// These rows are written straight into IndexingStatements with an empty qualifier and
		// value. Only the row is read back and turned into a StatementsKey.
		put(table, row("stj-idx", "near", "stj-idx-a"), "stj-hash", "", "U", new byte[0]);
		put(table, row("stj-idx", "owns", "stj-idx-b"), "stj-hash", "", "U", new byte[0]);
		put(table, row("stj-idxx", "near", "stj-idx-a"), "stj-hash", "", "U", new byte[0]);
		StatementsKey a = statement("stj-idx", "near", "stj-idx-a", "stj-art-idx", "UNCLASSIFIED", null).getKey();
		StatementsKey b = statement("stj-idx", "owns", "stj-idx-b", "stj-art-idx", "UNCLASSIFIED", null).getKey();

		// Subject stj-idx matches both stj-idx rows but not stj-idxx. The keys come back in row
		// order, near before owns.
		assertEquals(Arrays.asList(a, b), client.findIndexingStatementsByCriteria(new StatementKeyCriteriaBuilder()
				.and(StatementKeyFields.SUBJECT_SIGN, new EqualsExpression("stj-idx")).render(), user("U")).get());
		// count(1) keeps only the first key, a.
		assertEquals(Arrays.asList(a), client.findIndexingStatementsByCriteria(new StatementKeyCriteriaBuilder()
				.and(StatementKeyFields.SUBJECT_SIGN, new EqualsExpression("stj-idx")).count(1).render(), user("U")).get());
	}
}
