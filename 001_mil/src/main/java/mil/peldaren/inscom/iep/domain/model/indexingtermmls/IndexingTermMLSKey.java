/*
 * Keys a term by model, concept and sign strings, adding a third field to the two-part model and
 * concept key. Comparison, hashing and equality all run over model, concept and sign in that order
 * and treat null as a value, so two nulls match and a null sorts first. Builder setters lower-case
 * non-null input; the public three-argument constructor stores values unchanged.
 */
package mil.peldaren.inscom.iep.domain.model.indexingtermmls;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import java.io.Serializable;

import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class IndexingTermMLSKey implements BaseDTO<IndexingTermMLSKey> {

    private static final long serialVersionUID = -1L;

    private String model;
    private String concept;
    private String sign;

    public IndexingTermMLSKey() {

        super();
    }

    public IndexingTermMLSKey(String model, String concept, String sign) {

        this.model = model;
        this.concept = concept;
        this.sign = sign;
    }

    /**
     * Calls the no-argument constructor first, then copies the builder's already lower-cased
     * values.
     */
    private IndexingTermMLSKey(Builder builder) {

        this();
        this.model = builder.model;
        this.concept = builder.concept;
        this.sign = builder.sign;
    }

    public String getModel() {

        return model;
    }

    public String getConcept() {

        return concept;
    }

    public String getSign() {

        return sign;
    }

    @Override
    public int compareTo(IndexingTermMLSKey rhs) {

        // Compares model, then concept, then sign, and stops at the first difference; ("m", "c",
        // null) sorts before ("m", "c", "x"), and ("m", "a", "z") sorts before ("m", "b", "a").
        return ComparisonChain.start().compare(this.model, rhs.model, Ordering.<String>natural().nullsFirst())
                .compare(this.concept, rhs.concept, Ordering.<String>natural().nullsFirst())
                .compare(this.sign, rhs.sign, Ordering.<String>natural().nullsFirst()).result();
    }

    public static Builder newBuilder() {

        return new Builder();
    }

    public static class Builder implements Serializable {

        private static final long serialVersionUID = -1L;

        private String model;
        private String concept;
        private String sign;

        public Builder() {

            super();
        }

        public IndexingTermMLSKey build() {

            return new IndexingTermMLSKey(this);
        }

        /**
         * A null sign clears any earlier value rather than being ignored, so the last call always
         * wins.
         */
        public Builder sign(String sign) {

            if (sign != null) {
                this.sign = sign.toLowerCase();
            }
            else {
                this.sign = null;
            }

            return this;
        }

        public Builder concept(String concept) {

            if (concept != null) {
                this.concept = concept.toLowerCase();
            }
            else {
                this.concept = null;
            }

            return this;
        }

        public Builder model(String model) {

            if (model != null) {
                this.model = model.toLowerCase();
            }
            else {
                this.model = null;
            }

            return this;
        }
    }

    @Override
    public int hashCode() {

        // The hash covers the same three fields that equals checks, so keys equal by those fields
        // always share a hash.
        return new HashCodeBuilder().append(this.model).append(this.concept).append(this.sign).toHashCode();
    }

    @Override
    public boolean equals(Object obj) {

        if (!(obj instanceof IndexingTermMLSKey)) return false;

        IndexingTermMLSKey other = (IndexingTermMLSKey) obj;

        return new EqualsBuilder().append(this.model, other.model).append(this.concept, other.concept)
                .append(this.sign, other.sign).isEquals();
    }
}
