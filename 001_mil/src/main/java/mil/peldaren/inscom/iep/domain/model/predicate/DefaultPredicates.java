/*
 * Defines six shared Predicate constants that all sit in one model namespace and differ only in
 * their predicate label. Each is built from the four value objects of this package, a
 * PredicateKey, a PredicateProperties, a PredicateMetadata and a PredicateMetadataOrigin, which
 * are passed to the Predicate builder in that order. The constants are created once, in
 * declaration order, when the class is initialised.
 */
package mil.peldaren.inscom.iep.domain.model.predicate;

import java.io.Serializable;

import mil.peldaren.inscom.iep.domain.model.Predicate;
import mil.peldaren.inscom.iep.domain.model.artifact.ArtifactKey;

public final class DefaultPredicates implements Serializable {
  private static final long serialVersionUID = 2090695612805992583L;
  
  /**
   * Every constant below uses this string in three places: as the key's model label, as the
   * metadata author and inside the origin artifact key. It is already lower case, so the key
   * builder's lower-casing leaves it unchanged, and getModelLabel() on these keys returns exactly
   * this string.
   */
  public static final String NAMESPACE = "urn:mil.peldaren.inscom.ucd";
  /**
   * All six constants share the same properties: cardinality 2, functional, and neither symmetric
   * nor transitive. The key builder lower-cases labels, so a key built elsewhere as
   * modelLabel(NAMESPACE).predicateLabel("ObjectRef") is equal to this constant's key.
   */
  public static final Predicate ObjectRef = Predicate.newBuilder()
      .key(PredicateKey.newBuilder()
          .modelLabel(NAMESPACE)
          .predicateLabel("objectref")
          .build())
      .properties(PredicateProperties.newBuilder()
          .cardinality(2)
          .functional(true)
          .symmetric(false)
          .transitive(false)
          .build())
      .metadata(PredicateMetadata.newBuilder()
          .author(NAMESPACE)
          .date(0L)
          .securityMarking("UNCLASSIFIED//FOUO")
          .build())
      .metadataOrigin(new PredicateMetadataOrigin(new ArtifactKey(NAMESPACE)))
      .build();
  
  /**
   * The date is fixed at 0 rather than left to the metadata builder, whose default date is null.
   * PredicateMetadata compares and hashes on its date, so this fixed value keeps the six metadata
   * objects equal to one another and to any copy rebuilt with the same values.
   */
  public static final Predicate InstanceOf = Predicate.newBuilder()
      .key(PredicateKey.newBuilder()
          .modelLabel(NAMESPACE)
          .predicateLabel("instanceof")
          .build())
      .properties(PredicateProperties.newBuilder()
          .cardinality(2)
          .functional(true)
          .symmetric(false)
          .transitive(false)
          .build())
      .metadata(PredicateMetadata.newBuilder()
          .author(NAMESPACE)
          .date(0L)
          .securityMarking("UNCLASSIFIED//FOUO")
          .build())
      .metadataOrigin(new PredicateMetadataOrigin(new ArtifactKey(NAMESPACE)))
      .build();
  
  public static final Predicate IsEqual = Predicate.newBuilder()
      .key(PredicateKey.newBuilder()
          .modelLabel(NAMESPACE)
          .predicateLabel("isequal")
          .build())
      .properties(PredicateProperties.newBuilder()
          .cardinality(2)
          .functional(true)
          .symmetric(false)
          .transitive(false)
          .build())
      .metadata(PredicateMetadata.newBuilder()
          .author(NAMESPACE)
          .date(0L)
          .securityMarking("UNCLASSIFIED//FOUO")
          .build())
      .metadataOrigin(new PredicateMetadataOrigin(new ArtifactKey(NAMESPACE)))
      .build();

  /**
   * ParentOfObject and ChildOfObject carry identical properties, metadata and origin, so only
   * their keys tell them apart.
   */
  public static final Predicate ParentOfObject = Predicate.newBuilder()
      .key(PredicateKey.newBuilder()
          .modelLabel(NAMESPACE)
          .predicateLabel("parentofobject")
          .build())
      .properties(PredicateProperties.newBuilder()
          .cardinality(2)
          .functional(true)
          .symmetric(false)
          .transitive(false)
          .build())
      .metadata(PredicateMetadata.newBuilder()
          .author(NAMESPACE)
          .date(0L)
          .securityMarking("UNCLASSIFIED//FOUO")
          .build())
      .metadataOrigin(new PredicateMetadataOrigin(new ArtifactKey(NAMESPACE)))
      .build();
  
  public static final Predicate ChildOfObject = Predicate.newBuilder()
      .key(PredicateKey.newBuilder()
          .modelLabel(NAMESPACE)
          .predicateLabel("childofobject")
          .build())
      .properties(PredicateProperties.newBuilder()
          .cardinality(2)
          .functional(true)
          .symmetric(false)
          .transitive(false)
          .build())
      .metadata(PredicateMetadata.newBuilder()
          .author(NAMESPACE)
          .date(0L)
          .securityMarking("UNCLASSIFIED//FOUO")
          .build())
      .metadataOrigin(new PredicateMetadataOrigin(new ArtifactKey(NAMESPACE)))
      .build();
  
  public static final Predicate ImmutableObjectRef = Predicate.newBuilder()
      .key(PredicateKey.newBuilder()
          .modelLabel(NAMESPACE)
          .predicateLabel("immutableobjectref")
          .build())
      .properties(PredicateProperties.newBuilder()
          .cardinality(2)
          .functional(true)
          .symmetric(false)
          .transitive(false)
          .build())
      .metadata(PredicateMetadata.newBuilder()
          .author(NAMESPACE)
          .date(0L)
          .securityMarking("UNCLASSIFIED//FOUO")
          .build())
      .metadataOrigin(new PredicateMetadataOrigin(new ArtifactKey(NAMESPACE)))
      .build();
}
