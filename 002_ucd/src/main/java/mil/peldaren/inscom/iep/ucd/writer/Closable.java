/*
 * Declares a single no-argument close operation for implementers.
 */
package mil.peldaren.inscom.iep.ucd.writer;

public interface Closable {

	void close();
}
