/*
 * Checked exception carrying a set of constraint codes; the no-argument form starts with an empty
 * mutable set, while the other keeps the caller's set exactly as given.
 */
package mil.peldaren.inscom.iep.ucd.exceptions;

import com.google.common.collect.Sets;

import java.util.Set;

import mil.peldaren.inscom.iep.ucd.constraint.ConstraintCode;

public class ConstraintException extends Exception {

	private static final long serialVersionUID = 1L;
	private Set<ConstraintCode> codes;

	public ConstraintException() {
		codes = Sets.newHashSet();
	}
	
	public ConstraintException(Set<ConstraintCode> codes) {
		this.codes = codes;
	}

	
	public Set<ConstraintCode> getConstraintCodes() {
		return codes;
	}

}
