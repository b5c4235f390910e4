/*
 * Identifies a term by three strings, sign, concept and model, and gives it a total order,
 * equality and hashing over those three fields. Keys come either from the public constructors,
 * which store the strings as given, or from the nested Builder, which lower-cases each non-null
 * value before build copies them into a new key. Comparison and equality are case-sensitive, so a
 * builder-made key and a constructor-made key from the same mixed-case strings are not equal.
 */
package mil.peldaren.inscom.iep.domain.model.terms;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import java.io.Serializable;

import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * A term is uniquely identified by its <i>{sign, concept, model}</i> set. <br>
 * This class encapsulates this information as a TermKey object. <br>
 * <br>
 * <b>Sign:</b> Phrase or word uses as a mention. <br>
 * <b>Concept:</b> Concept for which the term.<br>
 * <b>Model:</b> Model id which identified the term.<br>
 * <br>
 * The builder lower-cases all three values; the constructors keep them as given.
 */
@SuppressWarnings({"PMD.AtLeastOneConstructor", "PMD.CommentSize"})
public class TermKey implements BaseDTO<TermKey> {

    private static final long serialVersionUID = -5306624873564639873L;
    private String sign;
    private String concept;
    private String model;

    public TermKey() {

    }

    public TermKey(String sign, String concept, String model) {
        this.sign = sign;
        this.concept = concept;
        this.model = model;
    }

    // Copies the builder's already lower-cased fields, so later calls on the builder do not affect
    // the key built here.
    private TermKey(Builder builder) {
        this();
        sign = builder.sign;
        concept = builder.concept;
        model = builder.model;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder implements Serializable {

        private static final long serialVersionUID = 1658878307390373210L;
        private String sign;
        private String concept;
        private String model;

        public TermKey build() {
            return new TermKey(this);
        }

        /**
         * Lower-cases with String.toLowerCase(), which uses the default locale; null stays null so
         * an unset field remains unset. Each call replaces the previous value.
         */
        public Builder sign(String sign) {
            if (sign != null) {
                this.sign = sign.toLowerCase();
            } else {
                this.sign = null;
            }
            return this;
        }

        public Builder concept(String concept) {
            if (concept != null) {
                this.concept = concept.toLowerCase();
            } else {
                this.concept = null;
            }
            return this;
        }

        public Builder model(String model) {
            if (model != null) {
                this.model = model.toLowerCase();
            } else {
                this.model = null;
            }
            return this;
        }
    }

    public String getSign() {
        return sign;
    }

    public String getConcept() {
        return concept;
    }

    public String getModel() {
        return model;
    }

    @Override
    @SuppressWarnings("PMD.CloneMethodMustImplementCloneable")
    public TermKey clone() {
        // Copies the three string references into a fresh key; strings are immutable, so the copy
        // cannot be changed through the original.
        TermKey result = new TermKey();
        result.sign = sign;
        result.model = model;
        result.concept = concept;
        return result;
    }

    @Override
    public int compareTo(TermKey rhs) {
        // Compares sign, then concept, then model, with null sorting before any string in each
        // field, so ("a", null, "m") sorts before ("a", "c", "m").
        return ComparisonChain.start().compare(sign, rhs.sign, Ordering.natural().nullsFirst())
                .compare(concept, rhs.concept, Ordering.natural().nullsFirst())
                .compare(model, rhs.model, Ordering.natural().nullsFirst()).result();
    }

    @Override
    public int hashCode() {
        // Appends the same three fields that equals compares, so equal keys hash alike; the append
        // order differs from equals, which does not matter for that rule.
        return new HashCodeBuilder().append(concept).append(model).append(sign).toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Uses instanceof instead of a class check, so null gives false and a subclass instance
        // with the same three fields counts as equal.
        if (!(obj instanceof TermKey)) {
            return false;
        } else {
            TermKey other = (TermKey) obj;
            return new EqualsBuilder().append(concept, other.concept).append(sign, other.sign)
                    .append(model, other.model).isEquals();
        }
    }

    // Each constant prints as its lower-case field name, such as "sign" for SIGN.
    public enum TermKeyFields {
        SIGN {
            @Override
            public String toString() {
                return "sign";
            }
        },
        MODEL {
            @Override
            public String toString() {
                return "model";
            }
        },
        CONCEPT {
            @Override
            public String toString() {
                return "concept";
            }
        }
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("Sign", sign).append("Concept", concept).append("Model", model)
                .toString();
    }
}
