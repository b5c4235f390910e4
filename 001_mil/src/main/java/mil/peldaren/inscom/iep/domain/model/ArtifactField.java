package mil.peldaren.inscom.iep.domain.model;

import java.io.Serializable;

/**
 * Enum to define base set of lookup fields.
 */
public enum ArtifactField implements Serializable {

    doc_artifact_bytes,
    doc_extracted_text,
    security,
    artifactSerialNum,
    priority,
    provenanceId,
    subject,
    geolocation,
    edhGuid,
    unstructured_annotation_object,
    structured_annotation_object,
    doc_source_hash,
    source_hash_algorithm,
    attachment,

    source_label,

    author,
    charset,
    document_dtg,
    load_type,
    load_timestamp,
    source_subtype,
    source_type,
    source,
    document_type,
    file_extension,
    file_name,
    file_size,
    file_timestamp,
    mime_type,

    extracted_text_hdfs_path, hdfs_file_path,

    language,
    external_url,
    category
    ;

    /**
     * Enums serialize by constant name, so this value is ignored; renaming a constant breaks
     * stored data and name lookups.
     */
    public static final long serialVersionUID = 1L;

    // Looks up a field by its name, decoded with the platform default charset.
    public static ArtifactField valueOf(byte[] name) {
        // Matching is exact and case-sensitive; unknown names throw IllegalArgumentException, and
        // a null array throws NullPointerException.
        return valueOf(new String(name));
    }
}
