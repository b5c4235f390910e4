/*
 * Enumerates term constraint errors, each carrying a fixed integer returned by getCode; UNKNOWN is
 * zero.
 */
package mil.peldaren.inscom.iep.ucd.constraint;

public enum ConstraintCode {
  UNKNOWN(0),
  
  TERM_DTG_ERR(1),
  TERM_ARTIFACT_ID_ERR(2),
  TERM_MENTION_ERR(3),
  TERM_SEC_ERR(4);
  
  private int code;
  
  private ConstraintCode(final int code) {
    this.code = code;
  }
  
  public int getCode() {
    return this.code;
  }
}
