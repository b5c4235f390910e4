/*
 * Declares one no-argument, no-result flush operation for implementing types.
 */
package mil.peldaren.inscom.iep.ucd.writer;

public interface Flushable {

  void flush();

}
