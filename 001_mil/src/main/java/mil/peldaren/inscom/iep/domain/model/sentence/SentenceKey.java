/*
 * Sentence key built through its Builder and read back through three getters. Ordering runs
 * artifact key, then start, then end, with a null artifact key first. equals checks the same three
 * fields directly with equals and ==, not through compareTo, and hashCode mixes the same three.
 */
package mil.peldaren.inscom.iep.domain.model.sentence;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import mil.peldaren.inscom.iep.domain.model.artifact.ArtifactKey;
import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;

/**
 * Identifies a sentence by its artifact and its character span in that artifact.
 */
public class SentenceKey implements BaseDTO<SentenceKey> {

   private static final long serialVersionUID = 1L;

   private ArtifactKey artifactKey;
   private long start;
   private long end;

   private SentenceKey(final Builder builder) {
      this.artifactKey = builder.artifactKey;
      this.start = builder.start;
      this.end = builder.end;
   }

   public static class Builder {

      private ArtifactKey artifactKey;
      private long start;
      private long end;

      private Builder() {
      }

      public static Builder newBuilder() {
         return new Builder();
      }

      /**
       * Nothing is validated; an unset start or end stays 0.
       */
      public SentenceKey build() {
         return new SentenceKey(this);
      }

      public Builder artifactKey(final ArtifactKey artifactKey) {
         this.artifactKey = artifactKey;
         return this;
      }

      public Builder start(final long start) {
         this.start = start;
         return this;
      }

      public Builder end(final long end) {
         this.end = end;
         return this;
      }
   }

   public ArtifactKey getArtifactKey() {
      return artifactKey;
   }

   public long getStart() {
      return start;
   }

   public long getEnd() {
      return end;
   }

   @Override
   public int compareTo(final SentenceKey rhs) {
      // ComparisonChain returns the first non-zero comparison, so start and end only decide
      // between keys with equal artifact keys. rhs is dereferenced, so a null argument throws
      // NullPointerException.
      return ComparisonChain.start()
            .compare(this.artifactKey, rhs.artifactKey, Ordering.<ArtifactKey>natural().nullsFirst())
            .compare(this.start, rhs.start)
            .compare(this.end, rhs.end)
            .result();
   }

   @Override
   public int hashCode() {
      final int prime = 31;
      int result = 1;
      // Example with a null artifact key, start 5 and end 10: 31*1+0 = 31, then 31*31+5 = 966,
      // then 966*31+10 = 29956.
      result = prime * result + ((artifactKey == null) ? 0 : artifactKey.hashCode());
      result = prime * result + (int) (start ^ (start >>> 32));
      result = prime * result + (int) (end ^ (end >>> 32));
      return result;
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj)
         return true;
      if (obj == null) {
         return false;
      }
      if (getClass() != obj.getClass()) {
         return false;
      }
      final SentenceKey other = (SentenceKey) obj;
      // Two null artifact keys count as equal; a null key against a non-null key does not.
      if (artifactKey == null) {
         if (other.artifactKey != null) {
            return false;
         }
      }
      else if (!artifactKey.equals(other.artifactKey)) {
         return false;
      }
      // Spans match only on identical longs, so [5, 10) and [5, 11) of the same artifact are
      // different keys.
      if (start != other.start) {
         return false;
      }
      if (end != other.end) {
         return false;
      }
      return true;
   }

   @Override
   public String toString() {
      return "SentenceKey [artifactKey=" + artifactKey + ", start=" + start + ", end=" + end + "]";
   }
}
