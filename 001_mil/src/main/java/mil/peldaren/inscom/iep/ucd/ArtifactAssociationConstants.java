package mil.peldaren.inscom.iep.ucd;

/**
 * Constants to represent the ArtifactAssociations portion of UCD
 */
public class ArtifactAssociationConstants {

    /* Column Families */
    public final static String PREDICATE_ASSOCIATION_CF                 = "predicateKey";

    /* Column Qualifiers */    
    public final static String ASSOCIATED_DOCUMENT_CQ                   = "associatedObject";
    /**
     * Same qualifier string as TermsConstants.CLASSIFICATION_CQ and
     * StatementConstants.SECURITY_MARKING_CQ.
     */
    public final static String CLASSIFICATION_CQ                        = "securityMarking";

}
