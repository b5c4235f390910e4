/*
 * Contract for joining several string values into one escaped string.
 */
package mil.peldaren.inscom.iep.aa.model.serialization.escapers;

public interface Escaper {
	public String escape(String... values);
}
