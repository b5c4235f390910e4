/*
 * Keys an indexing term by a single sign string that the constructors lower-case, with ordering,
 * equality and hashing all on that one field. The Builder only records the sign, and build passes
 * it through the single-argument constructor, so a key made either way holds lower-cased text. The
 * nested enum supplies field names as strings through toString.
 */
package mil.peldaren.inscom.iep.domain.model.indexingterms;

import java.io.Serializable;

import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class IndexingTermsKey implements BaseDTO<IndexingTermsKey>{

    private static final long serialVersionUID = 1L;
    
    private String sign;

    @SuppressWarnings("unused")
    public IndexingTermsKey() {
        super();
    }
    
    /**
     * Requires a non-null sign, because toLowerCase on null throws NullPointerException; this
     * includes build on a builder whose sign was never set.
     */
    public IndexingTermsKey(final String sign) {
        this.sign = sign.toLowerCase();
    }
    
    private IndexingTermsKey(Builder builder) {
        this(builder.sign);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder implements Serializable {

        private static final long serialVersionUID = 1658878307390373210L;

        private String sign;

        public Builder() {
            super();
        }

        public IndexingTermsKey build() {
            return new IndexingTermsKey(this);
        }

        public Builder sign(final String sign) {
            this.sign = sign;
            return this;
        }

    }

    public String getSign() {
        return sign;
    }

    /**
     * Stores the value unchanged, without the lower-casing that the constructors apply.
     */
    public void setSign(final String sign) {
        this.sign = sign;
    }

    public static enum IndexingTermKeyFields {
        /**
         * Each constant overrides toString, so its text is the camel-case name shown rather than
         * the enum's own name; for example, CONCEPT_LABEL prints as "conceptLabel".
         */
        SIGN { public String toString() { return "sign"; } },
        CONCEPT_LABEL { public String toString() { return "conceptLabel"; } };
    }
    
    @Override
    public String toString() {
        return new ToStringBuilder(this).append("sign", sign).toString();
    }

    @Override
    public int compareTo(final IndexingTermsKey o) {
        // CompareToBuilder places a null sign before any non-null sign.
        return new CompareToBuilder().append(this.sign, o.sign).toComparison();
    }
 
    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof IndexingTermsKey) {
            final IndexingTermsKey other = (IndexingTermsKey) obj;
            return new EqualsBuilder().append(sign, other.sign).isEquals();
        } else {
            return false;
        }
    }

    @Override
    public int hashCode(){
        return new HashCodeBuilder().append(sign).toHashCode();
    }
 
}
