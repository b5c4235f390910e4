/*
 * Carries one artifact's source hash, the name of its hash algorithm and a source label as a
 * column-family DTO, built through newBuilder() or filled through setters. Ordering, equality and
 * hashing all read these three fields, so equal instances share a hash code. No field is required,
 * and any may be null.
 */
package mil.peldaren.inscom.iep.domain.model;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import mil.peldaren.inscom.iep.domain.model.annotation.Column;
import mil.peldaren.inscom.iep.domain.model.annotation.ColumnFamily;
import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * The "Dynamic_Metadata" column family of an artifact.
 */
@ColumnFamily("Dynamic_Metadata")
public class ArtifactDynamicMetadata implements BaseDTO<ArtifactDynamicMetadata> {
	private static final long serialVersionUID = 1L;
	@Column(name="doc_source_hash")
	private String docSourceHash;
	@Column(name="source_hash_algorithm")
	private String sourceHashAlgorithm;
	@Column(name="source_label")
	private String sourceLabel;
	
	/**
	 * Leaves every field null; it can be called only from inside the class.
	 */
	private ArtifactDynamicMetadata() {}
	
	private ArtifactDynamicMetadata(Builder builder) {
		this.docSourceHash = builder.docSourceHash;
		this.sourceHashAlgorithm = builder.sourceHashAlgorithm;
		this.sourceLabel = builder.sourceLabel;
	}
	
	public static final Builder newBuilder() {
		return new Builder();
	}

	@Override
	public int compareTo(ArtifactDynamicMetadata o) {
		if (o == null) {
			return 1;
		}
		// Compares hash, then algorithm, then label, with null first in each. For example, two
		// instances that differ only in a label of null against "x" return a negative value.
		return ComparisonChain.start()
				.compare(this.docSourceHash, o.docSourceHash, Ordering.natural().nullsFirst())
				.compare(this.sourceHashAlgorithm, o.sourceHashAlgorithm, Ordering.natural().nullsFirst())
				.compare(this.sourceLabel, o.sourceLabel, Ordering.natural().nullsFirst())
				.result();
	}

	@Override
	public int hashCode() {
		// Appends the same three fields compareTo reads, which keeps equal instances at equal hash
		// codes.
		return new HashCodeBuilder().append(docSourceHash).append(sourceHashAlgorithm).append(sourceLabel).toHashCode();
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
		// Equal exactly when compareTo returns 0, which needs each of the three fields to be equal
		// or null on both sides.
		return this.compareTo((ArtifactDynamicMetadata) obj) == 0;
	}

	@Override
	public String toString() {
		return "ArtifactDynamicMetadata [docSourceHash=" + docSourceHash + ", sourceHashAlgorithm=" + sourceHashAlgorithm
				+ ", sourceLabel=" + sourceLabel + "]";
	}

	/**
	 * Fields left unset stay null in the built instance; build may be called more than once, and
	 * each call makes a new instance.
	 */
	public static final class Builder {
		private String docSourceHash;
		private String sourceHashAlgorithm;
		private String sourceLabel;
		
		public Builder docSourceHash(String docSourceHash) {
			this.docSourceHash = docSourceHash;
			return this;
		}
		
		public Builder sourceHashAlgorithm(String sourceHashAlgorithm) {
			this.sourceHashAlgorithm = sourceHashAlgorithm;
			return this;
		}
		
		public Builder sourceLabel(String sourceLabel) {
			this.sourceLabel = sourceLabel;
			return this;
		}
		
		public ArtifactDynamicMetadata build() {
			return new ArtifactDynamicMetadata(this);
		}
	}

	public String getDocSourceHash() {
		return docSourceHash;
	}

	/**
	 * Setters change fields that hashCode reads, so an instance held in a hash-based collection
	 * must not be changed.
	 */
	public void setDocSourceHash(String docSourceHash) {
		this.docSourceHash = docSourceHash;
	}

	public String getSourceHashAlgorithm() {
		return sourceHashAlgorithm;
	}

	public void setSourceHashAlgorithm(String sourceHashAlgorithm) {
		this.sourceHashAlgorithm = sourceHashAlgorithm;
	}

	public String getSourceLabel() {
		return sourceLabel;
	}

	public void setSourceLabel(String sourceLabel) {
		this.sourceLabel = sourceLabel;
	}
}
