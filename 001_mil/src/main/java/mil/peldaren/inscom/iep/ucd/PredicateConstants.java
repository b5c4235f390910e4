/*
 * Groups predicate column names by family: each nested class holds one family's CF_NAME and, where
 * present, its qualifiers, and the private constructor keeps the outer class from being
 * instantiated.
 */
package mil.peldaren.inscom.iep.ucd;

public final class PredicateConstants {

    private PredicateConstants() {}
    
    public static final class Elements {
        public static final String CF_NAME                          = "ELEMENTS";
        public static final String DOMAIN_CONCEPT_ID                = "domain_concept_id";
        public static final String LABEL                            = "label";
        public static final String RANGE_CONCEPT_ID                 = "range_concept_id";
    }

    /**
     * Dynamic_Metadata Column Family
     */
    public static final class DynamicMetadata {
        /**
         * Only the family name is defined, and its value matches
         * ArtifactsConstants.DYNAMIC_METADATA_CF.
         */
        public static final String CF_NAME                          = "Dynamic_Metadata";
    }
    
    /**
     * Its simple name matches java.util.Properties, so code that imports both must qualify one of
     * them.
     */
    public static final class Properties {
        public static final String CF_NAME                          = "PROPERTIES";
        public static final String CARDINALITY                      = "cardinality";
        public static final String FUNCTIONAL                       = "functional";
        public static final String SYMMETRIC                        = "symmetric";
        public static final String TRANSITIVE                       = "transitive";
    }
    
    public static final class Metadata {
        public static final String CF_NAME                          = "METADATA";
        public static final String AUTHOR                           = "author";
        public static final String DATE                             = "date";
        /**
         * Uses the underscore form "security_marking", unlike the "securityMarking" qualifier in
         * the sentence and statement constants; stored names must match exactly.
         */
        public static final String SECURITY_MARKING                 = "security_marking";
    }
    
    public static final class MetadataOrigin {
        public static final String CF_NAME                          = "METADATA_ORIGIN";
        public static final String ARTIFACT_KEY                     = "artifact_key";
    }
}
