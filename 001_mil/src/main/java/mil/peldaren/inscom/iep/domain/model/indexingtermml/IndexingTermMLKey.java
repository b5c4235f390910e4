/*
 * Keys a multilingual indexing term by a model string and a concept string, with ordering, hashing
 * and equality all over those two fields and nulls allowed. Values set through the Builder are
 * lower-cased, while the public constructors store them as passed. As a result, the same text in
 * different case gives equal or unequal keys depending on how each key was made.
 */
package mil.peldaren.inscom.iep.domain.model.indexingtermml;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import java.io.Serializable;

import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class IndexingTermMLKey implements BaseDTO<IndexingTermMLKey> {

    private static final long serialVersionUID = -1L;

    private String model;
    private String concept;

    public IndexingTermMLKey() {

        super();
    }

    public IndexingTermMLKey(String model, String concept) {

        this.model = model;
        this.concept = concept;
    }

    /**
     * Leaves concept null, which sorts before any non-null concept of another key with the same
     * model.
     */
    public IndexingTermMLKey(String model) {

        this.model = model;
    }

    public String getModel() {

        return model;
    }

    public String getConcept() {

        return concept;
    }

    @Override
    public int compareTo(IndexingTermMLKey rhs) {

        // Orders by model, then concept, with nulls first, so ("a", null) precedes ("a", "b").
        return ComparisonChain.start().compare(this.model, rhs.model, Ordering.<String>natural().nullsFirst())
                .compare(this.concept, rhs.concept, Ordering.<String>natural().nullsFirst()).result();
    }

    public static Builder newBuilder() {

        return new Builder();
    }

    private IndexingTermMLKey(Builder builder) {

        this();
        this.concept = builder.concept;
        this.model = builder.model;
    }

    public static class Builder implements Serializable {

        private static final long serialVersionUID = -1L;

        private String model;
        private String concept;

        public Builder() {

            super();
        }

        public IndexingTermMLKey build() {

            return new IndexingTermMLKey(this);
        }

        public Builder concept(String concept) {

            if (concept != null) {
                // Uses the default locale's lower-casing, so "Model" and "MODEL" both become
                // "model" here; a null clears any earlier value.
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

        return new HashCodeBuilder().append(this.model).append(this.concept).toHashCode();
    }

    @Override
    public boolean equals(Object obj) {

        // Because instanceof is used, a null argument returns false without a separate check.
        if (!(obj instanceof IndexingTermMLKey)) return false;

        IndexingTermMLKey other = (IndexingTermMLKey) obj;

        return new EqualsBuilder().append(this.model, other.model).append(this.concept, other.concept).isEquals();
    }
}
