package mil.peldaren.inscom.iep.domain.model.concept;

import com.google.common.collect.ComparisonChain;

import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;

/**
 * A sign and the concept it was found under. equals, hashCode and compareTo all use exactly these
 * two fields.
 */
public class SignConceptPair implements BaseDTO<SignConceptPair> {
	private static final long serialVersionUID = 1L;
	private String sign;
	private String concept;
	
	public SignConceptPair(String sign, String concept) {
		this.sign = sign;
		this.concept = concept;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((concept == null) ? 0 : concept.hashCode());
		result = prime * result + ((sign == null) ? 0 : sign.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		SignConceptPair other = (SignConceptPair) obj;
		if (concept == null) {
			if (other.concept != null) {
				return false;
			}
		} else if (!concept.equals(other.concept)) {
			return false;
		}
		if (sign == null) {
			if (other.sign != null) {
				return false;
			}
		} else if (!sign.equals(other.sign)) {
			return false;
		}
		return true;
	}

	@Override
	public int compareTo(SignConceptPair o) {
		if (o == null) {
			return 1;
		}
		// Both fields come from a deserialized term key, which rejects blank parts, so neither is
		// null here.
		return ComparisonChain.start().compare(sign, o.sign).compare(concept, o.concept).result();
	}

	@Override
	public String toString() {
		return "SignConceptPair [sign=" + sign + ", concept=" + concept + "]";
	}
}
