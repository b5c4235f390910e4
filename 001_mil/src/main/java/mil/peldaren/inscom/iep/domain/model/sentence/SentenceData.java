/*
 * Value object for a sentence's text, artifact id and span, created through its Builder's chained
 * setters and build(). compareTo orders by artifact id, then start, then end, then text. equals
 * reuses compareTo, so equality covers all four fields.
 */
package mil.peldaren.inscom.iep.domain.model.sentence;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;

/**
 * The "Data" column family of a sentence row: its text, artifact id and character span.
 */
public class SentenceData implements BaseDTO<SentenceData> {

   private static final long serialVersionUID = 1L;

   private String text;
   private String artifactId;
   private long start;
   private long end;

   private SentenceData(final Builder builder) {
      this.text = builder.text;
      this.artifactId = builder.artifactId;
      this.start = builder.start;
      this.end = builder.end;
   }

   public static class Builder {

      private String text;
      private String artifactId;
      private long start;
      private long end;

      private Builder() {
      }

      public static Builder newBuilder() {
         return new Builder();
      }

      /**
       * Nothing is validated: an unset start or end stays 0 and an unset string stays null.
       */
      public SentenceData build() {
         return new SentenceData(this);
      }

      public Builder text(final String text) {
         this.text = text;
         return this;
      }

      public Builder artifactId(final String artifactId) {
         this.artifactId = artifactId;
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

   @Override
   public int compareTo(final SentenceData rhs) {
      // This is not field order: two sentences of the same artifact with starts 10 and 20 compare
      // negative whatever their text. Null strings sort first; rhs is dereferenced, so a null
      // argument throws NullPointerException.
      return ComparisonChain.start()
            .compare(this.artifactId, rhs.artifactId, Ordering.natural().nullsFirst())
            .compare(this.start, rhs.start)
            .compare(this.end, rhs.end)
            .compare(this.text, rhs.text, Ordering.natural().nullsFirst())
            .result();
   }

   @Override
   public int hashCode() {
      final int prime = 31;
      int result = 1;
      result = prime * result + ((artifactId == null) ? 0 : artifactId.hashCode());
      // Folds the long into an int by XORing its high and low halves: start 7 contributes 7, while
      // start 4294967297 (2^32 + 1) gives 2^32, which casts to 0, the same as start 0.
      result = prime * result + (int) (start ^ (start >>> 32));
      result = prime * result + (int) (end ^ (end >>> 32));
      result = prime * result + ((text == null) ? 0 : text.hashCode());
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
      // Two instances are equal only when all four fields match, with nulls matching nulls.
      return compareTo((SentenceData) obj) == 0;
   }

   @Override
   public String toString() {
      return "SentenceData [artifactId=" + artifactId + ", start=" + start + ", end=" + end + ", text=" + text + "]";
   }
}
