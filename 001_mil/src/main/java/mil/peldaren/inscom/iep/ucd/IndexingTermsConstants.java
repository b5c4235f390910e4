/*
 * Declares one interface constant: the column family name "ac".
 */
package mil.peldaren.inscom.iep.ucd;

public interface IndexingTermsConstants
{
    // Column Families
    public static final String AutoCompleteColumnFamily = "ac";
}
