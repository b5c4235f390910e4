/*
 * Validates a Term by running two internal predicates and collecting an error code for each one
 * that reports failure; check then reduces that set to a single valid flag.
 */
package mil.peldaren.inscom.iep.ucd.constraint;

import com.google.common.base.Predicate;
import com.google.common.collect.Sets;

import java.io.Serializable;
import java.util.Set;

import mil.peldaren.inscom.iep.domain.model.Term;

public class TermConstraintImpl implements TermConstraint {

  private static final long serialVersionUID = 1L;

  private CheckDTG checkDTG = new CheckDTG();

  private CheckSecurityMarking checkSecurity = new CheckSecurityMarking();

  @Override
  public boolean check(Term t) {
    // Valid only when checkForErrors returns an empty set, so any predicate added there also
    // affects this result.
    return this.checkForErrors(t).size() == 0;
  }

  @Override
  public Set<ConstraintCode> checkForErrors(Term t) {
    // A predicate returning true means failure: the date check adds TERM_DTG_ERR and the security
    // check adds TERM_SEC_ERR.
    final Set<ConstraintCode> codes = Sets.newHashSet();
    if (this.checkDTG.apply(t)) {
      codes.add(ConstraintCode.TERM_DTG_ERR);
    }
    if (this.checkSecurity.apply(t)) {
      codes.add(ConstraintCode.TERM_SEC_ERR);
    }
    return codes;
  }

  private class CheckDTG implements Predicate<Term>, Serializable {
    @Override
    public boolean apply(Term input) {
      boolean failed = false;
      // TODO: add date time group check
      return failed;
    }
  }

  private class CheckSecurityMarking implements Predicate<Term>, Serializable {
    @Override
    public boolean apply(Term input) {
      boolean failed = false;
      // TODO: Add check to make sure security markings match
      return failed;
    }
  }

}
