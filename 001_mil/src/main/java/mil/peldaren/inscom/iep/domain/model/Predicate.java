/*
 * Groups a predicate's row key with its three column-family parts (properties, metadata and origin
 * metadata) into one DTO. The only constructor is private, so instances come only from the
 * Builder, and nothing in the class changes a field afterwards. compareTo orders by the parts' own
 * compareTo, while equals and hashCode use the parts' equals and hashCode. The two therefore agree
 * only as far as each part's equals agrees with its compareTo.
 */
package mil.peldaren.inscom.iep.domain.model;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import mil.peldaren.inscom.iep.aa.model.serialization.PredicateKeyStringSerializer;
import mil.peldaren.inscom.iep.domain.model.annotation.ColumnFamily;
import mil.peldaren.inscom.iep.domain.model.annotation.RowKey;
import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;
import mil.peldaren.inscom.iep.domain.model.predicate.PredicateKey;
import mil.peldaren.inscom.iep.domain.model.predicate.PredicateMetadata;
import mil.peldaren.inscom.iep.domain.model.predicate.PredicateMetadataOrigin;
import mil.peldaren.inscom.iep.domain.model.predicate.PredicateProperties;

/**
 * A "Predicate" naming a relation between two terms, e.g. instance-of
 *
 */
public class Predicate implements BaseDTO<Predicate> {

   private static final long serialVersionUID = 1L;

   /**
    * The key is the row key, written through PredicateKeyStringSerializer. Each of the other three
    * fields maps to the column family named in its annotation; the mapper reads them through the
    * getters.
    */
   @RowKey(PredicateKeyStringSerializer.class)
   private PredicateKey key;

   @ColumnFamily("PROPERTIES")
   private PredicateProperties properties;

   @ColumnFamily("METADATA")
   private PredicateMetadata metadata;

   @ColumnFamily("METADATA_ORIGIN")
   private PredicateMetadataOrigin metadataOrigin;

   /**
    * Copies the four references from the Builder; any part that was not set is null.
    */
   private Predicate(final Builder builder) {
      this.key = builder.key;
      this.properties = builder.properties;
      this.metadata = builder.metadata;
      this.metadataOrigin = builder.metadataOrigin;
   }

   /**
    * Returns the held key itself, so any change made to that object shows in this Predicate's
    * hashCode and compareTo.
    */
   public PredicateKey getKey() {
      return key;
   }

   public PredicateProperties getProperties() {
      return properties;
   }

   public PredicateMetadata getMetadata() {
      return metadata;
   }

   public PredicateMetadataOrigin getMetadataOrigin() {
      return metadataOrigin;
   }

   @Override
   public int compareTo(final Predicate o) {
      if (o == null) {
         return 1;
      }

      // The key decides first, then properties, metadata and origin metadata, with a null part
      // placed before any set one. So a Predicate with no key sorts before every keyed one.
      return ComparisonChain.start()
            .compare(key, o.key, Ordering.natural().nullsFirst())
            .compare(properties, o.properties, Ordering.natural().nullsFirst())
            .compare(metadata, o.metadata, Ordering.natural().nullsFirst())
            .compare(metadataOrigin, o.metadataOrigin, Ordering.natural().nullsFirst())
            .result();
   }

   @Override
   public int hashCode() {
      // Folds the parts in the order key, metadata, origin, properties, with a null part adding 0;
      // if all four are null, the result is 31^4 = 923521.
      final int prime = 31;
      int result = 1;
      result = prime * result + ((key == null) ? 0 : key.hashCode());
      result = prime * result + ((metadata == null) ? 0 : metadata.hashCode());
      result = prime * result + ((metadataOrigin == null) ? 0 : metadataOrigin.hashCode());
      result = prime * result + ((properties == null) ? 0 : properties.hashCode());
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
      if (getClass() != obj.getClass()) {
         return false;
      }
      // Checks key, metadata, origin and properties in turn, treating two null parts as equal, and
      // returns false at the first difference.
      final Predicate other = (Predicate) obj;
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
      if (properties == null) {
         if (other.properties != null) {
            return false;
         }
      } else if (!properties.equals(other.properties)) {
         return false;
      }
      return true;
   }

   @Override
   public String toString() {
      return "Predicate [key=" + key + ", properties=" + properties + ", metadata=" + metadata
            + ", metadataOrigin=" + metadataOrigin + "]";
   }

   /**
    * Create a builder which can be used to construct an instance of Predicate
    * @return new Builder for Predicate
    */
   public static final Builder newBuilder() {
      // Each call gives a fresh Builder with all four parts null.
      return new Builder();
   }

   /**
    * Internal builder class
    * @see Predicate
    *
    */
   public static final class Builder {

      /**
       * No part is required; build() passes nulls through without checking.
       */
      private PredicateKey key;
      private PredicateProperties properties;
      private PredicateMetadata metadata;
      private PredicateMetadataOrigin metadataOrigin;

      public Builder key(final PredicateKey key) {
         this.key = key;
         return this;
      }

      public Builder properties(final PredicateProperties properties) {
         this.properties = properties;
         return this;
      }

      public Builder metadata(final PredicateMetadata metadata) {
         this.metadata = metadata;
         return this;
      }

      public Builder metadataOrigin(final PredicateMetadataOrigin metadataOrigin) {
         this.metadataOrigin = metadataOrigin;
         return this;
      }

      /**
       * Each call makes a new Predicate that shares the Builder's current part references.
       */
      public Predicate build() {
         return new Predicate(this);
      }
   }
}
