package mil.peldaren.inscom.iep.ucd.client;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static mil.peldaren.inscom.iep.ucd.UcdTestHarness.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import bigtable.client.model.AuthorizationLabel;

import com.google.common.collect.ImmutableMap;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.TypeLiteral;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import mil.peldaren.inscom.iep.aa.model.serialization.ArtifactKeyStringSerializer;
import mil.peldaren.inscom.iep.domain.model.Concept;
import mil.peldaren.inscom.iep.domain.model.ConceptAssociation;
import mil.peldaren.inscom.iep.domain.model.Predicate;
import mil.peldaren.inscom.iep.domain.model.PredicateAssociation;
import mil.peldaren.inscom.iep.domain.model.Source;
import mil.peldaren.inscom.iep.domain.model.SourceMetadata;
import mil.peldaren.inscom.iep.domain.model.artifact.ArtifactKey;
import mil.peldaren.inscom.iep.domain.model.concept.ConceptElements;
import mil.peldaren.inscom.iep.domain.model.concept.ConceptKey;
import mil.peldaren.inscom.iep.domain.model.concept.ConceptMetadata;
import mil.peldaren.inscom.iep.domain.model.concept.ConceptMetadataOrigin;
import mil.peldaren.inscom.iep.domain.model.concept.ConceptMetadataSearch;
import mil.peldaren.inscom.iep.domain.model.predicate.DefaultPredicates;
import mil.peldaren.inscom.iep.domain.model.predicate.PredicateKey;
import mil.peldaren.inscom.iep.domain.model.predicate.PredicateMetadata;
import mil.peldaren.inscom.iep.ucd.UCDFactory;
import mil.peldaren.inscom.iep.ucd.UCDTables;
import mil.peldaren.inscom.iep.ucd.UcdTestHarness;
import mil.peldaren.inscom.iep.ucd.dao.ConceptDao;
import mil.peldaren.inscom.iep.ucd.exceptions.UCDIOException;
import mil.peldaren.inscom.ucd.spi.SPIConfiguration;
import mil.peldaren.inscom.ucd.spi.accumulo.modules.SPIAccumuloModule;
import mil.peldaren.inscom.ucd.spi.modules.DynamicHandlerModule;

import org.apache.accumulo.core.data.Value;
import org.junit.BeforeClass;
import org.junit.Test;

/** Writes with no reader on UcdClient, checked in the table (or, for concepts, through ConceptDao). */
public class ConceptPredicateSourceWritesTest {
	private static UcdClient<AuthorizationLabel> client;
	private static final String US = "\u001f";

	@BeforeClass
	public static void startClient() throws Exception {
		client = UcdTestHarness.newClient();
	}

	/** The cells of exactly this row, "family/qualifier [visibility]" to the value as ISO-8859-1 text. */
	static Map<String, String> cells(String table, String row) throws Exception {
		Map<String, String> ret = new TreeMap<>();
		for (Map.Entry<org.apache.accumulo.core.data.Key, Value> cell : UcdTestHarness.scan(table, row, "U", "C", "S")) {
			if (cell.getKey().getRow().toString().equals(row)) {
				ret.put(cell.getKey().getColumnFamily() + "/" + cell.getKey().getColumnQualifier() + " ["
						+ cell.getKey().getColumnVisibility() + "]", new String(cell.getValue().get(), ISO_8859_1));
			}
		}
		return ret;
	}

	static String eightBytes(long value) {
		return new String(ByteBuffer.allocate(8).putLong(value).array(), ISO_8859_1);
	}

	@Test
	public void conceptLandsUnderItsMarkingAndIsReadBackByConceptDao() throws Exception {
		Concept concept = Concept.newBuilder().key(new ConceptKey("ijModel", "IJ Place"))
				.elements(ConceptElements.newBuilder().label("Place").build())
				.metadata(ConceptMetadata.newBuilder().author("analyst").date(1234L).securityMarking("SECRET").build())
				.metadataSearch(ConceptMetadataSearch.newBuilder().facetable(true).root(true).gap("1").start("a")
						.end("z").indexFieldPrefix("pl_").subjectField("subject").build())
				.metadataOrigin(ConceptMetadataOrigin.newBuilder()
						.artifactKey(new ArtifactKey(ArtifactKeyStringSerializer.PREFIX + "ij-concept-art")).build())
				.build();
		client.writeConcept(concept, user("U"));

		// The DAO as the client's own injector builds it (UCDFactory.createUcdClient(ConnectionConfiguration, Properties)).
		Injector injector = Guice.createInjector(new UCDFactory.BindConnnectionConfig(UcdTestHarness.connectionConfiguration()),
				new PropertiesModule(new Properties()), new UcdClientModule(),
				new DynamicHandlerModule(new SPIConfiguration()), new SPIAccumuloModule());
		ConceptDao<AuthorizationLabel> dao = injector.getInstance(Key.get(new TypeLiteral<ConceptDao<AuthorizationLabel>>() {}));
		assertNull(dao.findConceptById(concept.getKey(), user("U")).get());
		assertEquals(concept, dao.findConceptById(concept.getKey(), user("U", "S")).get());
	}

	@Test
	public void conceptAssociationLandsAsSubjectRowRelationshipFamilyObjectQualifier() throws Exception {
		client.writeConceptAssociation(ConceptAssociation.newBuilder(new ConceptKey("ijModel", "IJ Subject"))
				.relationship(new PredicateKey("ijModel", "Near")).objectConcept(new ConceptKey("ijModel", "IJ Object"))
				.securityMarking("CONFIDENTIAL").build(), user("U"));
		assertEquals(ImmutableMap.of("ijmodel" + US + "near/ijModel" + US + "IJ Object [C]", ""),
				cells(UCDTables.CONCEPT_ASSOCIATION, "ijModel" + US + "IJ Subject"));
	}

	@Test
	public void predicateAssociationLandsAsSubjectRowRelationshipFamilyObjectQualifier() throws Exception {
		client.writePredicateAssociation(PredicateAssociation.newBuilder(new PredicateKey("ijModel", "IJLocatedIn"))
				.relationship(new PredicateKey("ijModel", "SubPropertyOf"))
				.objectPredicate(new PredicateKey("ijModel", "IJNear")).securityMarking("UNCLASSIFIED").build(), user("U"));
		assertEquals(ImmutableMap.of("ijmodel" + US + "subpropertyof/ijmodel" + US + "ijnear [U]", ""),
				cells(UCDTables.PREDICATE_ASSOCIATION, "ijmodel" + US + "ijlocatedin"));
	}

	@Test
	public void defaultPredicateLandsWithPropertiesMetadataAndOrigin() throws Exception {
		client.writePredicate(DefaultPredicates.ParentOfObject, user("U"));
		Map<String, String> expected = new TreeMap<>();
		expected.put("PROPERTIES/cardinality [U]", eightBytes(2));
		expected.put("PROPERTIES/functional [U]", "\u0001");
		expected.put("PROPERTIES/symmetric [U]", "\u0000");
		expected.put("PROPERTIES/transitive [U]", "\u0000");
		expected.put("METADATA/date [U]", eightBytes(0));
		expected.put("METADATA/author [U]", DefaultPredicates.NAMESPACE);
		expected.put("METADATA/security_marking [U]", "UNCLASSIFIED//FOUO");
		expected.put("METADATA_ORIGIN/artifactKey [U]", "urn" + US + "sha256" + US + DefaultPredicates.NAMESPACE);
		assertEquals(expected, cells(UCDTables.PREDICATE, DefaultPredicates.NAMESPACE + US + "parentofobject"));
	}

	@Test
	public void sourceLandsWithItsMetadataUnderItsMarkings() throws Exception {
		client.writeSource(Source.newBuilder().uuid("ij-source-1").securityMarking("CONFIDENTIAL")
				.metadata(SourceMetadata.newBuilder().author("analyst").date(99L).build()).build(), user("U"));
		assertEquals(ImmutableMap.of("Metadata/author [C]", "analyst", "Metadata/date [C]", eightBytes(99)),
				cells(UCDTables.SOURCE, "ij-source-1"));
	}

	interface Write {
		void run() throws Exception;
	}

	static void assertRefused(Write write, String table, String row) throws Exception {
		try {
			write.run();
			fail("a blank marking was accepted for " + table);
		} catch (UCDIOException e) {
			assertEquals("Security Marking cannot be null or empty", e.getCause().getMessage());
		}
		assertTrue(cells(table, row).isEmpty());
	}

	@Test
	public void everyWriterRefusesABlankMarking() throws Exception {
		ConceptKey concept = new ConceptKey("ijModel", "IJ Blank");
		PredicateKey predicate = new PredicateKey("ijModel", "IJBlank");
		assertRefused(() -> client.writeConcept(Concept.newBuilder().key(concept)
				.elements(ConceptElements.newBuilder().label("Blank").build())
				.metadata(ConceptMetadata.newBuilder().author("analyst").securityMarking(" ").build()).build(), user("U")),
				UCDTables.CONCEPT, "ijModel" + US + "IJ Blank");
		assertRefused(() -> client.writeConceptAssociation(ConceptAssociation.newBuilder(concept).relationship(predicate)
				.objectConcept(concept).securityMarking("").build(), user("U")),
				UCDTables.CONCEPT_ASSOCIATION, "ijModel" + US + "IJ Blank");
		assertRefused(() -> client.writePredicate(Predicate.newBuilder().key(predicate)
				.metadata(PredicateMetadata.newBuilder().author("analyst").date(1L).build()).build(), user("U")),
				UCDTables.PREDICATE, "ijmodel" + US + "ijblank");
		assertRefused(() -> client.writePredicateAssociation(PredicateAssociation.newBuilder(predicate)
				.relationship(predicate).objectPredicate(predicate).securityMarking(null).build(), user("U")),
				UCDTables.PREDICATE_ASSOCIATION, "ijmodel" + US + "ijblank");
		assertRefused(() -> client.writeSource(Source.newBuilder().uuid("ij-source-blank")
				.metadata(SourceMetadata.newBuilder().author("analyst").build()).build(), user("U")),
				UCDTables.SOURCE, "ij-source-blank");
	}
}
