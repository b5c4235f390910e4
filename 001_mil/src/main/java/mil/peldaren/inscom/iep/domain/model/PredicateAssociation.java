/*
 * Holds one link between a subject key and an object key through a relationship key, plus a
 * free-text data payload and a security marking. Callers usually start from
 * newBuilder(subjectKey), which seeds the builder with the subject. The other fluent setters fill
 * the remaining fields, and build() copies all five into a new object. Setters can change any
 * field after construction, and compareTo, equals and hashCode all read the same five fields. So
 * changing a field of an object already held in a sorted or hashed collection changes its position
 * or bucket.
 */
package mil.peldaren.inscom.iep.domain.model;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;
import mil.peldaren.inscom.iep.domain.model.predicate.PredicateKey;

public class PredicateAssociation implements BaseDTO<PredicateAssociation>, SecurityMarked {

	private static final long serialVersionUID = 2L;

	private PredicateKey subjectPredicate;

	private PredicateKey relationship;

	private PredicateKey objectPredicate;

	private String data;

	private String securityMarking;

	/**
	 * Private so that instances come only through the builder; it sets nothing, so every field
	 * stays null until assigned.
	 */
	private PredicateAssociation() {

	}

	private PredicateAssociation(Builder builder) {
		this();
		this.subjectPredicate = builder.subjectPredicate;
		this.relationship = builder.relationship;
		this.objectPredicate = builder.objectPredicate;
		this.data = builder.data;
		this.securityMarking = builder.securityMarking;
	}

	/**
	 * The subject passed here can be overwritten later through Builder.subjectPredicate, and no
	 * field is checked for null at any point.
	 */
	public static Builder newBuilder(final PredicateKey subjectKey) {
		return new Builder(subjectKey);
	}

	public static class Builder {

		private PredicateKey subjectPredicate;
		private PredicateKey relationship;
		private PredicateKey objectPredicate;
		private String data;
		private String securityMarking;

		public Builder(final PredicateKey subjectKey) {
			this.subjectPredicate = subjectKey;
		}

		public Builder subjectPredicate(final PredicateKey subjectPredicate) {
			this.subjectPredicate = subjectPredicate;
			return this;
		}

		public Builder relationship(final PredicateKey relationship) {
			this.relationship = relationship;
			return this;
		}

		public Builder objectPredicate(final PredicateKey objectPredicate) {
			this.objectPredicate = objectPredicate;
			return this;
		}

		public Builder data(final String data) {
			this.data = data;
			return this;
		}

		public Builder securityMarking(final String securityMarking) {
			this.securityMarking = securityMarking;
			return this;
		}

		/**
		 * Each call makes a new object from the builder's current values, so one builder can
		 * produce several associations.
		 */
		public PredicateAssociation build() {
			return new PredicateAssociation(this);
		}

	}

	/**
	 * Orders by subject, then relationship, object, data and marking. ComparisonChain stops at the
	 * first field that differs, and a null field sorts before a non-null one. For example, of two
	 * associations with equal subjects where only one has a null relationship, that one comes
	 * first.
	 */
	@Override
	public int compareTo(PredicateAssociation o) {
		return ComparisonChain.start()
				.compare(this.subjectPredicate, o.subjectPredicate, Ordering.natural().nullsFirst())
				.compare(this.relationship, o.relationship, Ordering.natural().nullsFirst())
				.compare(this.objectPredicate, o.objectPredicate, Ordering.natural().nullsFirst())
				.compare(this.data, o.data, Ordering.natural().nullsFirst())
				.compare(this.securityMarking, o.securityMarking, Ordering.natural().nullsFirst()).result();
	}

	@Override
	public String getSecurityMarking() {
		return this.securityMarking;
	}

	public PredicateKey getSubjectPredicate() {
		return this.subjectPredicate;
	}

	public void setSubjectPredicate(final PredicateKey subjectPredicate) {
		this.subjectPredicate = subjectPredicate;
	}

	public PredicateKey getRelationship() {
		return this.relationship;
	}

	public void setRelationship(final PredicateKey relationship) {
		this.relationship = relationship;
	}

	public PredicateKey getObjectPredicate() {
		return this.objectPredicate;
	}

	public void setObjectPredicate(final PredicateKey objectPredicate) {
		this.objectPredicate = objectPredicate;
	}

	public String getData() {
		return this.data;
	}

	public void setData(final String data) {
		this.data = data;
	}

	public void setSecurityMarking(final String securityMarking) {
		this.securityMarking = securityMarking;
	}

	/**
	 * Combines the fields with the 31-multiplier scheme in the order data, object, relationship,
	 * marking, subject. With every field null the result is 31^5 = 28629151, and larger inputs
	 * overflow and wrap silently in int arithmetic.
	 */
	@Override
	public int hashCode() {
		int prime = 31;
		int result = 1;
		result = prime * result + ((this.data == null) ? 0 : this.data.hashCode());
		result = prime * result + ((this.objectPredicate == null) ? 0 : this.objectPredicate.hashCode());
		result = prime * result + ((this.relationship == null) ? 0 : this.relationship.hashCode());
		result = prime * result + ((this.securityMarking == null) ? 0 : this.securityMarking.hashCode());
		result = prime * result + ((this.subjectPredicate == null) ? 0 : this.subjectPredicate.hashCode());
		return result;
	}

	/**
	 * Compares the same five fields as hashCode and treats two nulls as equal. The exact-class
	 * check means a subclass instance never equals a PredicateAssociation.
	 */
	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		final PredicateAssociation other = (PredicateAssociation) obj;
		if (this.data == null) {
			if (other.data != null) {
				return false;
			}
		} else if (!this.data.equals(other.data)) {
			return false;
		}
		if (this.objectPredicate == null) {
			if (other.objectPredicate != null) {
				return false;
			}
		} else if (!this.objectPredicate.equals(other.objectPredicate)) {
			return false;
		}
		if (this.relationship == null) {
			if (other.relationship != null) {
				return false;
			}
		} else if (!this.relationship.equals(other.relationship)) {
			return false;
		}
		if (this.securityMarking == null) {
			if (other.securityMarking != null) {
				return false;
			}
		} else if (!this.securityMarking.equals(other.securityMarking)) {
			return false;
		}
		if (this.subjectPredicate == null) {
			if (other.subjectPredicate != null) {
				return false;
			}
		} else if (!this.subjectPredicate.equals(other.subjectPredicate)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "PredicateAssociation [subjectPredicate=" + this.subjectPredicate + ", relationship=" + this.relationship
				+ ", objectPredicate=" + this.objectPredicate + ", data=" + this.data + ", securityMarking="
				+ this.securityMarking + "]";
	}

}
