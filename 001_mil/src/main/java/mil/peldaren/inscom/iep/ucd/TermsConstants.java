/*
 * Lists the column qualifier strings for term rows; no family names are defined here, so callers
 * supply the family each qualifier goes under.
 */
package mil.peldaren.inscom.iep.ucd;

/**
 * Constants to represent the Terms portion of UCD
 */
public class TermsConstants {
    
    // Column Qualifiers
    public final static String ARTIFACT_CQ      = "artifactKey";
    /**
     * Same value as the classification qualifier in ArtifactAssociationConstants.
     */
    public final static String CLASSIFICATION_CQ= "securityMarking";
    public final static String AUTHOR_CQ        = "author";
    public final static String PROVENANCE_ID_CQ = "provenanceId";
    public final static String ARTIFACT_KEY_SIGN_CQ = "artifactKey_sign";
    public final static String MENTION_CQ       = "mention";
    public final static String GEOLOCATION_CQ   = "geoLocation";
    public final static String DATE_CQ          = "date";
    
}
