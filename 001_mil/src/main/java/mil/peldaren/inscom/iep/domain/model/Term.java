package mil.peldaren.inscom.iep.domain.model;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import java.io.Serializable;

import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;
import mil.peldaren.inscom.iep.domain.model.terms.TermKey;
import mil.peldaren.inscom.iep.domain.model.terms.TermMetadata;

/**
 *
 * A DTO holding a term key and its metadata.
 *
 */
public class Term implements BaseDTO<Term> {

	/**
	 * Builder is serialized under its own serialVersionUID, 1L, which is independent of this one.
	 */
	private static final long serialVersionUID = 4L;

	private TermKey key;
	private TermMetadata metadata;

	/**
	 * Private no-argument constructor
	 */
	private Term() {
	}

	/**
	 * Main Constructor: copies the key and metadata from the provided builder
	 * 
	 * @param builder
	 */
	private Term(Builder builder) {
		this.key = builder.key;
		this.metadata = builder.metadata;
	}

	public Term(TermKey key, TermMetadata metadata) {
		this.key = key;
		this.metadata = metadata;
	}

	/**
	 * Builder class
	 */
	public static class Builder implements Serializable {

		private static final long serialVersionUID = 1L;

		/** The key */
		private TermKey key;

		/** The metadata */
		private TermMetadata metadata;

		/**
		 * Default constructor
		 */
		public Builder() {
		}

		/**
		 * Build a Term from this builder's key and metadata
		 */
		public Term build() {
			return new Term(this);
		}

		/**
		 * Add a key.
		 *
		 * @param key TermKey details
		 * @return Builder (this)
		 */
		public Builder key(TermKey key) {
			this.key = key;
			return this;
		}

		/**
		 * Add metadata.
		 *
		 * @param metadata TermMetadata details
		 * @return Builder (this)
		 */
		public Builder metadata(TermMetadata metadata) {
			this.metadata = metadata;
			return this;
		}
	}

	/**
	 * Static new Builder instance
	 * 
	 * @return Builder
	 */
	public final static Builder newBuilder() {
		return new Builder();
	}

	/**
	 * Static new Builder instance
	 *
	 * @param term A Term
	 * @return A new Builder
	 */
	public final static Builder newBuilder(Term term) {
		// Only references are copied, so the new builder and the given term share the same key and
		// metadata objects. A null term throws NullPointerException.
		Builder builder = new Builder();
		builder.key(term.getKey());
		builder.metadata(term.getMetadata());
		return builder;
	}

	public void setKey(TermKey key) {
		this.key = key;
	}

	public void setMetadata(TermMetadata metadata) {
		this.metadata = metadata;
	}

	public TermKey getKey() {
		return this.key;
	}

	public TermMetadata getMetadata() {
		return this.metadata;
	}

	@Override
	public int compareTo(Term term) {
		// The key decides first and metadata only breaks ties. Nulls sort first at each step.
		return ComparisonChain.start().compare(this.key, term.key, Ordering.natural().nullsFirst())
				.compare(this.metadata, term.metadata, Ordering.natural().nullsFirst()).result();
	}

	@Override
	public int hashCode() {
		int prime = 31;
		int result = 1;
		result = prime * result + ((this.key == null) ? 0 : this.key.hashCode());
		result = prime * result + ((this.metadata == null) ? 0 : this.metadata.hashCode());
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
		// The exact class match means a subclass instance is never equal to a Term. Beyond that,
		// equality means compareTo returns 0 on key and metadata.
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		Term other = (Term) obj;
		return this.compareTo(other) == 0;
	}

	@Override
	public String toString() {
		return "Term [key=" + this.key + ", metadata=" + this.metadata + "]";
	}

}
