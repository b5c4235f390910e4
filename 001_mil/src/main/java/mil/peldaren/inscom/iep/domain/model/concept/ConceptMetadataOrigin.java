/*
 * Records which artifact a concept's metadata came from, as a single ArtifactKey bound to a column
 * in the METADATA_ORIGIN family. Instances come from the Builder, whose build hands its key to the
 * private one-argument constructor. Equality and hashing use ArtifactKey's own equals and
 * hashCode, while ordering uses its natural ordering.
 */
package mil.peldaren.inscom.iep.domain.model.concept;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import mil.peldaren.inscom.iep.aa.model.serialization.ArtifactKeyByteArraySerializer;
import mil.peldaren.inscom.iep.domain.model.annotation.Column;
import mil.peldaren.inscom.iep.domain.model.annotation.ColumnFamily;
import mil.peldaren.inscom.iep.domain.model.artifact.ArtifactKey;
import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;

@ColumnFamily("METADATA_ORIGIN")
public class ConceptMetadataOrigin implements BaseDTO<ConceptMetadataOrigin> {
	private static final long serialVersionUID = 7703809430500099678L;
	@Column(name="artifactKey", serializer=ArtifactKeyByteArraySerializer.class)
	private ArtifactKey artifactId;
	
	private ConceptMetadataOrigin() {}
	
	private ConceptMetadataOrigin(ArtifactKey artifactId) {
		this();
		this.artifactId = artifactId;
	}
	
	private ConceptMetadataOrigin(Builder builder) {
		this.artifactId = builder.artifactId;
	}
	
	public static final Builder newBuilder() {
		return new Builder();
	}

	public ArtifactKey getArtifactId() {
		return artifactId;
	}

	public void setArtifactId(ArtifactKey artifactId) {
		this.artifactId = artifactId;
	}
	
	@Override
	public int compareTo(ConceptMetadataOrigin o) {
		if (o == null) {
			return 1;
		}
		// Two missing keys count as equal here before the chain runs; otherwise a null key sorts
		// before any present one.
		if (this.artifactId == null && o.artifactId == null) {
			return 0;
		}
		// Relies on ArtifactKey having a natural ordering. For compareTo and equals to agree,
		// ArtifactKey's ordering must return 0 exactly when its equals is true.
		return ComparisonChain.start().compare(this.artifactId, o.artifactId, Ordering.<ArtifactKey>natural().nullsFirst()).result();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((artifactId == null) ? 0 : artifactId.hashCode());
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
		ConceptMetadataOrigin other = (ConceptMetadataOrigin) obj;
		if (artifactId == null) {
			if (other.artifactId != null) {
				return false;
			}
		} else if (!artifactId.equals(other.artifactId)) {
			return false;
		}
		return true;
	}

	/**
	 * Holds one key, which stays null until artifactKey is called. The builder can be reused: each
	 * build creates a new instance from the current value.
	 */
	public static final class Builder {
		private ArtifactKey artifactId;
		
		public Builder artifactKey(ArtifactKey artifactId) {
			this.artifactId = artifactId;
			return this;
		}
		
		public ConceptMetadataOrigin build() {
			return new ConceptMetadataOrigin(this.artifactId);
		}
	}
}
