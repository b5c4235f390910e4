/*
 * Defines the column family and column qualifier strings for artifact rows in two parallel forms:
 * flat constants on the outer class, and nested classes that pair one family's CF_NAME with its
 * qualifiers. The two forms share string values, so FILENAME_EXTENSION_CQ and
 * Generic_Metadata.FILE_EXTENSION both yield "file_extension". A value changed in one place must
 * also change in the other to keep reading and writing code in step.
 */
package mil.peldaren.inscom.iep.ucd;

/**
 * Constants to represent the Artifact portion of UCD
 */
public final class ArtifactsConstants {


    /* Column Families */
    public static final String DYNAMIC_METADATA_CF     = "Dynamic_Metadata";
    /**
     * These match the CF_NAME values of the nested classes, so either form names the same family.
     */
    public static final String CONTENT_CF              = "Content";
    public static final String GENERIC_METADATA_CF     = "Generic_Metadata";

    /* Column Qualifiers */

    /**
     * Dynamic_Metadata Column Family
     */
    public static final String SUBJECT_CQ                           = "subject";
    /**
     * Qualifier constants carry no family, so callers must pair each one with the right family;
     * the nested Generic_Metadata class also lists "subject".
     */
    public static final String ARTIFACT_SERIAL_NUM_CQ               = "artifactSerialNum";
    public static final String PRIORITY_CQ                          = "priority";
    public static final String EDH_GUID_CQ                          = "edhGuid";                       

    /**
     * Content Column Family
     */
    public static final String DOC_ARTIFACT_BYTES_CQ                = "doc_artifact_bytes";
    public static final String DOC_EXTRACTED_TEXT_CQ                = "doc_extracted_text";
    /**
     * Equal to Content.SECURITY_MARKING despite the different constant name.
     */
    public static final String SECURITY_CQ                          = "security"; 

    /**
     * Generic_Metadata Column Family
     */
    public static final String AUTHOR_CQ                            = "author";
    public static final String CHARSET_CQ                           = "charset";
    public static final String DOCUMENT_DTG_CQ                      = "document_dtg";
    public static final String FILENAME_EXTENSION_CQ                = "file_extension";
    public static final String FILE_NAME_CQ                         = "file_name";
    public static final String FILE_SIZE_CQ                         = "file_size";
    /**
     * The attachment, external URL, source label, computed source, annotation object and
     * geolocation qualifiers exist only in this flat form and not in the nested Generic_Metadata
     * class.
     */
    public static final String ATTACHMENTS_CQ                       = "attachment";  
    public static final String FILE_TIMESTAMP_CQ                    = "file_timestamp";
    public static final String LOAD_TYPE_CQ                         = "load_type"; 
    public static final String LOAD_TIMESTAMP_CQ                    = "load_timestamp";
    public static final String LANGUAGE_CQ                          = "language";
    public static final String MIME_TYPE_CQ                         = "mime_type";
    public static final String SOURCE_CQ                            = "source";
    public static final String EXTRACTED_TEXT_HDFS_PATH_CQ          = "extracted_text_hdfs_path";
    public static final String HDFS_FILE_PATH_CQ                    = "hdfs_file_path";
    public static final String EXTERNAL_URL_CQ                      = "external_url";
    public static final String SOURCE_TYPE_CQ                       = "source_type";
    public static final String SOURCE_SUBTYPE_CQ                    = "source_subtype";
    public static final String SOURCE_LABEL_CQ                      = "source_label";
    public static final String SOURCE_COMPUTED_SOURCE_CQ            = "computed_source";
    public static final String CATEGORY_CQ                          = "category";
    public static final String DOCUMENT_TYPE_CQ                     = "document_type"; 

    public static final String ANNOTATIONS_QBJECT_CQ            = "unstructured_annotation_object";
    public static final String GEO_LOCATION_CQ                      = "geolocation";        


    /**
     * Its three qualifier values match DOC_EXTRACTED_TEXT_CQ, DOC_ARTIFACT_BYTES_CQ and
     * SECURITY_CQ.
     */
    public static final class Content{
        public static final String CF_NAME                          = "Content";
        public static final String SECURITY_MARKING                 = "security";
        public static final String DOC_EXTRACTED_TEXT               = "doc_extracted_text";
        public static final String DOC_ARTIFACT_BYTES               = "doc_artifact_bytes";
    }

    /**
     * Only the family name is given here; the serial number, priority and GUID qualifiers appear
     * solely as flat constants.
     */
    public static final class Dynamic_Metadata {
        public static final String CF_NAME                          = "Dynamic_Metadata";
    }

    /**
     * Holds 19 qualifiers, each with the same value as a flat constant of the outer class.
     */
    public static final class Generic_Metadata {
        public static final String CF_NAME                          = "Generic_Metadata";
        public static final String AUTHOR                           = "author";
        public static final String CHARSET                          = "charset";
        public static final String CATEGORY                         = "category";
        public static final String DOCUMENT_DTG                     = "document_dtg";
        public static final String DOCUMENT_TYPE                    = "document_type";
        public static final String EXTRACTED_TEXT_HDFS_PATH         = "extracted_text_hdfs_path";
        public static final String FILE_EXTENSION                   = "file_extension";
        public static final String FILE_NAME                        = "file_name";
        public static final String FILE_SIZE                        = "file_size";
        public static final String FILE_TIMESTAMP                   = "file_timestamp";
        public static final String HDFS_FILE_PATH                   = "hdfs_file_path";
        public static final String LANGUAGE                         = "language";
        public static final String LOAD_TIMESTAMP                   = "load_timestamp";
        public static final String LOAD_TYPE                        = "load_type";
        public static final String MIME_TYPE                        = "mime_type";
        public static final String SOURCE                           = "source";
        public static final String SOURCE_SUBTYPE                   = "source_subtype";
        public static final String SOURCE_TYPE                      = "source_type";
        public static final String SUBJECT                          = "subject";
    }
}
