/*
 * Holds the logical properties of a predicate: a cardinality and three flags for functional,
 * symmetric and transitive. They are mapped to columns of the "PROPERTIES" column family with long
 * and boolean byte serializers. Values are set through the nested Builder, and there are no
 * setters afterwards. Ordering, equality and hashing use all four fields, so they agree with each
 * other.
 */
package mil.peldaren.inscom.iep.domain.model.predicate;

import bigtable.client.serialization.LongByteArraySerializer;

import com.google.common.collect.ComparisonChain;

import mil.peldaren.inscom.iep.aa.model.serialization.BooleanByteArraySerializer;
import mil.peldaren.inscom.iep.domain.model.annotation.Column;
import mil.peldaren.inscom.iep.domain.model.annotation.ColumnFamily;
import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;

import org.apache.commons.lang.builder.HashCodeBuilder;

@ColumnFamily("PROPERTIES")
public class PredicateProperties implements BaseDTO<PredicateProperties> {
  private static final long serialVersionUID = 1L;
  
  /**
   * Cardinality defaults to 2 both here and in the builder. Functional defaults to false in both,
   * as any unset boolean does.
   */
  @Column(name = "cardinality", serializer = LongByteArraySerializer.class)
  private long cardinality = 2;
  @Column(name = "functional", serializer = BooleanByteArraySerializer.class)
  private boolean functional;
  @Column(name = "symmetric", serializer = BooleanByteArraySerializer.class)
  private boolean symmetric = false;
  @Column(name = "transitive", serializer = BooleanByteArraySerializer.class)
  private boolean transitive = false;
  
  private PredicateProperties() {
  }
  
  /**
   * Reads the builder's fields directly, so any cardinality, including 0 or a negative value, is
   * accepted without a check.
   */
  public PredicateProperties(Builder builder) {
    this();
    this.cardinality = builder.cardinality;
    this.functional = builder.functional;
    this.symmetric = builder.symmetric;
    this.transitive = builder.transitive;
  }
  
  public long getCardinality() {
    return cardinality;
  }
  
  public boolean getFunctional() {
    return functional;
  }
  
  public boolean getSymmetric() {
    return symmetric;
  }
  
  public boolean getTransitive() {
    return transitive;
  }

  /**
   * Compares cardinality numerically first, then each flag with true sorting before false.
   * Example: with equal cardinality, functional true against functional false gives a negative
   * result, while cardinality 2 against 3 is negative whatever the flags. A null argument sorts
   * below this instance.
   */
  @Override
  public int compareTo(PredicateProperties o) {
    if (o == null) {
      return 1;
    }
    return ComparisonChain.start()
        .compare(cardinality, o.cardinality)
        .compareTrueFirst(functional, o.functional)
        .compareTrueFirst(symmetric, o.symmetric)
        .compareTrueFirst(transitive, o.transitive)
        .result();
  }

  /**
   * Equality means a zero result from compareTo. Because the check uses instanceof, a subclass
   * instance can equal this one when all four fields match.
   */
  @Override
  public boolean equals(Object o) {
    return (o instanceof PredicateProperties) ? compareTo((PredicateProperties) o) == 0 : false;
  }
  
  @Override
  public int hashCode() {
    return new HashCodeBuilder()
        .append(cardinality)
        .append(functional)
        .append(symmetric)
        .append(transitive)
        .toHashCode();
  }
  
  @Override
  public String toString() {
    return "PredicateProperties [cardinality=" + cardinality + ", functional=" + functional
        + ", symmetric=" + symmetric + ", transitive=" + transitive + "]";
  }
  
  public static Builder newBuilder() {
    return new Builder();
  }
  
  public static class Builder {
    private long cardinality = 2;
    private boolean functional;
    private boolean symmetric = false;
    private boolean transitive = false;
    
    private Builder() {
    }
    
    public Builder cardinality(long c) {
      this.cardinality = c;
      return this;
    }
    
    public Builder functional(boolean functional) {
      this.functional = functional;
      return this;
    }
    
    public Builder symmetric(boolean symmetric) {
      this.symmetric = symmetric;
      return this;
    }
    
    public Builder transitive(boolean transitive) {
      this.transitive = transitive;
      return this;
    }
    
    public PredicateProperties build() {
      return new PredicateProperties(this);
    }
    
    public static Builder newBuilder() {
      return new Builder();
    }
    
    /**
     * Copies all four values into a new builder, so the two builders can then be changed
     * independently.
     */
    public static Builder copy(Builder builder) {
      return new Builder()
          .cardinality(builder.cardinality)
          .functional(builder.functional)
          .symmetric(builder.symmetric)
          .transitive(builder.transitive)
          ;
    }
  }
}
