/*
 * Holds one taxonomy concept as a key plus four parts: elements, metadata, search metadata and
 * origin metadata. The key carries a RowKey annotation and each part carries a ColumnFamily
 * annotation. Instances come from a newBuilder() chain ending in build(), which copies the
 * builder's five references into a new Concept. After that, the public setters can still change
 * any field. equals and hashCode use all five fields, and compareTo orders by key first and then
 * by the four parts with nulls first.
 */
package mil.peldaren.inscom.iep.domain.model;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import mil.peldaren.inscom.iep.aa.model.serialization.ConceptKeyStringSerializer;
import mil.peldaren.inscom.iep.domain.model.annotation.ColumnFamily;
import mil.peldaren.inscom.iep.domain.model.annotation.RowKey;
import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;
import mil.peldaren.inscom.iep.domain.model.concept.ConceptElements;
import mil.peldaren.inscom.iep.domain.model.concept.ConceptKey;
import mil.peldaren.inscom.iep.domain.model.concept.ConceptMetadata;
import mil.peldaren.inscom.iep.domain.model.concept.ConceptMetadataOrigin;
import mil.peldaren.inscom.iep.domain.model.concept.ConceptMetadataSearch;

/**
 * A "Concept" representing a taxonomy concept e.g. category or entity
 *
 *
 */
public class Concept implements BaseDTO<Concept> {

   private static final long serialVersionUID = 1L;

   /**
    * The key is the only field tagged with RowKey, naming ConceptKeyStringSerializer. The other
    * four fields each carry a ColumnFamily name instead.
    */
   @RowKey(ConceptKeyStringSerializer.class)
   private ConceptKey key;

   @ColumnFamily("ELEMENTS")
   private ConceptElements elements;

   @ColumnFamily("METADATA")
   private ConceptMetadata metadata;

   @ColumnFamily("METADATA_SEARCH")
   private ConceptMetadataSearch metadataSearch;

   @ColumnFamily("METADATA_ORIGIN")
   private ConceptMetadataOrigin metadataOrigin;

   /**
    * Private constructor used by other constructors to common initialize values
    */
   private Concept() {}

   /**
    * Reached only through Builder.build(). It chains to the private no-arg constructor and then
    * copies the builder's five references, so the new Concept shares those objects with the
    * builder. Later builder calls change only the builder's own fields.
    */
   private Concept(final Builder builder) {
      this();
      this.key = builder.key;
      this.elements = builder.elements;
      this.metadata = builder.metadata;
      this.metadataOrigin = builder.metadataOrigin;
      this.metadataSearch = builder.metadataSearch;
   }
   
   /**
    * Get key
    * @return
    */
   public ConceptKey getKey() {
      return key;
   }

   /**
    * Get Concept elements
    * @return
    */
   public ConceptElements getElements() {
      return elements;
   }

   /**
    * Get Concept metadata
    * @return
    */
   public ConceptMetadata getMetadata() {
      return metadata;
   }

   /**
    * Get Concept metadata for search
    * @return
    */
   public ConceptMetadataSearch getMetadataSearch() {
      return metadataSearch;
   }

   /**
    * Get origin metadata
    * @return
    */
   public ConceptMetadataOrigin getMetadataOrigin() {
      return metadataOrigin;
   }

   @Override
   public int compareTo(final Concept o) {
      // A null argument sorts before any Concept, so comparing against null yields 1.
      if (o == null) {
         return 1;
      }

      // Comparison stops at the first field that differs. The key decides first, and only on equal
      // keys do elements, metadata, metadataOrigin and metadataSearch break ties, in that order.
      // Those four use nullsFirst, so a missing part sorts before a present one; the key is
      // compared by its own natural ordering with no null comparator.
      return ComparisonChain.start()
            .compare(key, o.key)
            .compare(elements, o.elements, Ordering.natural().nullsFirst())
            .compare(metadata, o.metadata, Ordering.natural().nullsFirst())
            .compare(metadataOrigin, o.metadataOrigin, Ordering.natural().nullsFirst())
            .compare(metadataSearch, o.metadataSearch, Ordering.natural().nullsFirst())
            .result();
   }

   @Override
   public int hashCode() {
      // Standard multiplier-31 combination over all five fields, with null counting as 0. With
      // every field null the result is 1 multiplied by 31 five times, which is 28629151. Because
      // the setters can change these fields, a Concept must not be changed while it is held in a
      // hash-based collection.
      final int prime = 31;
      int result = 1;
      result = prime * result + ((elements == null) ? 0 : elements.hashCode());
      result = prime * result + ((key == null) ? 0 : key.hashCode());
      result = prime * result + ((metadata == null) ? 0 : metadata.hashCode());
      result = prime * result + ((metadataOrigin == null) ? 0 : metadataOrigin.hashCode());
      result = prime * result + ((metadataSearch == null) ? 0 : metadataSearch.hashCode());
      return result;
   }

   @Override
   public boolean equals(final Object obj) {
      if (this == obj) {
         return true;
      }
      if (obj == null) {
         return false;
      }
      // Requires an exact class match, so an instance of a subclass never equals a plain Concept,
      // which keeps equals symmetric.
      if (getClass() != obj.getClass()) {
         return false;
      }
      final Concept other = (Concept) obj;
      // Each field is compared null-safely: two nulls match, one null fails, and otherwise the
      // field's own equals decides. These are the same five fields hashed above, so equal Concepts
      // share a hash code.
      if (elements == null) {
         if (other.elements != null) {
            return false;
         }
      } else if (!elements.equals(other.elements)) {
         return false;
      }
      if (key == null) {
         if (other.key != null) {
            return false;
         }
      } else if (!key.equals(other.key)) {
         return false;
      }
      if (metadata == null) {
         if (other.metadata != null) {
            return false;
         }
      } else if (!metadata.equals(other.metadata)) {
         return false;
      }
      if (metadataOrigin == null) {
         if (other.metadataOrigin != null) {
            return false;
         }
      } else if (!metadataOrigin.equals(other.metadataOrigin)) {
         return false;
      }
      if (metadataSearch == null) {
         if (other.metadataSearch != null) {
            return false;
         }
      } else if (!metadataSearch.equals(other.metadataSearch)) {
         return false;
      }
      return true;
   }

   /**
    * Create a builder which can be used to construct an instance of Concept
    * @return new Builder for Concept
    */
   public static final Builder newBuilder() {
      return new Builder();
   }

   /**
    * Internal builder class
    * @see Concept
    *
    */
   public static final class Builder {

      /**
       * Builder fields start null, so any setter left uncalled leaves that part null in the built
       * Concept.
       */
      private ConceptKey key;
      private ConceptElements elements;
      private ConceptMetadata metadata;
      private ConceptMetadataSearch metadataSearch;
      private ConceptMetadataOrigin metadataOrigin;

      /**
       * Set concept key
       * @param key
       * @return internal builder
       */
      public Builder key(final ConceptKey key) {
         this.key = key;
         return this;
      }

      /**
       * Set concept elements
       * @param elements
       * @return internal builder
       */
      public Builder elements(final ConceptElements elements) {
         this.elements = elements;
         return this;
      }

      /**
       * Set concept metadata
       * @param metadata
       * @return internal builder
       */
      public Builder metadata(final ConceptMetadata metadata) {
         this.metadata = metadata;
         return this;
      }

      /**
       * Set concept metadata for searches
       * @param metadataSearch
       * @return internal builder
       */
      public Builder metadataSearch(final ConceptMetadataSearch metadataSearch) {
         this.metadataSearch = metadataSearch;
         return this;
      }

      /**
       * Set concept origin metadata
       * @param metadataOrigin
       * @return internal builder
       */
      public Builder metadataOrigin(final ConceptMetadataOrigin metadataOrigin) {
         this.metadataOrigin = metadataOrigin;
         return this;
      }

      /**
       * Build an actual instance of Concept
       * @return instance of Concept
       */
      public Concept build() {
         // Each call creates a fresh Concept from the current builder values, so one builder can
         // produce several instances.
         return new Concept(this);
      }
   }
   
   /**
    * The setters make a built Concept mutable. Each replaces one field with no null check and can
    * change the results of equals, hashCode and compareTo.
    */
   public void setKey(final ConceptKey key) {   
      this.key = key;
   }

   public void setElements(final ConceptElements elements) {
      this.elements = elements;
   }

   public void setMetadata(final ConceptMetadata metadata) {   
      this.metadata = metadata;
   }

   public void setMetadataSearch(final ConceptMetadataSearch metadataSearch) {
      this.metadataSearch = metadataSearch;
   }

   public void setMetadataOrigin(final ConceptMetadataOrigin metadataOrigin) {
      this.metadataOrigin = metadataOrigin;
   }
}
