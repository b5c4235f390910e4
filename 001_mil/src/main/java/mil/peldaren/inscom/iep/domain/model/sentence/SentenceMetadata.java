/*
 * Sentence metadata built only through its Builder's chained setters and build(), with no getters
 * or setters on the instance. Ordering, equality and hashing walk the five fields in the same
 * order, author first and ctaHashId last. equals is defined through compareTo.
 */
package mil.peldaren.inscom.iep.domain.model.sentence;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;

/**
 * The "Metadata" column family of a sentence row. ctaHashId holds the "contentHash" column.
 */
public class SentenceMetadata implements BaseDTO<SentenceMetadata> {

   private static final long serialVersionUID = 1L;

   private String author;
   private String extractorId;
   private String securityMarking;
   private long date;
   private String ctaHashId;

   private SentenceMetadata(final Builder builder) {
      this.author = builder.author;
      this.extractorId = builder.extractorId;
      this.securityMarking = builder.securityMarking;
      this.date = builder.date;
      this.ctaHashId = builder.ctaHashId;
   }

   public static class Builder {

      private String author;
      private String extractorId;
      private String securityMarking;
      private long date;
      private String ctaHashId;

      private Builder() {
      }

      public static Builder newBuilder() {
         return new Builder();
      }

      /**
       * Nothing is validated: unset strings stay null and an unset date stays 0.
       */
      public SentenceMetadata build() {
         return new SentenceMetadata(this);
      }

      public Builder author(final String author) {
         this.author = author;
         return this;
      }

      public Builder extractorId(final String extractorId) {
         this.extractorId = extractorId;
         return this;
      }

      public Builder securityMarking(final String securityMarking) {
         this.securityMarking = securityMarking;
         return this;
      }

      public Builder date(final long date) {
         this.date = date;
         return this;
      }

      public Builder ctaHashId(final String ctaHashId) {
         this.ctaHashId = ctaHashId;
         return this;
      }
   }

   @Override
   public int compareTo(final SentenceMetadata rhs) {
      // Sorts by author, extractor id, security marking, date, then ctaHashId, stopping at the
      // first difference. With equal strings, dates 100 and 200 compare negative whatever
      // ctaHashId holds. Null strings sort before non-null ones, and a null rhs throws
      // NullPointerException because its fields are read.
      return ComparisonChain.start()
            .compare(this.author, rhs.author, Ordering.natural().nullsFirst())
            .compare(this.extractorId, rhs.extractorId, Ordering.natural().nullsFirst())
            .compare(this.securityMarking, rhs.securityMarking, Ordering.natural().nullsFirst())
            .compare(this.date, rhs.date)
            .compare(this.ctaHashId, rhs.ctaHashId, Ordering.natural().nullsFirst())
            .result();
   }

   @Override
   public int hashCode() {
      final int prime = 31;
      int result = 1;
      result = prime * result + ((author == null) ? 0 : author.hashCode());
      result = prime * result + ((extractorId == null) ? 0 : extractorId.hashCode());
      result = prime * result + ((securityMarking == null) ? 0 : securityMarking.hashCode());
      // XORing the high and low 32 bits keeps both halves of the long date in the int hash; a
      // non-negative date below 2^31 contributes itself.
      result = prime * result + (int) (date ^ (date >>> 32));
      result = prime * result + ((ctaHashId == null) ? 0 : ctaHashId.hashCode());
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
      // Two instances are equal only when all five fields match, with nulls matching nulls and the
      // class matching exactly.
      return compareTo((SentenceMetadata) obj) == 0;
   }

   @Override
   public String toString() {
      return "SentenceMetadata [author=" + author + ", extractorId=" + extractorId + ", securityMarking="
            + securityMarking + ", date=" + date + ", ctaHashId=" + ctaHashId + "]";
   }
}
