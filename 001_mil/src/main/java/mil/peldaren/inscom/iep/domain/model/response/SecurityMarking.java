/*
 * Mutable holder of one security marking string, read through the SecurityMarked interface; the
 * field stays null until setSecurityMarking is called.
 */
package mil.peldaren.inscom.iep.domain.model.response;

import mil.peldaren.inscom.iep.domain.model.SecurityMarked;

/**
 * A single security marking string returned to callers.
 */
public class SecurityMarking implements SecurityMarked {

	private String securityMarking;

	public SecurityMarking() {
	}

	@Override
	public String getSecurityMarking() {
		return securityMarking;
	}

	public void setSecurityMarking(String securityMarking) {
		this.securityMarking = securityMarking;
	}
}
