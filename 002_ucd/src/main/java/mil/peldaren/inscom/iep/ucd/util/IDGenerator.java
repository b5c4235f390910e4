/*
 * Abstracts creation of string identifiers; Guice binds it to RandomBasedUUID.
 */
package mil.peldaren.inscom.iep.ucd.util;

public interface IDGenerator {
	public String generateId();
	
}
