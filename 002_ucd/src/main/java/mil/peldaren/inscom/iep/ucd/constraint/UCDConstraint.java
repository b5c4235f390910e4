package mil.peldaren.inscom.iep.ucd.constraint;

import java.io.Serializable;
import java.util.Set;

/**
 * Top level interface for constraint
 * 
 */
public interface UCDConstraint<T> extends Serializable {
  
  /**
   * Returns true if the thing is valid
   */
  public boolean check(T t);
  
  /**
   * Returns the code of each failed check; an empty set means none failed.
   */
  public Set<ConstraintCode> checkForErrors(T t);
}
