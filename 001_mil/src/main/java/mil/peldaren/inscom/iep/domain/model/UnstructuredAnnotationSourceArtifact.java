/*
 * Groups a list of UnstructuredAnnotation objects with string metadata for one artifact: key,
 * security, source type and subtype, subject, documentDtg and author. Instances come from the
 * nested Builder, started with newBuilder(artifactKey), which fills every unset string with an
 * empty string and starts from an empty list. Ordering and equality compare all eight fields, with
 * the list last and compared element by element, and hashCode covers the same eight fields.
 */
package mil.peldaren.inscom.iep.domain.model;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Lists;
import com.google.common.collect.Ordering;

import java.util.List;

import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;

public class UnstructuredAnnotationSourceArtifact implements BaseDTO<UnstructuredAnnotationSourceArtifact> {
	private static final long serialVersionUID = 1L;

	private String artifactKey;
	private String security;
	private String sourceType;
	private String sourceSubType;
	private String subject;
	private String documentDtg;
	private String author;
	private List<UnstructuredAnnotation> unstructuredAnnotations;
	
	private UnstructuredAnnotationSourceArtifact() {}
	
	/**
	 * Keeps the builder's list itself rather than a copy, so annotations added to that builder
	 * after build() also appear here.
	 */
	public UnstructuredAnnotationSourceArtifact(final Builder builder) {
		this.artifactKey = builder.artifactKey;
		this.security = builder.security;
		this.sourceType = builder.sourceType;
		this.sourceSubType = builder.sourceSubType;
		this.subject = builder.subject;
		this.documentDtg = builder.documentDtg;
		this.author = builder.author;
		this.unstructuredAnnotations = builder.unstructuredAnnotations;
	}
	
	public static Builder newBuilder(final String artifactKey) {
		return new Builder(artifactKey);
	}
	
	public static class Builder {
		/**
		 * EMPTY is the default for each string field; only artifactKey starts from the value
		 * passed to newBuilder.
		 */
		private final String EMPTY = "";
		private String artifactKey;
		private String security = EMPTY;
		private String sourceType = EMPTY;
		private String sourceSubType = EMPTY;
		private String subject = EMPTY;
		private String documentDtg = EMPTY;
		private String author = EMPTY;
		private List<UnstructuredAnnotation> unstructuredAnnotations = Lists.newArrayList();
		
		private Builder(final String artifactKey) {
			this.artifactKey = artifactKey;
		}
		
		public UnstructuredAnnotationSourceArtifact build() {
			return new UnstructuredAnnotationSourceArtifact(this);
		}

		public Builder artifactKey(final String artifactKey) {
			this.artifactKey = artifactKey;
			return this;
		}
		
		public Builder security(final String security) {
			this.security = security;
			return this;
		}
		
		public Builder sourceType(final String sourceType) {
			this.sourceType = sourceType;
			return this;
		}
		
		public Builder sourceSubType(final String sourceSubType) {
			this.sourceSubType = sourceSubType;
			return this;
		}
		
		public Builder subject(final String subject) {
			this.subject = subject;
			return this;
		}
		
		public Builder documentDtg(final String documentDtg) {
			this.documentDtg = documentDtg;
			return this;
		}
		
		public Builder author(final String author) {
			this.author = author;
			return this;
		}
		
		/**
		 * Appends to the list rather than replacing it, so calling this with [a] and then [b]
		 * leaves [a, b]; a null argument makes addAll throw NullPointerException.
		 */
		public Builder unstructuredAnnotations(final List<UnstructuredAnnotation> unstructuredAnnotations) {
			this.unstructuredAnnotations.addAll(unstructuredAnnotations);
			return this;
		}
		
		public Builder addUnstructuredAnnotation(final UnstructuredAnnotation unstructuredAnnotation) {
			this.unstructuredAnnotations.add(unstructuredAnnotation);
			return this;
		}
	}

	@Override
	public int compareTo(final UnstructuredAnnotationSourceArtifact other) {
		// Compares the seven strings in declaration order, null first, and reaches the list only
		// when all of them match. The list is compared pair by pair with
		// UnstructuredAnnotation.compareTo, null elements first, and a list that runs out first
		// sorts first, so [a] comes before [a, b].
		return ComparisonChain.start()
				.compare(artifactKey, other.artifactKey, Ordering.natural().nullsFirst())
				.compare(security, other.security, Ordering.natural().nullsFirst())
				.compare(sourceType, other.sourceType, Ordering.natural().nullsFirst())
				.compare(sourceSubType, other.sourceSubType, Ordering.natural().nullsFirst())
				.compare(subject, other.subject, Ordering.natural().nullsFirst())
				.compare(documentDtg, other.documentDtg, Ordering.natural().nullsFirst())
				.compare(author, other.author, Ordering.natural().nullsFirst())
				.compare(unstructuredAnnotations, other.unstructuredAnnotations, Ordering.natural().nullsFirst().lexicographical())
				.result();
	}
	
	public String getArtifactKey() { return this.artifactKey; }
	public String getSecurity() { return this.security; }
	public String getSourceType() { return this.sourceType; }
	public String getSourceSubType() { return this.sourceSubType; }
	public String getSubject() { return this.subject; }
	public String getDocumentDtg() { return this.documentDtg; }
	public String getAuthor() { return this.author; }
	public List<UnstructuredAnnotation> getUnstructuredAnnotations() { return this.unstructuredAnnotations; }

	@Override
	public String toString() {
		return "UnstructuredAnnotationIngest [artifactKey=" + this.artifactKey + ", security=" + this.security + ", sourceType=" + this.sourceType + ", sourceSubType=" + this.sourceSubType + ", subject=" + this.subject + ", documentDtg=" + this.documentDtg + ", author=" + this.author + ", unstructuredAnnotations=" + this.unstructuredAnnotations + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((artifactKey == null) ? 0 : artifactKey.hashCode());
		result = prime * result + ((author == null) ? 0 : author.hashCode());
		result = prime * result + ((documentDtg == null) ? 0 : documentDtg.hashCode());
		result = prime * result + ((security == null) ? 0 : security.hashCode());
		result = prime * result + ((sourceSubType == null) ? 0 : sourceSubType.hashCode());
		result = prime * result + ((sourceType == null) ? 0 : sourceType.hashCode());
		result = prime * result + ((subject == null) ? 0 : subject.hashCode());
		result = prime * result + ((unstructuredAnnotations == null) ? 0 : unstructuredAnnotations.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		// Equal exactly when compareTo returns zero, so the annotation lists must match in length
		// and order, not merely hold the same elements.
		if (obj == null) return false;
		return (obj instanceof UnstructuredAnnotationSourceArtifact) ? this.compareTo((UnstructuredAnnotationSourceArtifact)obj) == 0 : false;
	}

	public void setArtifactKey(final String artifactKey) { this.artifactKey = artifactKey; }
	public void setSecurity(final String security) { this.security = security; }
	public void setSourceType(final String sourceType) { this.sourceType = sourceType; }
	public void setSourceSubType(final String sourceSubType) { this.sourceSubType = sourceSubType; }
	public void setSubject(final String subject) { this.subject = subject; }
	public void setDocumentDtg(final String documentDtg) { this.documentDtg = documentDtg; }
	public void setAuthor(final String author) { this.author = author; }
	public void setUnstructuredAnnotations(final List<UnstructuredAnnotation> unstructuredAnnotations) { this.unstructuredAnnotations = unstructuredAnnotations; }
}
