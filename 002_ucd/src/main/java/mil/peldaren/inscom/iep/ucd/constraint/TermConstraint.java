package mil.peldaren.inscom.iep.ucd.constraint;

import mil.peldaren.inscom.iep.domain.model.Term;

/**
 * Term level constraints
 * 
 */
public interface TermConstraint extends UCDConstraint<Term> {

}
