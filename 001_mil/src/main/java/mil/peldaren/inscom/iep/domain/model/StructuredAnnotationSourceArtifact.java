/*
 * Groups a list of StructuredAnnotation objects under an artifact id, with a source type, subtype
 * and security marking. Outside this class, newBuilder(artifactId) is the only way to get a
 * builder. The builder defaults type and subtype to empty strings and starts an empty list, which
 * structuredAnnotations and addStructuredAnnotation append to. build() hands that same list object
 * to the artifact, so the builder and the artifact share one list. Equality follows compareTo,
 * which also compares the annotation lists element by element.
 */
package mil.peldaren.inscom.iep.domain.model;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Lists;
import com.google.common.collect.Ordering;

import java.util.List;

import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;

public class StructuredAnnotationSourceArtifact implements BaseDTO<StructuredAnnotationSourceArtifact>, SecurityMarked {

	private static final long serialVersionUID = 2L;

	private String artifactId;

	private String securityMarking;

	private String sourceType;

	private String sourceSubType;

	private List<StructuredAnnotation> structuredAnnotations;

	private StructuredAnnotationSourceArtifact() {
	}

	public StructuredAnnotationSourceArtifact(Builder builder) {
		super();
		this.artifactId = builder.artifactId;
		this.securityMarking = builder.securityMarking;
		this.sourceType = builder.sourceType;
		this.sourceSubType = builder.sourceSubType;
		this.structuredAnnotations = builder.structuredAnnotations;
	}

	public static Builder newBuilder(String artifactId) {
		return new Builder(artifactId);
	}

	/**
	 * A builder class for {@link StructuredAnnotationSourceArtifact}
	 * 
	 *
	 */
	public static class Builder {

		/**
		 * Default for sourceType and sourceSubType, so an artifact built without setting them
		 * holds empty strings rather than null.
		 */
		private final String EMPTY = "";

		private String artifactId;

		private String securityMarking;

		private String sourceType = EMPTY;

		private String sourceSubType = EMPTY;

		/**
		 * Created once per builder and passed by reference to every artifact this builder builds.
		 */
		private List<StructuredAnnotation> structuredAnnotations = Lists.newArrayList();

		private Builder(String artifactId) {
			this.artifactId = artifactId;
		}

		public StructuredAnnotationSourceArtifact build() {
			return new StructuredAnnotationSourceArtifact(this);
		}

		public Builder artifactId(String artifactId) {
			this.artifactId = artifactId;
			return this;
		}

		public Builder sourceType(String sourceType) {
			this.sourceType = sourceType;
			return this;
		}

		public Builder sourceSubType(String sourceSubType) {
			this.sourceSubType = sourceSubType;
			return this;
		}

		public Builder securityMarking(String securityMarking) {
			this.securityMarking = securityMarking;
			return this;
		}

		/**
		 * Appends to any annotations already added instead of replacing them. ArrayList.addAll
		 * throws NullPointerException for a null argument.
		 */
		public Builder structuredAnnotations(List<StructuredAnnotation> structuredAnnotations) {
			this.structuredAnnotations.addAll(structuredAnnotations);
			return this;
		}

		public Builder addStructuredAnnotation(StructuredAnnotation structuredAnnotation) {
			this.structuredAnnotations.add(structuredAnnotation);
			return this;
		}

	}

	/**
	 * Relies on compareTo, so through instanceof a subclass instance can be equal; null or another
	 * type yields false.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		} else if (obj instanceof StructuredAnnotationSourceArtifact) {
			return this.compareTo((StructuredAnnotationSourceArtifact) obj) == 0;
		}
		return false;
	}

	/**
	 * Compares id, type, subtype and marking before the lists. The lexicographical ordering walks
	 * both lists pairwise using StructuredAnnotation's order, with null elements first. When one
	 * list is a prefix of the other, the shorter sorts first, for example [a] before [a, b].
	 */
	@Override
	public int compareTo(StructuredAnnotationSourceArtifact other) {
		return ComparisonChain.start()
				.compare(this.artifactId, other.artifactId, Ordering.natural().nullsFirst())
				.compare(this.sourceType, other.sourceType, Ordering.natural().nullsFirst())
				.compare(this.sourceSubType, other.sourceSubType, Ordering.natural().nullsFirst())
				.compare(this.securityMarking, other.securityMarking, Ordering.natural().nullsFirst())
				.compare(this.structuredAnnotations, other.structuredAnnotations, Ordering.natural().nullsFirst().lexicographical())
				.result();
	}

	public String getArtifactId() {
		return this.artifactId;
	}

	public String getSourceType() {
		return this.sourceType;
	}

	public String getSourceSubType() {
		return this.sourceSubType;
	}

	/**
	 * Returns the stored list itself, so a caller that modifies it changes this artifact's state,
	 * ordering and hash.
	 */
	public List<StructuredAnnotation> getStructuredAnnotations() {
		return this.structuredAnnotations;
	}

	/**
	 * Includes the list's hashCode, which depends on every element and its position.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.artifactId == null) ? 0 : this.artifactId.hashCode());
		result = prime * result + ((this.securityMarking == null) ? 0 : this.securityMarking.hashCode());
		result = prime * result + ((this.sourceSubType == null) ? 0 : this.sourceSubType.hashCode());
		result = prime * result + ((this.sourceType == null) ? 0 : this.sourceType.hashCode());
		result = prime * result + ((this.structuredAnnotations == null) ? 0 : this.structuredAnnotations.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "StructuredAnnotationSourceArtifact [artifactId=" + this.artifactId + ", sourceType=" + this.sourceType
				+ ", sourceSubType=" + this.sourceSubType + ", securityMarking=" + this.securityMarking + ", structuredAnnotations="
				+ this.structuredAnnotations + "]";
	}

	public void setArtifactId(String artifactId) {
		this.artifactId = artifactId;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public void setSourceSubType(String sourceSubType) {
		this.sourceSubType = sourceSubType;
	}

	/**
	 * Replaces the list reference; after this call the builder's list is no longer tied to this
	 * artifact.
	 */
	public void setStructuredAnnotations(List<StructuredAnnotation> structuredAnnotations) {
		this.structuredAnnotations = structuredAnnotations;
	}

	@Override
	public String getSecurityMarking() {
		return this.securityMarking;
	}

	public void setSecurityMarking(String securityMarking) {
		this.securityMarking = securityMarking;
	}

}
