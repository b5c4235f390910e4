/*
 * Represents a directed link from a subject concept, through a predicate, to an object concept,
 * with a security marking string exposed through SecurityMarked. newBuilder(subjectKey) starts a
 * Builder that already holds the subject; the other setters chain, and build() passes the four
 * values to the full-arg constructor. All four fields take part in equals, hashCode, compareTo and
 * toString, so the same triple under two different markings counts as two distinct associations.
 * Public setters leave the object mutable after it is built.
 */
package mil.peldaren.inscom.iep.domain.model;

import com.google.common.collect.ComparisonChain;

import mil.peldaren.inscom.iep.aa.model.serialization.ConceptKeyStringSerializer;
import mil.peldaren.inscom.iep.domain.model.annotation.RowKey;
import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;
import mil.peldaren.inscom.iep.domain.model.concept.ConceptKey;
import mil.peldaren.inscom.iep.domain.model.predicate.PredicateKey;

/**
 * Model object to represent a concept association
 *
 *
 */
public class ConceptAssociation implements BaseDTO<ConceptAssociation>, SecurityMarked {

   private static final long serialVersionUID = -6767668791910318792L;

   /**
    * Only the subject concept carries the RowKey annotation; the relationship, object and marking
    * have none.
    */
   @RowKey(ConceptKeyStringSerializer.class)
   private ConceptKey subjectConcept;
   private PredicateKey relationship;
   private ConceptKey objectConcept;

   private String securityMarking;

   /**
    * Private constructor for other constructors to call;
    */
   private ConceptAssociation() {
   }

   /**
    * Full arg constructor
    * @param subjectConcept
    * @param relationship
    * @param objectConcept
    * @param securityMarking
    */
   private ConceptAssociation(final ConceptKey subjectConcept, final PredicateKey relationship, final ConceptKey objectConcept, final String securityMarking) {
      // Assigns the four values exactly as given, nulls included; no argument is checked.
      this();
      this.subjectConcept = subjectConcept;
      this.relationship = relationship;
      this.objectConcept = objectConcept;
      this.securityMarking = securityMarking;
   }

   private ConceptAssociation(final Builder builder) {
      this(builder.subjectConcept, builder.relationship, builder.objectConcept, builder.securityMarking);
   }

   /**
    * Builder factory method new Builder
    * @param subjectKey
    * @return new Builder for ConceptAssociation
    */
   public static Builder newBuilder(final ConceptKey subjectKey) {
      return new Builder(subjectKey);
   }

   @Override
   public int compareTo(final ConceptAssociation o) {
      // Orders by subject, then relationship, then object, then marking, stopping at the first
      // difference. Each field is compared by its own natural ordering with no null comparator,
      // unlike the nullsFirst parts in Concept.
      return ComparisonChain.start()
            .compare(subjectConcept, o.subjectConcept)
            .compare(relationship, o.relationship)
            .compare(objectConcept, o.objectConcept)
            .compare(securityMarking, o.securityMarking)
            .result();
   }

   /**
    * Builder internal class for ConceptAssociation
    *
    */
   public static final class Builder {

      private ConceptKey subjectConcept;
      private PredicateKey relationship;
      private ConceptKey objectConcept;

      private String securityMarking;

      /**
       * The subject is taken at construction, so every builder starts with it. subjectConcept(...)
       * can replace it later, and the relationship, object and marking stay null until set.
       */
      public Builder(final ConceptKey subjectKey) {
         this.subjectConcept = subjectKey;
      }

      public Builder subjectConcept(final ConceptKey subjectConcept) {
         this.subjectConcept = subjectConcept;
         return this;
      }

      public Builder relationship(final PredicateKey relationship) {
         this.relationship = relationship;
         return this;
      }

      public Builder objectConcept(final ConceptKey objectConcept) {
         this.objectConcept = objectConcept;
         return this;
      }

      public Builder securityMarking(final String securityMarking) {
         this.securityMarking = securityMarking;
         return this;
      }

      public ConceptAssociation build() {
         // Passes the current builder values straight to the full-arg constructor, so repeated
         // calls give separate but equal associations.
         return new ConceptAssociation(subjectConcept, relationship, objectConcept, securityMarking);
      }

   }

   @Override
   public String getSecurityMarking() {
      return securityMarking;
   }

   public ConceptKey getSubjectConcept() {
      return subjectConcept;
   }

   public void setSubjectConcept(ConceptKey subjectConcept) {
      this.subjectConcept = subjectConcept;
   }

   public PredicateKey getRelationship() {
      return relationship;
   }

   public void setRelationship(PredicateKey relationship) {
      this.relationship = relationship;
   }

   public ConceptKey getObjectConcept() {
      return objectConcept;
   }

   public void setObjectConcept(ConceptKey objectConcept) {
      this.objectConcept = objectConcept;
   }

   public void setSecurityMarking(String securityMarking) {
      this.securityMarking = securityMarking;
   }

   @Override
   public int hashCode() {
      // Combines object, relationship, marking and subject with multiplier 31, with null counting
      // as 0. With all four null the result is 31 raised to the fourth power, which is 923521.
      final int prime = 31;
      int result = 1;
      result = prime * result + ((objectConcept == null) ? 0 : objectConcept.hashCode());
      result = prime * result + ((relationship == null) ? 0 : relationship.hashCode());
      result = prime * result + ((securityMarking == null) ? 0 : securityMarking.hashCode());
      result = prime * result + ((subjectConcept == null) ? 0 : subjectConcept.hashCode());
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
      // Requires the exact same class, then compares the same four fields null-safely: two nulls
      // match and one null fails.
      if (getClass() != obj.getClass()) {
         return false;
      }
      ConceptAssociation other = (ConceptAssociation) obj;
      if (objectConcept == null) {
         if (other.objectConcept != null) {
            return false;
         }
      } else if (!objectConcept.equals(other.objectConcept)) {
         return false;
      }
      if (relationship == null) {
         if (other.relationship != null) {
            return false;
         }
      } else if (!relationship.equals(other.relationship)) {
         return false;
      }
      if (securityMarking == null) {
         if (other.securityMarking != null) {
            return false;
         }
      } else if (!securityMarking.equals(other.securityMarking)) {
         return false;
      }
      if (subjectConcept == null) {
         if (other.subjectConcept != null) {
            return false;
         }
      } else if (!subjectConcept.equals(other.subjectConcept)) {
         return false;
      }
      return true;
   }

   @Override
   public String toString() {
      // Concatenates each field's own toString, and a null field prints as null.
      return "ConceptAssociation [subjectConcept=" + subjectConcept + ", relationship=" + relationship
            + ", objectConcept=" + objectConcept + ", securityMarking=" + securityMarking + "]";
   }

}
