/*
 * Pairs a term key with the column family hash it was stored under, built through the Builder's
 * chained setters and build(). Ordering compares the hash string first and the term key second.
 * equals is defined through that ordering, and hashCode mixes the same two fields.
 */
package mil.peldaren.inscom.iep.domain.model.sentence;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;
import mil.peldaren.inscom.iep.domain.model.terms.TermKey;

/**
 * A term found in a sentence: the term's key and the column family (term hash) it was stored
 * under.
 */
public class SentenceTermId implements BaseDTO<SentenceTermId> {

   private static final long serialVersionUID = 1L;

   private String termColumnFamilyHash;
   private TermKey termId;

   private SentenceTermId(final Builder builder) {
      this.termColumnFamilyHash = builder.termColumnFamilyHash;
      this.termId = builder.termId;
   }

   public static class Builder {

      private String termColumnFamilyHash;
      private TermKey termId;

      private Builder() {
      }

      public static Builder newBuilder() {
         return new Builder();
      }

      /**
       * Nothing is validated; an unset field stays null.
       */
      public SentenceTermId build() {
         return new SentenceTermId(this);
      }

      public Builder termColumnFamilyHash(final String termColumnFamilyHash) {
         this.termColumnFamilyHash = termColumnFamilyHash;
         return this;
      }

      public Builder termId(final TermKey termId) {
         this.termId = termId;
         return this;
      }
   }

   @Override
   public int compareTo(final SentenceTermId rhs) {
      // The term key only breaks ties between equal hashes. Null values of either field sort
      // first, and a null rhs throws NullPointerException.
      return ComparisonChain.start()
            .compare(this.termColumnFamilyHash, rhs.termColumnFamilyHash, Ordering.natural().nullsFirst())
            .compare(this.termId, rhs.termId, Ordering.<TermKey>natural().nullsFirst())
            .result();
   }

   @Override
   public int hashCode() {
      final int prime = 31;
      int result = 1;
      // A null field contributes 0, so an instance with both fields null hashes to 31*(31*1+0)+0 =
      // 961.
      result = prime * result + ((termColumnFamilyHash == null) ? 0 : termColumnFamilyHash.hashCode());
      result = prime * result + ((termId == null) ? 0 : termId.hashCode());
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
      // Two instances are equal when both fields compare as zero under these orderings.
      return compareTo((SentenceTermId) obj) == 0;
   }

   @Override
   public String toString() {
      return "SentenceTermId [termColumnFamilyHash=" + termColumnFamilyHash + ", termId=" + termId + "]";
   }
}
