/*
 * Holds the three string fields of a predicate element: a domain concept id, a label and a range
 * concept id. Annotations map them to columns of the "ELEMENTS" column family. Instances come from
 * the nested Builder, and no method here changes them afterwards. Ordering, equality and hashing
 * all use the same three fields, so they agree with each other.
 */
package mil.peldaren.inscom.iep.domain.model.predicate;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import mil.peldaren.inscom.iep.domain.model.annotation.Column;
import mil.peldaren.inscom.iep.domain.model.annotation.ColumnFamily;
import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;

import org.apache.commons.lang.builder.HashCodeBuilder;

@ColumnFamily("ELEMENTS")
public class PredicateElements implements BaseDTO<PredicateElements> {
  private static final long serialVersionUID = 1L;
  
  @Column(name = "domain_conept_id")
  private String domainConceptId;
  @Column(name = "label")
  private String label;
  @Column(name = "range_concept_id")
  private String rangeConceptId;
  
  private PredicateElements() {
  }
  
  public PredicateElements(Builder builder) {
    this();
    domainConceptId = builder.domainConceptId;
    label = builder.label;
    rangeConceptId = builder.rangeConceptId;
  }
  
  public String getDomainConceptId() {
    return domainConceptId;
  }
  
  public String getLabel() {
    return label;
  }

  public String getRangeConceptId() {
    return rangeConceptId;
  }
  
  public final static Builder newBuilder() {
    return new Builder();
  }

  /**
   * Orders by domain concept id, then label, then range concept id, and a null field sorts before
   * any string. A null argument sorts below this instance. Example: comparing (a, x, r) with (a,
   * y, null) stops at the label, where "x" comes before "y", so the result is negative.
   */
  @Override
  public int compareTo(PredicateElements o) {
    if (o == null) {
      return 1;
    }
    return ComparisonChain.start()
        .compare(domainConceptId, o.domainConceptId, Ordering.natural().nullsFirst())
        .compare(label, o.label, Ordering.natural().nullsFirst())
        .compare(rangeConceptId, o.rangeConceptId, Ordering.natural().nullsFirst())
        .result();
  }
  
  /**
   * Equality means a zero result from compareTo, so it matches both the ordering and the hashCode
   * below, which hashes the same three fields.
   */
  @Override
  public boolean equals(Object o) {
    return (o instanceof PredicateElements) ? compareTo((PredicateElements) o) == 0 : false;
  }
  
  @Override
  public int hashCode() {
    return new HashCodeBuilder()
        .append(domainConceptId)
        .append(label)
        .append(rangeConceptId)
        .toHashCode();
  }

  @Override
  public String toString() {
    return "PredicateElement [domainConceptId=" + domainConceptId + ", label=" + label
        + ", rangeConceptId=" + rangeConceptId + "]";
  }
  
  public static class Builder {
    private String domainConceptId;
    private String label;
    private String rangeConceptId;
    
    private Builder() {
      
    }
    
    public Builder domainConceptId(String domainConceptId) {
      this.domainConceptId = domainConceptId;
      return this;
    }
    
    public Builder label(String label) {
      this.label = label;
      return this;
    }
    
    public Builder rangeConceptId(String rangeConceptId) {
      this.rangeConceptId = rangeConceptId;
      return this;
    }
    
    public PredicateElements build() {
      return new PredicateElements(this);
    }
    
    public static Builder newBuilder() {
      return new Builder();
    }
    
    /**
     * Starts a new builder holding the same three values, so later calls on either builder leave
     * the other unchanged.
     */
    public static Builder copy(Builder builder) {
      return new Builder()
          .domainConceptId(builder.domainConceptId)
          .label(builder.label)
          .rangeConceptId(builder.rangeConceptId)
          ;
    }
  }
}
