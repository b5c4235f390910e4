/*
 * Wraps one string as an artifact's key; ordering, equality and hash are all read from that string
 * alone.
 */
package mil.peldaren.inscom.iep.domain.model.artifact;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;

/**
 * Key that uniquely identifies an artifact. The string is held as given, with or without the
 * serializer's prefix, so a raw id and its prefixed form are not equal.
 */
public class ArtifactKey implements BaseDTO<ArtifactKey> {

    private static final long serialVersionUID = 1L;

    private String artifactKey;

    /**
     * Takes the string without checking it; null is accepted.
     */
    public ArtifactKey(String artifactKey) {
        this.artifactKey = artifactKey;
    }

    public String getArtifactKey() {
        return artifactKey;
    }

    @Override
    public int compareTo(ArtifactKey rhs) {
        // Reads rhs.artifactKey directly, so rhs must not be null; a null key string sorts before
        // any other.
        return ComparisonChain.start()
                .compare(artifactKey, rhs.artifactKey, Ordering.natural().nullsFirst())
                .result();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null key hashes to 31; otherwise the result is 31 plus the string's hash, matching
        // equals, which compares the strings.
        result = prime * result + ((artifactKey == null) ? 0 : artifactKey.hashCode());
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
        ArtifactKey other = (ArtifactKey) obj;
        // Two null key strings count as equal, just as compareTo treats them.
        if (artifactKey == null) {
            if (other.artifactKey != null) {
                return false;
            }
        } else if (!artifactKey.equals(other.artifactKey)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ArtifactKey [artifactKey=" + artifactKey + "]";
    }

}
