/*
 * Checks UcdClient readers of the indexing, sentence and track tables by putting cells directly
 * with UcdTestHarness.put and comparing what the readers return. Index tests cover regex,
 * starts-with and equals criteria with count and offset paging, and the rejection of an unknown
 * criteria type. Sentence tests write rows in the layout the reader parses and build the Sentence
 * expected back. The track test reads markings across two authorizations. Strings are stored as
 * UTF-8 and longs as 8-byte big-endian values.
 */
package mil.peldaren.inscom.iep.ucd.client;

import static java.nio.charset.StandardCharsets.UTF_8;
import static mil.peldaren.inscom.iep.ucd.UcdTestHarness.put;
import static mil.peldaren.inscom.iep.ucd.UcdTestHarness.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import bigtable.client.model.AuthorizationLabel;
import bigtable.client.query.criteria.CriteriaType;
import bigtable.client.query.criteria.EqualsExpression;
import bigtable.client.query.criteria.PagableCriteria;
import bigtable.client.query.criteria.SimpleRegexCriteria;
import bigtable.client.query.criteria.StartsWithExpression;

import com.google.common.collect.ImmutableList;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mil.peldaren.inscom.iep.aa.model.serialization.ArtifactKeyStringSerializer;
import mil.peldaren.inscom.iep.domain.model.artifact.ArtifactKey;
import mil.peldaren.inscom.iep.domain.model.indexingtermml.IndexingTermMLKey;
import mil.peldaren.inscom.iep.domain.model.indexingtermmls.IndexingTermMLSKey;
import mil.peldaren.inscom.iep.domain.model.sentence.Sentence;
import mil.peldaren.inscom.iep.domain.model.sentence.SentenceData;
import mil.peldaren.inscom.iep.domain.model.sentence.SentenceKey;
import mil.peldaren.inscom.iep.domain.model.sentence.SentenceMetadata;
import mil.peldaren.inscom.iep.domain.model.sentence.SentenceTermId;
import mil.peldaren.inscom.iep.domain.model.terms.TermKey;
import mil.peldaren.inscom.iep.domain.model.track.Track;
import mil.peldaren.inscom.iep.domain.model.track.TrackKey;
import mil.peldaren.inscom.iep.domain.model.track.TrackMetadata;
import mil.peldaren.inscom.iep.ucd.UCDTables;
import mil.peldaren.inscom.iep.ucd.UcdTestHarness;
import mil.peldaren.inscom.iep.ucd.criteria.indexingtermml.IndexingTermMLKeyCriteriaBuilder;
import mil.peldaren.inscom.iep.ucd.criteria.indexingtermml.IndexingTermMLKeyCriteriaBuilder.IndexingTermMLKeyFields;
import mil.peldaren.inscom.iep.ucd.criteria.indexingtermmls.IndexingTermMLSKeyCriteriaBuilder;
import mil.peldaren.inscom.iep.ucd.criteria.indexingtermmls.IndexingTermMLSKeyCriteriaBuilder.IndexingTermMLSKeyFields;

import org.junit.BeforeClass;
import org.junit.Test;

/** Reads of tables another program fills, written here cell by cell. */
public class IndexSentenceTrackJobsTest {
	private static UcdClient<AuthorizationLabel> client;
	/**
	 * The unit separator joins the key parts inside a row.
	 */
	private static final String US = "\u001f";

	@BeforeClass
	public static void startClient() throws Exception {
		client = UcdTestHarness.newClient();
	}

	static byte[] bytes(String value) {
		return value.getBytes(UTF_8);
	}

	static byte[] bytes(long value) {
		// ByteBuffer writes big-endian, so 1234L becomes 00 00 00 00 00 00 04 D2.
		return ByteBuffer.allocate(8).putLong(value).array();
	}

	@Test
	public void indexTermMLKeysByRegexAndStartsWithCriteria() throws Exception {
		// Two rows have model "ijml"; "ijmm" and "tjml" differ from it by one character and must
		// stay out of the results.
		for (String row : Arrays.asList("ijml" + US + "person", "ijml" + US + "place", "ijmm" + US + "place", "tjml" + US + "place")) {
			// Each row gets one cell in family "ac" with an empty qualifier, visibility U and
			// value "U".
			put(UCDTables.IndexingTermML.getName(), row, "ac", "", "U", bytes("U"));
		}
		List<IndexingTermMLKey> both = Arrays.asList(new IndexingTermMLKey("ijml", "person"), new IndexingTermMLKey("ijml", "place"));
		// The regex "ijml" returns exactly the two ijml rows, in row order.
		assertEquals(both, new ArrayList<>(client.findIndexingTermMLByCriteria(
				new SimpleRegexCriteria(CriteriaType.ROW, null, "ijml", 0, 0, null), user("U")).get()));
		// Without a start row the range covers the table.
		assertEquals(4, client.findIndexingTermMLByCriteria(new SimpleRegexCriteria(CriteriaType.ROW, null, null, 0, 0, null),
				user("U")).get().size());
		// The upper-case "IJML" still matches the lower-case rows, as the expected result shows;
		// count(1) keeps only the first match.
		PagableCriteria startsWith = new IndexingTermMLKeyCriteriaBuilder().and(IndexingTermMLKeyFields.MODEL,
				new StartsWithExpression("IJML")).count(1).render();
		assertEquals(both.subList(0, 1), new ArrayList<>(client.findIndexingTermMLByCriteria(startsWith, user("U")).get()));

		// A dynamic proxy whose every method, toString included, returns "other criteria"; that
		// text ends up in the error message.
		PagableCriteria other = (PagableCriteria) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { PagableCriteria.class }, (proxy, method, args) -> "other criteria");
		try {
			client.findIndexingTermMLByCriteria(other, user("U"));
			fail("another criteria type was accepted");
		} catch (RuntimeException e) {
			// The refusal arrives as the cause of the thrown RuntimeException.
			assertEquals("Unknown type of criteria sent to the UCD facade.  Recieved: other criteria", e.getCause().getMessage());
		}
	}

	@Test
	public void indexTermMLSKeysByBuiltCriteriaPagedByCountAndOffset() throws Exception {
		// "ijmlsx" shares the "ijmls" prefix but must fail the equals test on model; agent/mosul
		// fails on sign.
		for (String row : Arrays.asList("ijmls" + US + "agent" + US + "mosul", "ijmls" + US + "person" + US + "baghdad",
				"ijmls" + US + "place" + US + "baghdad", "ijmlsx" + US + "place" + US + "baghdad")) {
			put(UCDTables.IndexingTermMLS.getName(), row, "ac", "", "U", bytes("U"));
		}
		// The mixed-case values still match the lower-case rows; the two matches are
		// person/baghdad then place/baghdad, and count(1) returns one per call.
		PagableCriteria criteria = new IndexingTermMLSKeyCriteriaBuilder().and(IndexingTermMLSKeyFields.MODEL, new EqualsExpression("IJMLS"))
				.and(IndexingTermMLSKeyFields.SIGN, new EqualsExpression("Baghdad")).count(1).render();
		assertEquals(Arrays.asList(new IndexingTermMLSKey("ijmls", "person", "baghdad")),
				new ArrayList<>(client.findIndexingTermMLSByCriteria(criteria, user("U")).get()));
		// This changes the same criteria object, so the next call skips the first match and
		// returns place/baghdad.
		criteria.setOffset(1);
		assertEquals(Arrays.asList(new IndexingTermMLSKey("ijmls", "place", "baghdad")),
				new ArrayList<>(client.findIndexingTermMLSByCriteria(criteria, user("U")).get()));
	}

	/** Writes one sentence row as the loading program would and returns the sentence the reader should make of it. */
	static Sentence sentence(String artifact, long start, long end, String text, TermKey... terms) throws Exception {
		ArtifactKey artifactKey = new ArtifactKey(ArtifactKeyStringSerializer.PREFIX + artifact);
		// End precedes start, each zero-padded to 16 digits; end 25 and start 0 give
		// "…:0000000000000025:0000000000000000".
		String row = artifactKey.getArtifactKey() + String.format(":%016d:%016d", end, start);
		String table = UCDTables.SENTENCE;
		put(table, row, "Data", "artifactId", "U", bytes(artifactKey.getArtifactKey()));
		put(table, row, "Data", "start", "U", bytes(start));
		put(table, row, "Data", "end", "U", bytes(end));
		put(table, row, "Data", "text", "U", bytes(text));
		put(table, row, "Metadata", "securityMarking", "U", bytes("UNCLASSIFIED"));
		put(table, row, "Metadata", "date", "U", bytes(1234L));
		put(table, row, "Metadata", "author", "U", bytes("reader"));
		put(table, row, "Metadata", "extractorId", "U", bytes("extractor-1"));
		// This cell is expected back as ctaHashId.
		put(table, row, "Metadata", "contentHash", "U", bytes("hash-" + start));
		List<SentenceTermId> termIds = new ArrayList<>();
		for (TermKey term : terms) {
			// Each term gets its own family, "h-" plus the sign, whose termId cell holds sign,
			// model and concept; the expected SentenceTermId names the same family.
			put(table, row, "h-" + term.getSign(), "termId", "U", bytes(term.getSign() + US + term.getModel() + US + term.getConcept()));
			termIds.add(SentenceTermId.Builder.newBuilder().termColumnFamilyHash("h-" + term.getSign()).termId(term).build());
		}
		return Sentence.Builder.newBuilder()
				.sentenceKey(SentenceKey.Builder.newBuilder().artifactKey(artifactKey).start(start).end(end).build())
				.sentenceData(SentenceData.Builder.newBuilder().artifactId(artifactKey.getArtifactKey()).start(start).end(end).text(text).build())
				.sentenceMetadata(SentenceMetadata.Builder.newBuilder().securityMarking("UNCLASSIFIED").date(1234L).author("reader")
						.extractorId("extractor-1").ctaHashId("hash-" + start).build())
				.termIds(termIds).build();
	}

	static SentenceKey key(String artifact, long start, long end) {
		return SentenceKey.Builder.newBuilder().artifactKey(new ArtifactKey(artifact)).start(start).end(end).build();
	}

	@Test
	public void sentencesByIdCarryDataMetadataAndTermIds() throws Exception {
		// The 41–60 sentence is written but not requested, so it must not appear in the result.
		Sentence first = sentence("ij-sent-id", 0, 25, "Ali drove to Baghdad.", new TermKey("ali", "person", "model"),
				new TermKey("baghdad", "location", "model"));
		// A sentence with no terms is expected back with an empty termIds list.
		Sentence second = sentence("ij-sent-id", 26, 40, "He stayed.");
		sentence("ij-sent-id", 41, 60, "Not asked for.");
		// Keys are requested second-first, yet the result comes back in row order, which sorts by
		// zero-padded end.
		assertEquals(Arrays.asList(first, second), client.findSentencesById(
				Arrays.asList(key("ij-sent-id", 26, 40), key("ij-sent-id", 0, 25)), null, user("U")).get());
	}

	@Test
	public void sentencesByArtifactArePagedOverRows() throws Exception {
		Sentence first = sentence("ij-sent-art", 0, 10, "One.", new TermKey("one", "number", "model"));
		Sentence second = sentence("ij-sent-art", 11, 20, "Two.");
		// An end of 130 still sorts after 20, because the zero padding keeps numeric order.
		Sentence third = sentence("ij-sent-art", 21, 130, "Three.");
		// These two artifacts extend or truncate "ij-sent-art", and their rows must not be
		// returned.
		sentence("ij-sent-arty", 0, 5, "Other artifact.");
		sentence("ij-sent-ar", 0, 5, "Other artifact.");
		// Offset 0 with count 10 returns all three sentences; offset 1 with count 1 returns only
		// the second.
		assertEquals(Arrays.asList(first, second, third), client.findSentencesByArtifact(new ArtifactKey("ij-sent-art"),
				new SimpleRegexCriteria(CriteriaType.ROW, null, null, 0, 10, null), user("U")).get());
		assertEquals(Arrays.asList(second), client.findSentencesByArtifact(new ArtifactKey("ij-sent-art"),
				new SimpleRegexCriteria(CriteriaType.ROW, null, null, 1, 1, null), user("U")).get());
	}

	@Test
	public void tracksCarryTheirSecurityMarking() throws Exception {
		// Track 1 has a SECRET marking and a station_id cell under S; track 2 is under U.
		put(UCDTables.TRACK, "ij-track-1", "Generic_Metadata", "security_marking", "S", bytes("SECRET"));
		put(UCDTables.TRACK, "ij-track-1", "Generic_Metadata", "station_id", "S", bytes("station-9"));
		put(UCDTables.TRACK, "ij-track-2", "Generic_Metadata", "security_marking", "U", bytes("UNCLASSIFIED"));
		// Three keys are requested, including one with no row; the absent one is dropped, and the
		// others come back in row order with only their security marking set.
		List<Track> tracks = client.findTrackMetadataByTrackIds(
				Arrays.asList(new TrackKey("ij-track-2"), new TrackKey("ij-track-1"), new TrackKey("ij-track-none")), user("U", "S")).get();
		assertEquals(ImmutableList.of(
				Track.newBuilder(new TrackKey("ij-track-1")).trackMetadata(TrackMetadata.newBuilder().securityMarking("SECRET").build()).build(),
				Track.newBuilder(new TrackKey("ij-track-2")).trackMetadata(TrackMetadata.newBuilder().securityMarking("UNCLASSIFIED").build()).build()),
				tracks);
	}
}
