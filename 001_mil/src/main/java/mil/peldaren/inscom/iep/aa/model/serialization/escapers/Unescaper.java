/*
 * Contract for splitting one escaped string back into its separate values.
 */
package mil.peldaren.inscom.iep.aa.model.serialization.escapers;

public interface Unescaper {
	public String[] unescape(String str);
}
