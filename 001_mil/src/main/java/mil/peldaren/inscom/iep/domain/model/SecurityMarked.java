/*
 * Lets callers read the security marking of any marked object.
 */
package mil.peldaren.inscom.iep.domain.model;

public interface SecurityMarked {

	String getSecurityMarking();

}
