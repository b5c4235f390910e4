/*
 * Exercises term writes and reads through a shared UcdClient. writeTerm output is checked by
 * scanning the TERMS and ARTIFACT_TERM_INDEX tables and through the findTerms methods. The
 * INDEXING_TERMS and USTRUCT_ARTIFACT_TERM_INDEX tables are seeded directly with put, so their
 * readers are tested on their own. Criteria come from the key criteria builders. The tests assert
 * which criteria type a builder renders, how offset and count page the matches, and how each
 * reader treats a criteria type it does not recognise.
 */
package mil.peldaren.inscom.iep.ucd.client;

import static mil.peldaren.inscom.iep.ucd.UcdTestHarness.put;
import static mil.peldaren.inscom.iep.ucd.UcdTestHarness.scan;
import static mil.peldaren.inscom.iep.ucd.UcdTestHarness.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import bigtable.client.model.AuthorizationLabel;
import bigtable.client.query.criteria.ContainsExpression;
import bigtable.client.query.criteria.EqualsExpression;
import bigtable.client.query.criteria.PagableCriteria;
import bigtable.client.query.criteria.RowStartsWithScanCriteria;
import bigtable.client.query.criteria.SimpleRegexCriteria;
import bigtable.client.query.criteria.StartsWithExpression;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mil.peldaren.inscom.iep.domain.model.Term;
import mil.peldaren.inscom.iep.domain.model.artifact.ArtifactKey;
import mil.peldaren.inscom.iep.domain.model.indexingterms.IndexingTermsKey.IndexingTermKeyFields;
import mil.peldaren.inscom.iep.domain.model.terms.TermKey;
import mil.peldaren.inscom.iep.domain.model.terms.TermMention;
import mil.peldaren.inscom.iep.domain.model.terms.TermMetadata;
import mil.peldaren.inscom.iep.ucd.UCDTables;
import mil.peldaren.inscom.iep.ucd.UcdTestHarness;
import mil.peldaren.inscom.iep.ucd.criteria.document.DocumentTermCriteriaBuilder;
import mil.peldaren.inscom.iep.ucd.criteria.document.DocumentTermCriteriaBuilder.DocumentTermIndexFields;
import mil.peldaren.inscom.iep.ucd.criteria.indexingterm.IndexingTermKeyCriteriaBuilder;
import mil.peldaren.inscom.iep.ucd.criteria.term.TermKeyCriteriaBuilder;
import mil.peldaren.inscom.iep.ucd.util.Util;

import org.apache.accumulo.core.data.Key;
import org.apache.accumulo.core.data.Value;
import org.junit.BeforeClass;
import org.junit.Test;

public class TermJobsTest {
	/**
	 * Separates sign, model and concept in a term row. It also separates model and concept in an
	 * INDEXING_TERMS qualifier.
	 */
	private static final String D = "\u001f";
	private static UcdClient<AuthorizationLabel> client;

	@BeforeClass
	public static void startClient() throws Exception {
		client = UcdTestHarness.newClient();
	}

	/**
	 * Every field except artifact key and marking is fixed. artifactKeySign is the artifact key,
	 * an underscore and the sign, for example tj-art-w_tjwrite. The model is always "model".
	 */
	static Term term(String sign, String concept, String artifactKey, String marking) {
		TermMetadata metadata = TermMetadata.newBuilder().artifactKey(artifactKey).artifactKeySign(artifactKey + "_" + sign)
				.author("analyst").securityMarking(marking).provenanceId("prov-1").geoLocation("38.8,-77.0")
				.date(1234567890L).mention(new TermMention(3, 9)).build();
		return Term.newBuilder().key(new TermKey(sign, concept, "model")).metadata(metadata).build();
	}

	private static String row(Term term) {
		// Example: a term with sign baghdad and concept location gives baghdad, D, model, D,
		// location.
		return term.getKey().getSign() + D + "model" + D + term.getKey().getConcept();
	}

	private static List<Term> sorted(List<Term> terms) {
		// Sorts a copy in Term's natural order, so the caller's list is left as it was. The
		// expected lists are compared in this order.
		List<Term> copy = new ArrayList<>(terms);
		Collections.sort(copy);
		return copy;
	}

	/** A criteria type the queries do not know. */
	private static PagableCriteria otherCriteria() {
		// A dynamic proxy in which every int method returns 10, every String method returns
		// "other" and every other method returns null. This gives a PagableCriteria that none of
		// the readers' criteria branches recognise.
		return (PagableCriteria) Proxy.newProxyInstance(TermJobsTest.class.getClassLoader(),
				new Class<?>[] { PagableCriteria.class }, (proxy, method, args) -> method.getReturnType() == int.class ? 10
						: method.getReturnType() == String.class ? "other" : null);
	}

	@Test
	public void writtenTermIsFoundByIdOnlyByClearedReaders() throws Exception {
		Term term = term("baghdad", "location", "art-term-1", "UNCLASSIFIED");
		client.writeTerm(user("U"), term);
		List<Term> found = client.findTermsById(term.getKey(), user("U")).get();
		// A single term comes back, with the same key and metadata as written.
		assertEquals(1, found.size());
		assertEquals(term.getKey(), found.get(0).getKey());
		assertEquals(term.getMetadata(), found.get(0).getMetadata());

		Term secret = term("mosul", "location", "art-term-1", "SECRET");
		client.writeTerm(user("U"), secret);
		// SECRET is stored under S, so a U-only reader gets an empty list, while a reader with U
		// and S gets the metadata back.
		assertTrue(client.findTermsById(secret.getKey(), user("U")).get().isEmpty());
		assertEquals(secret.getMetadata(), client.findTermsById(secret.getKey(), user("U", "S")).get().get(0).getMetadata());
	}

	@SuppressWarnings("deprecation")
	@Test
	public void bothWriteFormsStoreOneFamilyPerHashAndAnIndexRowUnderTheMarking() throws Exception {
		Term plain = term("tjwrite", "location", "tj-art-w", "UNCLASSIFIED");
		Term secret = term("tjwrite", "location", "tj-art-w", "SECRET");
		client.writeTerm(plain);
		client.writeTerm(user("U"), secret);
		// The same key with two markings gives two metadata hashes, and so two families in one
		// row.
		String plainHash = Util.createTermHash(plain.getMetadata());
		String secretHash = Util.createTermHash(secret.getMetadata());

		Set<String> termCells = new HashSet<>();
		for (Map.Entry<Key, Value> cell : scan(UCDTables.TERMS, row(plain), "U", "S")) {
			Key key = cell.getKey();
			termCells.add(key.getRow() + " " + key.getColumnFamily() + " " + key.getColumnQualifier() + " " + key.getColumnVisibility());
		}
		Set<String> expected = new HashSet<>();
		// Eight qualifiers per family, with each family under its own marking's visibility.
		for (String qualifier : Arrays.asList("artifactKey", "artifactKey_sign", "author", "securityMarking", "provenanceId",
				"geoLocation", "mention", "date")) {
			expected.add(row(plain) + " " + plainHash + " " + qualifier + " U");
			expected.add(row(plain) + " " + secretHash + " " + qualifier + " S");
		}
		assertEquals(expected, termCells);

		Set<String> indexCells = new HashSet<>();
		for (Map.Entry<Key, Value> cell : scan(UCDTables.ARTIFACT_TERM_INDEX, "tj-art-w", "U", "S")) {
			Key key = cell.getKey();
			indexCells.add(key.getRow() + " " + key.getColumnFamily() + " " + key.getColumnQualifier() + " " + key.getColumnVisibility());
		}
		// Here the index row is the raw artifact key string, the family is the term row, and the
		// qualifier is the hash: one entry per family.
		assertEquals(new HashSet<>(Arrays.asList("tj-art-w " + row(plain) + " " + plainHash + " U",
				"tj-art-w " + row(plain) + " " + secretHash + " S")), indexCells);
	}

	@Test
	public void termsByIdsComeBackWithAllTheirMetadata() throws Exception {
		Term first = term("tjbyida", "location", "tj-art-ids", "UNCLASSIFIED");
		Term second = term("tjbyida", "location", "tj-art-ids2", "CONFIDENTIAL");
		Term other = term("tjbyidb", "person", "tj-art-ids", "UNCLASSIFIED");
		for (Term term : Arrays.asList(first, second, other)) {
			client.writeTerm(user("U"), term);
		}
		// The same key written for two artifacts returns two terms, one per family, in Term order.
		// C is needed to see the CONFIDENTIAL one.
		assertEquals(sorted(Arrays.asList(first, second)), client.findTermsById(first.getKey(), user("U", "C")).get());
		// findTermsByIds gathers the terms of every key: both families of the first key plus the
		// other term.
		assertEquals(sorted(Arrays.asList(first, second, other)),
				sorted(client.findTermsByIds(Arrays.asList(first.getKey(), other.getKey()), user("U", "C")).get()));
	}

	@Test
	public void termsByCriteriaMatchAndPageOverTerms() throws Exception {
		List<Term> terms = new ArrayList<>();
		// The rows sort in the order listed. tjcrix does not start with tjcrit.
		for (String[] signConcept : new String[][] { { "tjcrita", "location" }, { "tjcritb", "person" },
				{ "tjcritc", "location" }, { "tjcritd", "location" }, { "tjcrix", "location" } }) {
			Term term = term(signConcept[0], signConcept[1], "tj-art-crit", "UNCLASSIFIED");
			client.writeTerm(user("U"), term);
			terms.add(term);
		}
		TermKeyCriteriaBuilder regex = new TermKeyCriteriaBuilder();
		// Prefix plus concept selects tjcrita, tjcritc and tjcritd. Offset 1 and count 2 then give
		// tjcritc and tjcritd, which is terms.subList(2, 4).
		regex.and(TermKey.TermKeyFields.SIGN, new StartsWithExpression("tjcrit"))
				.and(TermKey.TermKeyFields.CONCEPT, new EqualsExpression("location")).count(2).offset(1);
		PagableCriteria regexCriteria = regex.render();
		// With a concept condition added, the builder renders a regex criteria.
		assertTrue(regexCriteria instanceof SimpleRegexCriteria);
		assertEquals(terms.subList(2, 4), client.findTermsByCriteria(regexCriteria, user("U")).get());

		TermKeyCriteriaBuilder range = new TermKeyCriteriaBuilder();
		// A sign prefix alone renders a row-range scan over tjcrita to tjcritd. Offset 2 leaves
		// tjcritc and tjcritd, fewer than the count of 3, so the same two terms come back.
		range.and(TermKey.TermKeyFields.SIGN, new StartsWithExpression("tjcrit")).count(3).offset(2);
		PagableCriteria rangeCriteria = range.render();
		assertTrue(rangeCriteria instanceof RowStartsWithScanCriteria);
		assertEquals(terms.subList(2, 4), client.findTermsByCriteria(rangeCriteria, user("U")).get());

		// findTermsByCriteria answers an unrecognised criteria type with an empty list.
		assertTrue(client.findTermsByCriteria(otherCriteria(), user("U")).get().isEmpty());
	}

	@Test
	public void indexingTermKeysComeFromTheRowSignAndTheModelConceptQualifier() throws Exception {
		// Each cell has the sign as row, ac as family and model, D, concept as qualifier. The
		// reader builds TermKey(sign, concept, "model") from the row and the qualifier.
		put(UCDTables.INDEXING_TERMS, "tjidxa", "ac", "model" + D + "location", "U", "U".getBytes(StandardCharsets.UTF_8));
		put(UCDTables.INDEXING_TERMS, "tjidxa", "ac", "model" + D + "person", "U", "U".getBytes(StandardCharsets.UTF_8));
		put(UCDTables.INDEXING_TERMS, "tjidxb", "ac", "model" + D + "location", "U", "U".getBytes(StandardCharsets.UTF_8));
		put(UCDTables.INDEXING_TERMS, "tjidy", "ac", "model" + D + "location", "U", "U".getBytes(StandardCharsets.UTF_8));
		put(UCDTables.INDEXING_TERMS, "tjidy", "ac", "model" + D + "tjregion", "U", "U".getBytes(StandardCharsets.UTF_8));
		put(UCDTables.INDEXING_TERMS, "tjidz", "ac", "model" + D + "tjregion", "U", "U".getBytes(StandardCharsets.UTF_8));

		IndexingTermKeyCriteriaBuilder regex = new IndexingTermKeyCriteriaBuilder();
		// tjidxa/person fails the contains test on locat, and tjidy and tjidz fail the prefix,
		// which leaves two keys.
		regex.and(IndexingTermKeyFields.SIGN, new StartsWithExpression("tjidx"))
				.and(IndexingTermKeyFields.CONCEPT_LABEL, new ContainsExpression("locat")).count(10);
		assertEquals(Arrays.asList(new TermKey("tjidxa", "location", "model"), new TermKey("tjidxb", "location", "model")),
				client.findIndexingTermsByCriteria(regex.render(), user("U")).get());

		IndexingTermKeyCriteriaBuilder range = new IndexingTermKeyCriteriaBuilder();
		// The prefix alone returns every qualifier of both tjidx rows, in row order and then
		// qualifier order.
		range.and(IndexingTermKeyFields.SIGN, new StartsWithExpression("tjidx")).count(10);
		assertEquals(Arrays.asList(new TermKey("tjidxa", "location", "model"), new TermKey("tjidxa", "person", "model"),
				new TermKey("tjidxb", "location", "model")), client.findIndexingTermsByCriteria(range.render(), user("U")).get());

		// A concept alone: no start row, so the whole table is scanned and the qualifier picks the concept.
		IndexingTermKeyCriteriaBuilder concept = new IndexingTermKeyCriteriaBuilder();
		concept.and(IndexingTermKeyFields.CONCEPT_LABEL, new ContainsExpression("tjregion")).count(10);
		assertEquals(Arrays.asList(new TermKey("tjidy", "tjregion", "model"), new TermKey("tjidz", "tjregion", "model")),
				client.findIndexingTermsByCriteria(concept.render(), user("U")).get());

		try {
			// Unlike findTermsByCriteria, this reader throws for an unknown criteria type, and it
			// throws from the call itself, before get().
			client.findIndexingTermsByCriteria(otherCriteria(), user("U"));
			fail("an unknown criteria type is refused");
		} catch (RuntimeException expected) {
			assertTrue(expected.getMessage().contains("Unknown type of criteria"));
		}
	}

	@Test
	public void termsByArtifactIdsFollowTheIndexFilterByConceptAndPageInMemory() throws Exception {
		List<Term> locations = new ArrayList<>();
		for (String[] signConceptDoc : new String[][] { { "tjdloca", "location", "tjdoc1" }, { "tjdlocb", "location", "tjdoc1" },
				{ "tjdper", "person", "tjdoc1" }, { "tjdlocc", "location", "tjdoc2" } }) {
			Term term = term(signConceptDoc[0], signConceptDoc[1], signConceptDoc[2], "UNCLASSIFIED");
			client.writeTerm(user("U"), term);
			// One index entry per term: the row is urn, sha256 and the document id joined by D,
			// the family is the term row, and the qualifier is the term's hash.
			put(UCDTables.USTRUCT_ARTIFACT_TERM_INDEX, "urn" + D + "sha256" + D + signConceptDoc[2], row(term),
					Util.createTermHash(term.getMetadata()), "U", new byte[0]);
			if (signConceptDoc[1].equals("location")) {
				locations.add(term);
			}
		}
		List<ArtifactKey> docs = Arrays.asList(new ArtifactKey("tjdoc1"), new ArtifactKey("tjdoc2"));
		DocumentTermCriteriaBuilder builder = new DocumentTermCriteriaBuilder();
		// The concept filter keeps tjdloca, tjdlocb and tjdlocc, in that order. Offset 1 and count
		// 2 give tjdlocb and tjdlocc, which is locations.subList(1, 3).
		builder.and(DocumentTermIndexFields.CONCEPT, new EqualsExpression("location"));
		builder.count(2).offset(1);
		assertEquals(locations.subList(1, 3), client.findTermsByArtifactIds(docs, builder.render(), user("U")).get());

		// Offset 3 passes all three matches, so nothing is left.
		builder.offset(3);
		assertTrue(client.findTermsByArtifactIds(docs, builder.render(), user("U")).get().isEmpty());
	}
}
