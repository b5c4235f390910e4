/*
 * Wraps the single ArtifactKey recorded as a predicate's origin, stored in the "METADATA_ORIGIN"
 * column family through an artifact-key serializer. It can be made directly from a key or through
 * the nested Builder, and the public setter can replace the key later. Ordering, equality and
 * hashing depend only on that key.
 */
package mil.peldaren.inscom.iep.domain.model.predicate;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import mil.peldaren.inscom.iep.aa.model.serialization.ArtifactKeyByteArraySerializer;
import mil.peldaren.inscom.iep.domain.model.annotation.Column;
import mil.peldaren.inscom.iep.domain.model.annotation.ColumnFamily;
import mil.peldaren.inscom.iep.domain.model.artifact.ArtifactKey;
import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;

/**
 * What primary {@link Artifact} defined this predicate.
 */
@ColumnFamily("METADATA_ORIGIN")
public class PredicateMetadataOrigin implements BaseDTO<PredicateMetadataOrigin> {
  private static final long serialVersionUID = -3456569262077785175L;

  @Column(name = "artifactKey", serializer = ArtifactKeyByteArraySerializer.class)
  private ArtifactKey artifactId;
  

  private PredicateMetadataOrigin() {
  }
  
  public PredicateMetadataOrigin(ArtifactKey artifactId) {
    this();
    this.artifactId = artifactId;
  }
  
  /**
   * Unlike the public constructor, this one does not chain to the no-argument constructor. That
   * constructor has an empty body, so both paths leave the object in the same state.
   */
  private PredicateMetadataOrigin(Builder builder) {
    this.artifactId = builder.artifactId;
  }
  
  public static final Builder newBuilder() {
    return new Builder();
  }

  /**
   * Fetches the primary {@link Artifact} this Predicate is defined by.
   *
   * @return the artifact id
   */
  public ArtifactKey getArtifactId() {
    return artifactId;
  }

  public void setArtifactId(ArtifactKey artifactId) {
    this.artifactId = artifactId;
  }

  /**
   * A null argument sorts below this instance, and two null keys compare equal. Otherwise
   * ArtifactKey's natural order decides, with a null key sorting first.
   */
  @Override
  public int compareTo(PredicateMetadataOrigin o) {
    if (o == null) {
      return 1;
    }
    if (artifactId == null && o.artifactId == null) {
      return 0;
    }
    return ComparisonChain.start()
        .compare(artifactId, o.artifactId, Ordering.natural().nullsFirst())
        .result();
  }
  
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((artifactId == null) ? 0 : artifactId.hashCode());
    return result;
  }
  
  /**
   * Compares the key with null handling, consistent with hashCode. Because setArtifactId is
   * public, changing the key after the object is placed in a hash-based collection changes its
   * hash.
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
    PredicateMetadataOrigin other = (PredicateMetadataOrigin) obj;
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
   * Has only the implicit public constructor. Its method is named artifactKey but sets the same
   * field as the public outer constructor.
   */
  public static final class Builder {
    private ArtifactKey artifactId;
    
    
    
    public Builder artifactKey(ArtifactKey artifactId) {
      this.artifactId = artifactId;
      return this;
    }

    
    public PredicateMetadataOrigin build() {
      return new PredicateMetadataOrigin(this);
    }
  }
}
