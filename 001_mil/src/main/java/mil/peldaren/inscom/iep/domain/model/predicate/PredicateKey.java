/*
 * Identifies a predicate by a model label and a predicate label. The nested Builder lower-cases
 * both labels before the private constructor stores them. The public two-argument constructor
 * stores them as given, so keys made by the two routes with different letter case are not equal.
 * Equality and hashing use both fields, and ordering compares the predicate label first.
 */
package mil.peldaren.inscom.iep.domain.model.predicate;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class PredicateKey implements BaseDTO<PredicateKey> {
  private static final long serialVersionUID = 1430552326193976006L;
  private String predicateLabel;
  private String modelLabel;
  
  private PredicateKey() {
    
  }

  /**
   * The arguments come in the order model label, then predicate label, which is the reverse of the
   * field declarations. No lower-casing happens on this path.
   */
  public PredicateKey(String modelLabel, String predicateLabel) {
    this();
    this.predicateLabel = predicateLabel;
    this.modelLabel = modelLabel;
  }
  
  private PredicateKey(Builder builder) {
    this(builder.model, builder.predicateLabel);
  }
  
  public String getPredicateLabel() {
    return predicateLabel;
  }

  public static Builder newBuilder() {
    return new Builder();
  }
  
  public static class Builder {
    private String predicateLabel;
    private String model;
    
    public Builder() {
      
    }
    
    public PredicateKey build() {
      return new PredicateKey(this);
    }
    
    /**
     * Lower-cases using the default locale and keeps null as null. Example: "ObjectRef" is stored
     * as "objectref".
     */
    public Builder predicateLabel(String predicateLabel) {
      if (predicateLabel != null) {
        this.predicateLabel = predicateLabel.toLowerCase();
      } else {
        this.predicateLabel = null;
      }
      return this;
    }
    
    public Builder modelLabel(String model) {
      if (model != null) {
        this.model = model.toLowerCase();
      } else {
        this.model = null;
      }
      return this;
    }
  }

  /**
   * Sorts by predicate label before model label, with nulls first, so keys that share a predicate
   * label across models end up next to each other. A null argument throws a NullPointerException
   * when its fields are read.
   */
  @Override
  public int compareTo(PredicateKey rhs) {
    return ComparisonChain.start()
        .compare(predicateLabel, rhs.predicateLabel, Ordering.natural().nullsFirst())
        .compare(modelLabel, rhs.modelLabel, Ordering.natural().nullsFirst())
        .result();
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((modelLabel == null) ? 0 : modelLabel.hashCode());
    result = prime * result + ((predicateLabel == null) ? 0 : predicateLabel.hashCode());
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
    if (getClass() != obj.getClass()) {
      return false;
    }
    PredicateKey other = (PredicateKey) obj;
    return new EqualsBuilder()
        .append(modelLabel, other.modelLabel)
        .append(predicateLabel, other.predicateLabel)
        .isEquals();
  }

  @Override
  public String toString() {
    return new ToStringBuilder(this)
        .append("predicateLabel", predicateLabel)
        .append("model", modelLabel)
        .toString();
  }

  public String getModelLabel() {
    return modelLabel;
  }
}
