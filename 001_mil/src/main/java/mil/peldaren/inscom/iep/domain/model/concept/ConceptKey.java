/*
 * Identifies a concept by a model key paired with a label, either of which may be null. Equality,
 * hashing and ordering all use just these two strings, so a key behaves consistently as a map key,
 * a set member or a sorted entry; the public constructor is the one way callers shown here create
 * it.
 */
package mil.peldaren.inscom.iep.domain.model.concept;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;

public class ConceptKey implements BaseDTO<ConceptKey> {
	private static final long serialVersionUID = 5461469562923297071L;
	/**
	 * Compared first in compareTo, though hashCode mixes it in second.
	 */
	private String modelKey;
	private String conceptLabel;
	
	/**
	 * Leaves both parts null; the public constructor chains here before assigning them.
	 */
	private ConceptKey() {}
	
	public ConceptKey(String modelKey, String conceptLabel) {
		this();
		this.modelKey = modelKey;
		this.conceptLabel = conceptLabel;
	}

	public String getModelKey() {
		return modelKey;
	}
	
	public String getConceptLabel() {
		return conceptLabel;
	}

	@SuppressWarnings("unused") protected void setModelKey(String modelKey) {
		this.modelKey = modelKey;
	}
	
	@SuppressWarnings("unused") protected void setConceptLabel(String conceptLabel) {
		this.conceptLabel = conceptLabel;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The label is folded in before the model key, so swapping the two strings between keys
		// generally yields a different hash; a null part contributes 0.
		result = prime * result + ((conceptLabel == null) ? 0 : conceptLabel.hashCode());
		result = prime * result + ((modelKey == null) ? 0 : modelKey.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Requires an exact class match rather than instanceof, so a subclass instance never
		// equals a plain ConceptKey.
		if (getClass() != obj.getClass()) {
			return false;
		}
		ConceptKey other = (ConceptKey) obj;
		if (conceptLabel == null) {
			if (other.conceptLabel != null) {
				return false;
			}
		} else if (!conceptLabel.equals(other.conceptLabel)) {
			return false;
		}
		if (modelKey == null) {
			if (other.modelKey != null) {
				return false;
			}
		} else if (!modelKey.equals(other.modelKey)) {
			return false;
		}
		return true;
	}

	@Override
	public int compareTo(ConceptKey o) {
		if (o == null) {
			return 1;
		}
		// Orders by model key first and then by label, so ("a","z") comes before ("b","a"). A null
		// part sorts first.
		return ComparisonChain.start().compare(modelKey, o.modelKey, Ordering.natural().nullsFirst())
				.compare(conceptLabel, o.conceptLabel, Ordering.natural().nullsFirst()).result();
	}

	@Override
	public String toString() {
		return "ConceptKey [modelKey=" + modelKey + ", conceptLabel=" + conceptLabel + "]";
	}
}
