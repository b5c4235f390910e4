/*
 * Holds one artifact as a key plus three parts: content, generic metadata and dynamic metadata,
 * each part annotated with a column family name. Instances come from newBuilder with a key,
 * optional part setters and build, or are changed in place later through the setters, so the
 * object is mutable. equals and hashCode both use all four fields null-safely, and compareTo
 * orders by key, then content, then generic metadata, then dynamic metadata.
 */
package mil.peldaren.inscom.iep.domain.model;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import mil.peldaren.inscom.iep.aa.model.serialization.ArtifactKeyStringSerializer;
import mil.peldaren.inscom.iep.domain.model.annotation.ColumnFamily;
import mil.peldaren.inscom.iep.domain.model.annotation.RowKey;
import mil.peldaren.inscom.iep.domain.model.artifact.ArtifactKey;
import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;

public class Artifact implements BaseDTO<Artifact> {
	private static final long serialVersionUID = 1L;
	
	@RowKey(ArtifactKeyStringSerializer.class)
	private ArtifactKey artifactKey;
	
	@ColumnFamily("Content")
	private ArtifactContent artifactContent;
	
	@ColumnFamily("Generic_Metadata")
	private ArtifactGenericMetadata artifactGenericMetadata;
	
	@ColumnFamily("Dynamic_Metadata")
	private ArtifactDynamicMetadata artifactDynamicMetadata;
	
	/**
	 * Leaves all four fields null; only code inside this class can call it.
	 */
	private Artifact() {
	}
	
	/**
	 * Copies the builder's current references, so later builder calls do not change an Artifact
	 * already built, though the part objects themselves are shared.
	 */
	private Artifact(Builder builder) {
		this.artifactKey = builder.artifactKey;
		this.artifactContent = builder.artifactContent;
		this.artifactGenericMetadata = builder.artifactGenericMetadata;
		this.artifactDynamicMetadata = builder.artifactDynamicMetadata;
	}

    /**
     * Starts a builder with the key already set; the three parts stay null until their setters are
     * called.
     */
    public static Builder newBuilder(ArtifactKey artifactKey) {
        return new Builder(artifactKey);
    }
    
	/**
	 * Mutable builder; build may be called more than once, each call giving a new Artifact that
	 * shares the same part objects.
	 */
	public static class Builder {
		
		private ArtifactKey artifactKey;
		private ArtifactContent artifactContent;
		private ArtifactGenericMetadata artifactGenericMetadata;
		private ArtifactDynamicMetadata artifactDynamicMetadata;
		
		private Builder(ArtifactKey artifactKey) {
			this.artifactKey = artifactKey;
		}
		
		public Artifact build() {
			return new Artifact(this);
		}
		
		/**
		 * Replaces the key given to newBuilder, so the last key set before build is the one used.
		 */
		public Builder artifactKey(ArtifactKey key) {
			this.artifactKey = key;
			return this;
		}
		
		public Builder artifactContent(ArtifactContent artifactContent) {
			this.artifactContent = artifactContent;
			return this;
		}
		
		public Builder artifactGenericMetadata(ArtifactGenericMetadata artifactGenericMetadata) {
			this.artifactGenericMetadata = artifactGenericMetadata;
			return this;
		}
		
		public Builder artifactDynamicMetadata(ArtifactDynamicMetadata artifactDynamicMetadata) {
			this.artifactDynamicMetadata = artifactDynamicMetadata;
			return this;
		}
    };
    
    public ArtifactKey getArtifactKey() {
		return artifactKey;
	}

	public void setArtifactKey(ArtifactKey artifactKey) {
		this.artifactKey = artifactKey;
	}

	public ArtifactContent getArtifactContent() {
		return artifactContent;
	}

	public void setArtifactContent(ArtifactContent artifactContent) {
		this.artifactContent = artifactContent;
	}

	public ArtifactGenericMetadata getArtifactGenericMetadata() {
		return artifactGenericMetadata;
	}

	public void setArtifactGenericMetadata(ArtifactGenericMetadata artifactGenericMetadata) {
		this.artifactGenericMetadata = artifactGenericMetadata;
	}

	public ArtifactDynamicMetadata getArtifactDynamicMetadata() {
		return artifactDynamicMetadata;
	}

	public void setArtifactDynamicMetadata(ArtifactDynamicMetadata artifactDynamicMetadata) {
		this.artifactDynamicMetadata = artifactDynamicMetadata;
	}

	/**
	 * ComparisonChain stops at the first field that differs, and a null field sorts before any
	 * non-null one. For example, with equal keys, this content null and rhs content set, the
	 * result is negative and neither metadata field is compared.
	 */
	@Override
	public int compareTo(Artifact rhs) {
		return ComparisonChain.start()
				.compare(artifactKey, rhs.artifactKey, Ordering.natural().nullsFirst())
				.compare(artifactContent, rhs.artifactContent, Ordering.natural().nullsFirst())
				.compare(artifactGenericMetadata, rhs.artifactGenericMetadata, Ordering.natural().nullsFirst())
				.compare(artifactDynamicMetadata, rhs.artifactDynamicMetadata, Ordering.natural().nullsFirst())
			   .result();
	}

	/**
	 * Uses the same four fields as equals, so equal artifacts hash alike; each step multiplies by
	 * 31 and adds the field's hash, a null adding 0, so four null fields give 31^4 = 923521.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((artifactContent == null) ? 0 : artifactContent.hashCode());
		result = prime * result + ((artifactDynamicMetadata == null) ? 0 : artifactDynamicMetadata.hashCode());
		result = prime * result + ((artifactGenericMetadata == null) ? 0 : artifactGenericMetadata.hashCode());
		result = prime * result + ((artifactKey == null) ? 0 : artifactKey.hashCode());
		return result;
	}

	/**
	 * Compares each field with equals after the class check, two nulls counting as equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// getClass rather than instanceof, so a subclass instance never equals an Artifact.
		if (getClass() != obj.getClass())
			return false;
		Artifact other = (Artifact) obj;
		if (artifactKey == null) {
			if (other.artifactKey != null)
				return false;
		} else if (!artifactKey.equals(other.artifactKey))
			return false;
		if (artifactContent == null) {
			if (other.artifactContent != null)
				return false;
		} else if (!artifactContent.equals(other.artifactContent))
			return false;
		if (artifactDynamicMetadata == null) {
			if (other.artifactDynamicMetadata != null)
				return false;
		} else if (!artifactDynamicMetadata.equals(other.artifactDynamicMetadata))
			return false;
		if (artifactGenericMetadata == null) {
			if (other.artifactGenericMetadata != null)
				return false;
		} else if (!artifactGenericMetadata.equals(other.artifactGenericMetadata))
			return false;
		return true;
	}

	/**
	 * Prints all four fields through their own toString, a null field showing as null.
	 */
	@Override
	public String toString() {
		return "Artifact [artifactKey=" + artifactKey + ", artifactContent=" + artifactContent
				+ ", artifactGenericMetadata=" + artifactGenericMetadata + ", artifactDynamicMetadata="
				+ artifactDynamicMetadata + "]";
	}
	
	
}
