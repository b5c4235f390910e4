/*
 * A Builder starts from the key and accumulates statements and child objects in call order. The
 * built object holds the builder's own list instances rather than copies. Ordering compares the
 * key, then the marking, then the two lists element by element. Equality and hashing use all four
 * fields, so both recurse through every nested child object.
 */
package mil.peldaren.inscom.iep.domain.model.objects;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Lists;
import com.google.common.collect.Ordering;

import java.util.List;

import mil.peldaren.inscom.iep.domain.model.SecurityMarked;
import mil.peldaren.inscom.iep.domain.model.Statement;
import mil.peldaren.inscom.iep.domain.model.Term;
import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;
import mil.peldaren.inscom.iep.domain.model.base.DTOBuilder;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * A collection of statements identified by an object key, with optional child objects and a
 * security marking.
 */
public class GenericObject implements BaseDTO<GenericObject>, SecurityMarked {

   private static final long serialVersionUID = 2L;

   private Term objectKey;
   private List<Statement> statements;
   private String securityMarking;
   /**
    * The initializer matters only for the no-argument constructor; the builder constructor
    * replaces it with the builder's list.
    */
   private List<GenericObject> childObjects = Lists.newArrayList();

   /**
    * Leaves statements null and childObjects empty; equals and hashCode both handle the null.
    */
   @SuppressWarnings("unused")
   private GenericObject() {
   }

   /**
    * Assigns the builder's lists by reference. Calls such as addStatement made on the same builder
    * after build therefore also change this object, and two objects built from one builder share
    * their lists.
    */
   private GenericObject(final Builder builder) {
      super();
      this.objectKey = builder.objectKey;
      this.statements = builder.statements;
      this.childObjects = builder.childObjects;
      this.securityMarking = builder.securityMarking;
   }

   /**
    * The key is fixed when the builder is created, and no builder method changes it.
    */
   public static final Builder newBuilder(Term objectKey) {
      return new Builder(objectKey);
   }

   public static class Builder implements DTOBuilder<GenericObject> {

      private Term objectKey;
      private List<Statement> statements = Lists.newArrayList();
      private String securityMarking;
      private List<GenericObject> childObjects = Lists.newArrayList();

      private Builder(final Term objectKey) {
         this.objectKey = objectKey;
      }

      public GenericObject build() {
         return new GenericObject(this);
      }

      public Builder securityMarking(final String securityMarking) {
         this.securityMarking = securityMarking;
         return this;
      }

      /**
       * Adds statements in call order and keeps duplicates; list order affects equals, hashCode
       * and compareTo.
       */
      public Builder addStatement(final Statement statement) {
         this.statements.add(statement);
         return this;
      }
      
      public Builder addChildObject(final GenericObject childObject) {
         this.childObjects.add(childObject);
         return this;
      }
      
      /**
       * Appends every entry of the given list; a null list throws NullPointerException from
       * addAll.
       */
      public Builder addAllStatements(final List<Statement> statements) {
         this.statements.addAll(statements);
         return this;
      }

      public Builder addAllChildObjects(final List<GenericObject> childObjects) {
         this.childObjects.addAll(childObjects);
         return this;
      }
      
      public Term getObjectKey() {
         return objectKey;
      }

      public List<Statement> getStatements() {
         return statements;
      }

      public String getSecurityMarking() {
         return securityMarking;
      }

      public List<GenericObject> getChildObjects() {
         return childObjects;
      }
      
   }

   public Term getObjectKey() {
      return objectKey;
   }

   public List<Statement> getStatements() {
      return statements;
   }

   /**
    * Returns the child object list itself, so changes made through it alter this object.
    */
   public List<GenericObject> getGenericObjects() {
      return childObjects;
   }

   public String getSecurityMarking() {
      return securityMarking;
   }

   @Override
   public int compareTo(final GenericObject o) {
      // Compares keys first by their natural order, then the marking with null first, then
      // statements and children lexicographically. Lexicographic order goes element by element
      // until a difference, and a list that is a prefix of the other sorts first, so [s1] precedes
      // [s1, s2]. Comparing children recurses into each child's compareTo.
      return ComparisonChain.start().compare(objectKey, o.objectKey)
            .compare(securityMarking, o.securityMarking, Ordering.<String>natural().nullsFirst())
            .compare(statements, o.statements, Ordering.<Statement>natural().lexicographical())
            .compare(childObjects, o.childObjects, Ordering.<GenericObject>natural().lexicographical())
            .result();
   }

   @Override
   public String toString() {
      return new ToStringBuilder(this).append("objectKey", objectKey).append("statements", statements)
            .append("objects", childObjects).append("securityMarking", securityMarking).toString();
   }

   @Override
   public int hashCode() {
      final int prime = 31;
      int result = 1;
      result = prime * result + ((objectKey == null) ? 0 : objectKey.hashCode());
      // The list hash combines every child's hashCode, so hashing walks the whole tree of nested
      // objects.
      result = prime * result + ((childObjects == null) ? 0 : childObjects.hashCode());
      result = prime * result + ((securityMarking == null) ? 0 : securityMarking.hashCode());
      result = prime * result + ((statements == null) ? 0 : statements.hashCode());
      return result;
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj)
         return true;
      if (obj == null) {
         return false;
      }
      // Requires the exact same class, so a subclass instance never equals a GenericObject.
      if (getClass() != obj.getClass()) {
         return false;
      }
      final GenericObject other = (GenericObject) obj;
      if (objectKey == null) {
         if (other.objectKey != null) {
            return false;
         }
      }
      else if (!objectKey.equals(other.objectKey)) {
         return false;
      }
      if (childObjects == null) {
         if (other.childObjects != null) {
            return false;
         }
      }
      else if (!childObjects.equals(other.childObjects)) {
         return false;
      }
      if (securityMarking == null) {
         if (other.securityMarking != null) {
            return false;
         }
      }
      else if (!securityMarking.equals(other.securityMarking)) {
         return false;
      }
      if (statements == null) {
         if (other.statements != null) {
            return false;
         }
      }
      else if (!statements.equals(other.statements)) {
         return false;
      }
      return true;
   }


}
