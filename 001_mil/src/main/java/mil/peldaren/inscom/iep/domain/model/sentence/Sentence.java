/*
 * Value object for one sentence row, built only through its nested Builder, whose chained setters
 * collect the key, data, metadata and term list before build() hands them to the private
 * constructor. The class has no setters or getters. Ordering, equality and hashing all walk the
 * same four parts in the same order. equals is defined through compareTo, so two sentences are
 * equal exactly when each part compares as zero.
 */
package mil.peldaren.inscom.iep.domain.model.sentence;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import java.util.List;

import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;

/**
 * One sentence row: its key, its "Data" and "Metadata" families and the terms found in it. The
 * term list is held as passed, not copied.
 */
public class Sentence implements BaseDTO<Sentence> {

   private static final long serialVersionUID = 1L;

   private SentenceKey sentenceKey;
   private SentenceData sentenceData;
   private SentenceMetadata sentenceMetadata;
   private List<SentenceTermId> termIds;

   /**
    * Reads the builder's values once, so builder calls made after build() do not change this
    * sentence.
    */
   private Sentence(final Builder builder) {
      this.sentenceKey = builder.sentenceKey;
      this.sentenceData = builder.sentenceData;
      this.sentenceMetadata = builder.sentenceMetadata;
      this.termIds = builder.termIds;
   }

   public static class Builder {

      private SentenceKey sentenceKey;
      private SentenceData sentenceData;
      private SentenceMetadata sentenceMetadata;
      private List<SentenceTermId> termIds;

      private Builder() {
      }

      public static Builder newBuilder() {
         return new Builder();
      }

      /**
       * Performs no checks; any part never set stays null, which the null-first orderings in
       * compareTo accept.
       */
      public Sentence build() {
         return new Sentence(this);
      }

      public Builder sentenceKey(final SentenceKey sentenceKey) {
         this.sentenceKey = sentenceKey;
         return this;
      }

      public Builder sentenceData(final SentenceData sentenceData) {
         this.sentenceData = sentenceData;
         return this;
      }

      public Builder sentenceMetadata(final SentenceMetadata sentenceMetadata) {
         this.sentenceMetadata = sentenceMetadata;
         return this;
      }

      public Builder termIds(final List<SentenceTermId> termIds) {
         this.termIds = termIds;
         return this;
      }
   }

   @Override
   public int compareTo(final Sentence rhs) {
      // ComparisonChain stops at the first non-zero step, so later parts only break ties, and a
      // null part sorts before a non-null one. Term lists compare element by element, with a
      // prefix sorting first, e.g. [t1] before [t1, t2]. rhs itself is dereferenced, so
      // compareTo(null) throws NullPointerException.
      return ComparisonChain.start()
            .compare(this.sentenceKey, rhs.sentenceKey, Ordering.<SentenceKey>natural().nullsFirst())
            .compare(this.sentenceData, rhs.sentenceData, Ordering.<SentenceData>natural().nullsFirst())
            .compare(this.sentenceMetadata, rhs.sentenceMetadata, Ordering.<SentenceMetadata>natural().nullsFirst())
            .compare(this.termIds, rhs.termIds, Ordering.<SentenceTermId>natural().lexicographical().nullsFirst())
            .result();
   }

   @Override
   public int hashCode() {
      final int prime = 31;
      int result = 1;
      // A null part adds 0, and the term list's hash follows the List contract, so it depends on
      // element order.
      result = prime * result + ((sentenceKey == null) ? 0 : sentenceKey.hashCode());
      result = prime * result + ((sentenceData == null) ? 0 : sentenceData.hashCode());
      result = prime * result + ((sentenceMetadata == null) ? 0 : sentenceMetadata.hashCode());
      result = prime * result + ((termIds == null) ? 0 : termIds.hashCode());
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
      return compareTo((Sentence) obj) == 0;
   }

   @Override
   public String toString() {
      return "Sentence [sentenceKey=" + sentenceKey + ", sentenceData=" + sentenceData + ", sentenceMetadata="
            + sentenceMetadata + ", termIds=" + termIds + "]";
   }
}
