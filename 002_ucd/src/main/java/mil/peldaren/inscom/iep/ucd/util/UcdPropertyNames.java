/*
 * Holds names of keys used in the client properties, such as the base content URL.
 */
package mil.peldaren.inscom.iep.ucd.util;

public interface UcdPropertyNames {
    public static final String BASE_ATTACHMENTS_URL = "baseContentUrl";
}
