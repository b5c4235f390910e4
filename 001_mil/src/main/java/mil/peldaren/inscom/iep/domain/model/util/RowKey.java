/*
 * Turns configured decimal character codes into single-character row key delimiters, with one
 * shared instance per kind of key. Class initialization builds a Properties table from built-in
 * defaults overlaid by an optional classpath file, then constructs the public static instances,
 * whose base constructor reads each code by key. Each instance keeps its code as an int, a
 * one-character string and that string's bytes, all fixed at construction.
 */
package mil.peldaren.inscom.iep.domain.model.util;

import com.google.common.collect.Maps;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Map;
import java.util.Properties;

/**
 * A class to house all the common row key delimiters.
 */
public abstract class RowKey implements Serializable {

    private static final long serialVersionUID = 4483636651674451510L;
    /**
     * Must stay declared above the static instances: static initializers run in textual order, so
     * if it were declared below them it would still be null when their constructors read it.
     * loadProperties also assigns this field itself and returns the same object.
     */
    private static Properties  properties = loadProperties();

    public static final Artifact_Key        ArtifactKey        = new Artifact_Key();
    public static final Document_Key        DocumentKey        = new Document_Key();
    public static final ID_Key              ID                 = new ID_Key();
    public static final Index_Key           IndexKey           = new Index_Key();
    public static final Predicate_Key       PredicateKey       = new Predicate_Key();
    public static final Statement_Key       StatementKey       = new Statement_Key();
    public static final Term_Key            TermKey            = new Term_Key();
    public static final IndexingTerms_Key   IndexingTermsKey   = new IndexingTerms_Key();
    public static final IndexingStatements_Key   IndexingStatementsKey   = new IndexingStatements_Key();
    public static final Sentence_Key        SentenceTermKey     = new Sentence_Key();
    public static final Concept_Key         ConceptKey          = new Concept_Key();
    public static final IndexingTermML_Key   IndexingTermMLKey  = new IndexingTermML_Key();
    public static final IndexingTermMLS_Key   IndexingTermMLSKey  = new IndexingTermMLS_Key();

    private int        decimalValue;
    private String     delimiterString;
    private byte[]     delimiterByteArray;

    /**
     * A missing key makes toString throw NullPointerException, and a non-numeric value throws
     * NumberFormatException; either one fails class initialization. Example: artifactKeyDelimiter
     * defaulting to "31" gives decimalValue 31, the char with code 31, a one-character string, and
     * a one-byte array holding 31 under an ASCII-compatible default charset.
     */
    protected RowKey(String key) {
        decimalValue       = Integer.valueOf(properties.get(key).toString());
        // The cast keeps only the low 16 bits, and getBytes uses the platform default charset, so
        // codes above 127 may encode to several bytes or differ between machines.
        char ch            = (char)decimalValue;
        delimiterString    = Character.toString(ch);
        delimiterByteArray = delimiterString.getBytes();
    }

    private static Properties loadProperties() {

        InputStream                      in = Thread.currentThread().getContextClassLoader()
                .getResourceAsStream("ucdRowKeyDelimiters.properties");
        // Several kinds share one code, for example 31 for artifact, predicate, term, concept and
        // both indexing-term ML keys, and 30 for statements and both indexing kinds.
        Map<String,String>               defaults = Maps.newHashMap();
        defaults.put("artifactKeyDelimiter",      "31");
        defaults.put("indexingtermsKeyDelimiter", "30");
        defaults.put("statementKeyDelimiter",     "30");
        defaults.put("indexingstatementsKeyDelimiter", "30");
        defaults.put("predicateKeyDelimiter",     "31");
        defaults.put("termKeyDelimiter",          "31");
        defaults.put("documentKeyDelimiter",      "29");
        defaults.put("id",                        "35");
        defaults.put("indexDelimiter",            "28");  
        defaults.put("sentenceDelimiter",         "58");
        defaults.put("conceptKeyDelimiter",       "31");
        defaults.put("indexingtermMLKeyDelimiter","31");
        defaults.put("indexingtermMLSKeyDelimiter","31");

        properties  = new Properties();

        // decimal character codes used as defaults; the properties file, when present, overrides them
        
        properties.putAll(defaults);

        // load runs after putAll, so only keys present in the file replace defaults. Any exception
        // from load is discarded, including the NullPointerException raised when
        // getResourceAsStream returned null for an absent file, so the defaults still apply.
        try {
            properties.load(in);
        } catch (Exception e) {
        } finally {
            closeStream(in);
        }

        return properties;
    }

    private static void closeStream(InputStream stream) {

        if (stream == null) {
            return;
        }

        try {
            stream.close();
        } catch (IOException e) {
            // This runs during class initialization, so the wrapped exception reaches the first
            // user of RowKey as ExceptionInInitializerError.
            throw new RuntimeException(e);
        }
    }

    public int getDelimiterDecimal() { return decimalValue; }
    public byte[] getDelimiterByteArray() { return delimiterByteArray; }
    public String getDelimiterString() { return delimiterString; }

    /**
     * Each subclass only supplies the property key its delimiter is read from, and its
     * package-private constructor limits further instances to code in this package.
     */
    public static class Artifact_Key extends RowKey { 
        private static final long serialVersionUID = -5862849222239675004L;
        Artifact_Key() { super("artifactKeyDelimiter"); }
    }

    public static class IndexingTerms_Key extends RowKey {
        private static final long serialVersionUID = -9186329470931663237L;
        IndexingTerms_Key() { super("indexingtermsKeyDelimiter"); }
    }

    public static class Term_Key extends RowKey {
        private static final long serialVersionUID = -7186329470931663237L;
        Term_Key() { super("termKeyDelimiter"); }
    }

    public static class IndexingStatements_Key extends RowKey {
        private static final long serialVersionUID = -9186329470931663237L;
        IndexingStatements_Key() { super("indexingstatementsKeyDelimiter"); }
    }

    public static class Statement_Key extends RowKey { 
        private static final long serialVersionUID = -8311412344984108636L;
        Statement_Key() { super("statementKeyDelimiter"); }
    }

    public static class Predicate_Key extends RowKey {
        private static final long serialVersionUID = -4509864335447377944L;
        Predicate_Key() { super("predicateKeyDelimiter"); }
    }

    public static class Document_Key extends RowKey { 
        private static final long serialVersionUID = 3489806907394588438L;
        Document_Key() { super("documentKeyDelimiter"); }
    }

    public static class ID_Key extends RowKey {
        private static final long serialVersionUID = -4312288361865324466L;
        ID_Key() { super("id"); }
    }

    public static class Index_Key extends RowKey {
        private static final long serialVersionUID = 6708096584925605474L;
        Index_Key() { super("indexDelimiter"); }
    }

    public static class Sentence_Key extends RowKey {
        private static final long serialVersionUID = 1L;
        /**
         * Protected, unlike the other subclass constructors, so subclasses of Sentence_Key in any
         * package can also call it.
         */
        protected Sentence_Key() { super("sentenceDelimiter"); }
    }

    public static class Concept_Key extends RowKey {
        private static final long serialVersionUID = 1L;
        Concept_Key() { super("conceptKeyDelimiter"); }
    }
    
    public static class IndexingTermML_Key extends RowKey {
        private static final long serialVersionUID = -7186329470931663237L;
        IndexingTermML_Key() { super("indexingtermMLKeyDelimiter"); }
    }

    public static class IndexingTermMLS_Key extends RowKey {
        private static final long serialVersionUID = -7186329470931663237L;
        IndexingTermMLS_Key() { super("indexingtermMLSKeyDelimiter"); }
    }

}
