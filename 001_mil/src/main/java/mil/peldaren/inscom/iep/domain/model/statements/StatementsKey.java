/*
 * Identifies one statement by three parts: the subject term key, the object term key and the
 * predicate key. Instances come only from the builder, and Statement.getKey builds a fresh one
 * from its parts on each call. compareTo, equals and hashCode all use exactly these three fields,
 * and each part may be null.
 */
package mil.peldaren.inscom.iep.domain.model.statements;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;
import mil.peldaren.inscom.iep.domain.model.predicate.PredicateKey;
import mil.peldaren.inscom.iep.domain.model.terms.TermKey;

public class StatementsKey implements BaseDTO<StatementsKey> {

   private static final long serialVersionUID = 1L;

   private TermKey subjectTerm;
   private TermKey objectTerm;
   private PredicateKey predicate;

   /**
    * Leaves all three parts null.
    */
   @SuppressWarnings("unused")
   private StatementsKey() {
   }

   /**
    * Copies the builder's references as they are now, so later builder calls do not change this
    * key, and any part left unset stays null.
    */
   private StatementsKey(final Builder builder) {
      this.subjectTerm = builder.subjectTerm;
      this.objectTerm = builder.objectTerm;
      this.predicate = builder.predicate;
   }
   
   public static Builder newBuilder() {
      return new Builder();
   }

   public static class Builder {
      
      private TermKey subjectTerm;
      private TermKey objectTerm;
      private PredicateKey predicate;

      /**
       * Each call makes a new key from the current values, so one builder can be changed and built
       * again.
       */
      public StatementsKey build() {
         return new StatementsKey(this);
      }
      
      public Builder subjectTerm(final TermKey subjectTerm) {
         this.subjectTerm = subjectTerm;
         return this;
      }
      
      public Builder objectTerm(final TermKey objectTerm) {
         this.objectTerm = objectTerm;
         return this;
      }
      
      public Builder predicate(final PredicateKey predicate) {
         this.predicate = predicate;
         return this;
      }
   }

   public TermKey getSubjectTerm() {
      return subjectTerm;
   }

   public TermKey getObjectTerm() {
      return objectTerm;
   }

   public PredicateKey getPredicate() {
      return predicate;
   }

   @Override
   public int compareTo(final StatementsKey rhs) {
      // Sorts by subject, then object, then predicate, with nulls first: a key with a null subject
      // sorts before any key that has one. rhs must not be null.
      return ComparisonChain.start()
            .compare(this.subjectTerm, rhs.subjectTerm, Ordering.<TermKey>natural().nullsFirst())
            .compare(this.objectTerm, rhs.objectTerm, Ordering.<TermKey>natural().nullsFirst())
            .compare(this.predicate, rhs.predicate, Ordering.<PredicateKey>natural().nullsFirst())
            .result();
   }

   @Override
   public int hashCode() {
      final int prime = 31;
      int result = 1;
      // Combines object, predicate and subject in that order, with 0 for a null part. Keys that
      // are equal under equals therefore get the same hash.
      result = prime * result + ((objectTerm == null) ? 0 : objectTerm.hashCode());
      result = prime * result + ((predicate == null) ? 0 : predicate.hashCode());
      result = prime * result + ((subjectTerm == null) ? 0 : subjectTerm.hashCode());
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
      final StatementsKey other = (StatementsKey) obj;
      // Compares each part null-safely, so two null parts count as equal.
      if (objectTerm == null) {
         if (other.objectTerm != null) {
            return false;
         }
      }
      else if (!objectTerm.equals(other.objectTerm)) {
         return false;
      }
      if (predicate == null) {
         if (other.predicate != null) {
            return false;
         }
      }
      else if (!predicate.equals(other.predicate)) {
         return false;
      }
      if (subjectTerm == null) {
         if (other.subjectTerm != null) {
            return false;
         }
      }
      else if (!subjectTerm.equals(other.subjectTerm)) {
         return false;
      }
      return true;
   }

   @Override
   public String toString() {
      return "StatementsKey [subjectTerm=" + subjectTerm + ", objectTerm=" + objectTerm + ", predicate="
            + predicate + "]";
   }
}
