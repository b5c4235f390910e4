/*
 * Relates two artifact keys, left and right, through a predicate key, and carries a security
 * marking string. Instances are built through newBuilder, either empty or seeded from an existing
 * association to make a modified copy, or changed later through the setters. equals, hashCode and
 * compareTo all use the same four fields, so ordering, hashing and equality agree.
 */
package mil.peldaren.inscom.iep.domain.model;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import mil.peldaren.inscom.iep.domain.model.artifact.ArtifactKey;
import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;
import mil.peldaren.inscom.iep.domain.model.predicate.PredicateKey;

public class ArtifactAssociation implements BaseDTO<ArtifactAssociation> {
	private static final long serialVersionUID = 1L;
	private ArtifactKey leftArtifactKey;
	private PredicateKey predicateKey;
	private ArtifactKey rightArtifactKey;
	private String securityMarking;

	/**
	 * Leaves every field null; the builder constructor runs it first.
	 */
	private ArtifactAssociation() {}

	/**
	 * Copies the builder's four values after this() has run the empty constructor; the builder can
	 * be reused afterwards without changing this object.
	 */
	private ArtifactAssociation(Builder builder) {
		this();
		this.leftArtifactKey = builder.leftArtifactKey;
		this.predicateKey = builder.predicateKey;
		this.rightArtifactKey = builder.rightArtifactKey;
		this.securityMarking = builder.securityMarking;
	}

	/**
	 * Order is left key, predicate key, right key, then marking, with a null part sorting first.
	 */
	@Override
	public int compareTo(ArtifactAssociation o) {
		// ComparisonChain returns the sign of the first non-zero comparison. For example, two
		// associations with equal left keys but different predicate keys are decided by the
		// predicate alone, and their right keys and markings are never compared.
		return ComparisonChain.start()
			.compare(leftArtifactKey, o.leftArtifactKey, Ordering.natural().nullsFirst())
			.compare(predicateKey, o.predicateKey, Ordering.natural().nullsFirst())
			.compare(rightArtifactKey, o.rightArtifactKey, Ordering.natural().nullsFirst())
			.compare(securityMarking, o.securityMarking, Ordering.natural().nullsFirst())
		    .result();
	}
	
	/**
	 * Combines the four fields in declaration order, multiplying by 31 each step and adding 0 for
	 * a null; all four null gives 923521, and equal associations hash alike because equals checks
	 * the same fields.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((leftArtifactKey == null) ? 0 : leftArtifactKey.hashCode());
		result = prime * result + ((predicateKey == null) ? 0 : predicateKey.hashCode());
		result = prime * result + ((rightArtifactKey == null) ? 0 : rightArtifactKey.hashCode());
		result = prime * result + ((securityMarking == null) ? 0 : securityMarking.hashCode());
		return result;
	}

	/**
	 * An exact class match is needed, so a subclass never equals this; each field is then compared
	 * null-safely.
	 */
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
		ArtifactAssociation other = (ArtifactAssociation) obj;
		if (leftArtifactKey == null) {
			if (other.leftArtifactKey != null) {
				return false;
			}
		} else if (!leftArtifactKey.equals(other.leftArtifactKey)) {
			return false;
		}
		if (predicateKey == null) {
			if (other.predicateKey != null) {
				return false;
			}
		} else if (!predicateKey.equals(other.predicateKey)) {
			return false;
		}
		if (rightArtifactKey == null) {
			if (other.rightArtifactKey != null) {
				return false;
			}
		} else if (!rightArtifactKey.equals(other.rightArtifactKey)) {
			return false;
		}
		if (securityMarking == null) {
			if (other.securityMarking != null) {
				return false;
			}
		} else if (!securityMarking.equals(other.securityMarking)) {
			return false;
		}
		return true;
	}

	/**
	 * The predicate key is printed under the label PredicateAssociation.
	 */
	@Override
	public String toString() {
		return "ArtifactAssoc [leftArtifactKey=" + leftArtifactKey + ", PredicateAssociation=" + predicateKey
				+ ", rightArtifactKey=" + rightArtifactKey + ", securityMarking=" + securityMarking + "]";
	}

	/**
	 * Every field starts null; setters return the builder for chaining, and a later call to the
	 * same setter overwrites the earlier value.
	 */
	public static class Builder {
		private ArtifactKey leftArtifactKey;
		private PredicateKey predicateKey;
		private ArtifactKey rightArtifactKey;
		private String securityMarking;

		public Builder leftArtifactKey(ArtifactKey artifactKey) {
			this.leftArtifactKey = artifactKey;
			return this;
		}

		public Builder predicateKey(PredicateKey predicateKey) {
			this.predicateKey = predicateKey;
			return this;
		}

		public Builder rightArtifactKey(ArtifactKey artifactKey) {
			this.rightArtifactKey = artifactKey;
			return this;
		}

		public Builder securityMarking(String securityMarking) {
			this.securityMarking = securityMarking;
			return this;
		}

		public ArtifactAssociation build() {
			return new ArtifactAssociation(this);
		}
	}

	/**
	 * Returns an empty builder, so build with no setter calls gives an association with all four
	 * fields null.
	 */
	public static final Builder newBuilder() {
		return new Builder();
	}
	
	/**
	 * Copies the four values from assoc through its getters, so changing the returned builder and
	 * building yields a new association while assoc stays as it was; a null assoc throws
	 * NullPointerException.
	 */
	public static final Builder newBuilder(ArtifactAssociation assoc) {
		Builder builder = new Builder();
		builder.leftArtifactKey = assoc.getLeftArtifactKey();
		builder.predicateKey = assoc.getPredicateKey();
		builder.rightArtifactKey = assoc.getRightArtifactKey();
		builder.securityMarking = assoc.getSecurityMarking();
		return builder;
	}
	
	public PredicateKey getPredicateKey() {
		return predicateKey;
	}
	
	public ArtifactKey getLeftArtifactKey() {
		return leftArtifactKey;
	}

	public void setLeftArtifactKey(ArtifactKey leftArtifactKey) {
		this.leftArtifactKey = leftArtifactKey;
	}

	public ArtifactKey getRightArtifactKey() {
		return rightArtifactKey;
	}

	public void setRightArtifactKey(ArtifactKey rightArtifactKey) {
		this.rightArtifactKey = rightArtifactKey;
	}

	public void setPredicateKey(PredicateKey predicateKey) {
		this.predicateKey = predicateKey;
	}

	public String getSecurityMarking() {
		return securityMarking;
	}

	public void setSecurityMarking(String securityMarking) {
		this.securityMarking = securityMarking;
	}	
	
}
