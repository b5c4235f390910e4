package mil.peldaren.inscom.iep.ucd;

/**
 * Constants for the use of the Statements portion of the
 * universal data model
 */
public interface StatementConstants {

    // Column Families
    public static final String STATISTICS_CF       = "Statistics";

    // Column Qualifiers
    public static final String AUTHOR_CQ          = "author";
    public static final String DATE_CQ            = "date";
    /**
     * Same qualifier string as TermsConstants.ARTIFACT_CQ.
     */
    public static final String ARTIFACT_CQ        = "artifactKey";
    /**
     * Camel case, matching terms and artifact associations. Predicates and tracks use
     * "security_marking" instead.
     */
    public static final String SECURITY_MARKING_CQ= "securityMarking";
    public static final String EXTRACTOR_ID_CQ    = "extractorId";
    public static final String SENTENCE_CQ        = "sentence";
}
