/*
 * Keeps one global, reloadable name per table, stored both as a String field and as a NamedTable
 * holder built from that same name. On first class initialization the static block reads the
 * classpath resource named by UCD_TABLE_NAMES_PROPERTIES into the shared PROPERTIES object, then
 * fills every field; loadProperties(Properties) can be called later to rename tables at run time.
 * Each name is looked up under a fixed key and falls back to that key, so an empty Properties
 * yields names equal to the keys. Both loaders synchronize on the class, so two reloads never
 * interleave.
 */
package mil.peldaren.inscom.iep.ucd;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class UCDTables {

	/**
	 * Accumulates across calls to loadProperties(): load adds and overwrites entries but never
	 * removes earlier ones.
	 */
	private static final Properties PROPERTIES = new Properties();

	/**
	 * Reassigned on every reload together with the matching holder; code that copied a value
	 * earlier keeps the old name.
	 */
	public static String ARTIFACTS;
	public static String ARTIFACT_ASSOCIATION;
	public static String CONCEPT;
	public static String CONCEPT_ASSOCIATION;
	public static String TERMS;
	public static String SOURCE;
	public static String INDEXING_TERMS;
	public static String INDEXING_TERMML;
	public static String INDEXING_TERMMLS;
	public static String ARTIFACT_TERM_INDEX;
	public static String USTRUCT_ARTIFACT_TERM_INDEX;
	public static String INDEXING_STATEMENTS;
	public static String STATEMENTS;
	public static String ARTIFACT_STATEMENT_INDEX;
	public static String SENTENCE;
	public static String TRACK;
	public static String INGEST_TIME_SYNC;
	public static String OBJECT;
	public static String PREDICATE;
	public static String PREDICATE_ASSOCIATION;

	/**
	 * Holders are replaced on reload rather than changed, so a holder fetched earlier still
	 * reports its old name while this field shows the new one.
	 */
	public static Artifacts Artifacts;
	public static ArtifactAssociation ArtifactAssociation;
	public static Terms Terms;
	public static Source Source;
	public static Concept Concept;
	public static ConceptAssociation ConceptAssociation;
	public static IndexingTerms IndexingTerms;
	public static IndexingStatements IndexingStatements;
	public static ArtifactTermIndex ArtifactTermIndex;
	public static UstructArtifactTermIndex UstructArtifactTermIndex;
	public static Statements Statements;
	public static ArtifactStatementIndex ArtifactStatementIndex;
	public static Sentence Sentence;
	public static Track Track;
	public static IngestTimeSync IngestTimeSync;
	public static UCDTables.Object Object;
	public static Predicate Predicate;
	public static PredicateAssociation PredicateAssociation;
	public static IndexingTermML IndexingTermML;
	public static IndexingTermMLS IndexingTermMLS;

	/**
	 * Declared above the static block so it is already set when that block runs; changing it later
	 * has no effect until loadProperties() is called again.
	 */
	public static String UCD_TABLE_NAMES_PROPERTIES = "ucd-tablenames.properties";

	static {
		// Runs once at class initialization, so the first access to any field already sees loaded
		// names.
		loadProperties();
	}

	/**
	 * Base for the per-table holder types; each subclass only forwards the name, and the distinct
	 * types let a method signature require one specific table.
	 */
	public abstract static class NamedTable {
		protected String name;

		protected NamedTable(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	private UCDTables() {
	}

	/**
	 * Holds the class lock while calling the Properties overload, which is allowed because the
	 * lock is reentrant for the same thread.
	 */
	public static final synchronized void loadProperties() {
		// The context class loader belongs to whichever thread runs this, which on first use is
		// the thread that triggers class initialization, so that thread decides which resource is
		// found.
		try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(UCD_TABLE_NAMES_PROPERTIES)) {
			// Without the resource every table keeps the name it has in PROPERTIES, else its key.
			if (in != null) {
				// Properties.load reads the stream as ISO-8859-1, so table names outside Latin-1
				// must be written as unicode escapes.
				PROPERTIES.load(in);
			}
			loadProperties(PROPERTIES);
		} catch (IOException e) {
			// table names stay unset when the resource cannot be read
		}
	}

	/**
	 * Example: with Terms=dev_Terms in properties, TERMS and Terms.getName() become dev_Terms, and
	 * without the key both are Terms. Two keys mapped to one value give two holders with the same
	 * name. A null argument throws NullPointerException at the first lookup, before any field
	 * changes.
	 */
	public static final synchronized void loadProperties(Properties properties) {
		ARTIFACTS = properties.getProperty("Artifacts", "Artifacts");
		Artifacts = new Artifacts(ARTIFACTS);

		ARTIFACT_ASSOCIATION = properties.getProperty("ArtifactAssociation", "ArtifactAssociation");
		ArtifactAssociation = new ArtifactAssociation(ARTIFACT_ASSOCIATION);

		TERMS = properties.getProperty("Terms", "Terms");
		Terms = new Terms(TERMS);

		SOURCE = properties.getProperty("Source", "Source");
		Source = new Source(SOURCE);
		
		CONCEPT = properties.getProperty("Concept", "Concept");
		Concept = new Concept(CONCEPT);

		CONCEPT_ASSOCIATION = properties.getProperty("ConceptAssociation", "ConceptAssociation");
		ConceptAssociation = new ConceptAssociation(CONCEPT_ASSOCIATION);

		ARTIFACT_STATEMENT_INDEX = properties.getProperty("ArtifactStatementIndex", "ArtifactStatementIndex");
		ArtifactStatementIndex = new ArtifactStatementIndex(ARTIFACT_STATEMENT_INDEX);
		
		STATEMENTS = properties.getProperty("Statements", "Statements");
		Statements = new Statements(STATEMENTS);

		ARTIFACT_TERM_INDEX = properties.getProperty("ArtifactTermIndex", "ArtifactTermIndex");
		ArtifactTermIndex = new ArtifactTermIndex(ARTIFACT_TERM_INDEX);

		// The key spells UStruct with a capital S, unlike the field, so the properties file must
		// use UStructArtifactTermIndex.
		USTRUCT_ARTIFACT_TERM_INDEX = properties.getProperty("UStructArtifactTermIndex", "UStructArtifactTermIndex");
		UstructArtifactTermIndex = new UstructArtifactTermIndex(USTRUCT_ARTIFACT_TERM_INDEX);
		
		// These two keys are IndexTermML and IndexTermMLS, which differ from the IndexingTermML
		// field names.
		INDEXING_TERMML = properties.getProperty("IndexTermML", "IndexTermML");
		IndexingTermML = new IndexingTermML(INDEXING_TERMML);
		
		INDEXING_TERMMLS = properties.getProperty("IndexTermMLS", "IndexTermMLS");
		IndexingTermMLS = new IndexingTermMLS(INDEXING_TERMMLS);

		INDEXING_TERMS = properties.getProperty("IndexingTerms", "IndexingTerms");
		IndexingTerms = new IndexingTerms(INDEXING_TERMS);

		INDEXING_STATEMENTS = properties.getProperty("IndexingStatements", "IndexingStatements");
		IndexingStatements = new IndexingStatements(INDEXING_STATEMENTS);

		INDEXING_STATEMENTS = properties.getProperty("IndexingStatements", "IndexingStatements");
		IndexingStatements = new IndexingStatements(INDEXING_STATEMENTS);

		SENTENCE = properties.getProperty("Sentence", "Sentence");
		Sentence = new Sentence(SENTENCE);
		
		TRACK = properties.getProperty("Track", "Track");
		Track = new Track(TRACK);

		INGEST_TIME_SYNC = properties.getProperty("IngestTimeSync", "IngestTimeSync");
		IngestTimeSync = new IngestTimeSync(INGEST_TIME_SYNC);
		
		OBJECT = properties.getProperty("Object", "Object");
		Object = new UCDTables.Object(OBJECT);

		PREDICATE = properties.getProperty("Predicate", "Predicate");
		Predicate = new Predicate(PREDICATE);

		PREDICATE_ASSOCIATION = properties.getProperty("PredicateAssociation", "PredicateAssociation");
		PredicateAssociation = new PredicateAssociation(PREDICATE_ASSOCIATION);
	}

	public static final class Artifacts extends NamedTable {

		public Artifacts(String name) {
			super(name);
		}

	}

	public static final class ArtifactAssociation extends NamedTable {

		public ArtifactAssociation(String name) {
			super(name);
		}

	}

	public static final class IngestTimeSync extends NamedTable {

		public IngestTimeSync(String name) {
			super(name);
		}

	}

	public static final class Terms extends NamedTable {

		public Terms(String name) {
			super(name);
		}

	}

	public static final class Source extends NamedTable {

		public Source(String name) {
			super(name);
		}

	}

	public static final class Concept extends NamedTable {

		public Concept(String name) {
			super(name);
		}

	}

	public static final class ConceptAssociation extends NamedTable {

		public ConceptAssociation(String name) {
			super(name);
		}

	}

	public static final class IndexingTerms extends NamedTable {

		public IndexingTerms(String name) {
			super(name);
		}

	}
	public static final class IndexingTermML extends NamedTable {

		public IndexingTermML(String name) {
			super(name);
		}

	}

	public static final class IndexingTermMLS extends NamedTable {

		public IndexingTermMLS(String name) {
			super(name);
		}

	}

	public static final class IndexingStatements extends NamedTable {

		public IndexingStatements(String name) {
			super(name);
		}

	}

	public static final class ArtifactTermIndex extends NamedTable {

		public ArtifactTermIndex(String name) {
			super(name);
		}

	}

	public static final class UstructArtifactTermIndex extends NamedTable {

		public UstructArtifactTermIndex(String name) {
			super(name);
		}

	}

	public static final class Statements extends NamedTable {

		public Statements(String name) {
			super(name);
		}

	}

	public static final class ArtifactStatementIndex extends NamedTable {

		public ArtifactStatementIndex(String name) {
			super(name);
		}

	}

	public static final class Sentence extends NamedTable {

		public Sentence(String name) {
			super(name);
		}

	}

	public static final class Track extends NamedTable {

		public Track(String name) {
			super(name);
		}

	}
	
	/**
	 * This nested type shadows java.lang.Object for all code inside UCDTables, so the root type
	 * must be written java.lang.Object there, and the field is declared as UCDTables.Object.
	 */
	public static final class Object extends NamedTable {

		public Object(String name) {
			super(name);
		}

	}
	
	public static final class Predicate extends NamedTable {

		public Predicate(String name) {
			super(name);
		}

	}
	
	public static final class PredicateAssociation extends NamedTable {

		public PredicateAssociation(String name) {
			super(name);
		}

	}
	
}
