/*
 * Statement metadata that can be filled either through the Builder or through public setters; the
 * setters are the only way to set sentence. compareTo, equals and hashCode all cover the same six
 * fields, and equals is compareTo returning zero, so changing any field through a setter changes
 * both equality and hash. A null argument to compareTo gives 1, so a non-null instance sorts after
 * null.
 */
package mil.peldaren.inscom.iep.domain.model.statements;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import mil.peldaren.inscom.iep.domain.model.SecurityMarked;
import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;

/**
 * Holds metadata for statements. The readers rebuild it from the stored columns through its
 * setters, so each stored column needs a setter named after its qualifier, and setDate must not be
 * overloaded.
 */
public class StatementMetadata implements BaseDTO<StatementMetadata>, SecurityMarked {

    private static final long serialVersionUID = 1L;

    private String artifactKey;

    private String securityMarking;

    private long date;

    private String author;

    private String extractorId;

    /**
     * Set only by the readers; no builder method exists for it.
     */
    private String sentence;

    /**
     * Only this class can call it; it leaves every string null and date 0.
     */
    private StatementMetadata() {

    }

    /**
     * Copies five of the six fields; sentence stays null until setSentence is called.
     */
    private StatementMetadata(Builder builder) {
        this.artifactKey = builder.artifactKey;
        this.securityMarking = builder.securityMarking;
        this.date = builder.date;
        this.author = builder.author;
        this.extractorId = builder.extractorId;
    }

    public String getArtifactKey() {
        return artifactKey;
    }

    public void setArtifactKey(String artifactKey) {
        this.artifactKey = artifactKey;
    }

    @Override
    public String getSecurityMarking() {
        return securityMarking;
    }

    /**
     * Like every setter here, this changes equals and hashCode, so an instance held as a hash key
     * or in a sorted set should not be changed.
     */
    public void setSecurityMarking(String securityMarking) {
        this.securityMarking = securityMarking;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getExtractorId() {
        return extractorId;
    }

    public void setExtractorId(String extractorId) {
        this.extractorId = extractorId;
    }

    public String getSentence() {
        return sentence;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    /**
     * Entry point for building. Builder has no explicit constructor, so new
     * StatementMetadata.Builder() also works.
     */
    public static Builder newBuilder() {

        return new Builder();

    }

    /**
     * Holds the same five fields as the built instance, each copied once by build(); unset strings
     * stay null.
     */
    public static class Builder {
        private String artifactKey;

        private String securityMarking;

        private long date;

        private String author;

        private String extractorId;

        /**
         * A date that was never set stays 0.
         */
        public StatementMetadata build() {
            return new StatementMetadata(this);
        }

        public Builder artifactKey(String artifactKey) {
            this.artifactKey = artifactKey;
            return this;
        }

        public Builder securityMarking(String securityMarking) {
            this.securityMarking = securityMarking;
            return this;
        }

        public Builder date(long date) {
            this.date = date;
            return this;
        }

        public Builder author(String author) {
            this.author = author;
            return this;
        }

        public Builder extractorId(String extractorId) {
            this.extractorId = extractorId;
            return this;
        }
    }

    @Override
    public int compareTo(StatementMetadata rhs) {
        if (rhs == null) {
            return 1;
        } else {
            // Order is artifact key, security marking, date, author, extractor id, then sentence,
            // stopping at the first difference. Example: two instances with equal artifact keys
            // but markings "A" and "B" compare negative whatever their dates. Null strings sort
            // first.
            return ComparisonChain.start()
                    .compare(artifactKey, rhs.artifactKey, Ordering.natural().nullsFirst())
                    .compare(securityMarking, rhs.securityMarking, Ordering.natural().nullsFirst())
                    .compare(date, rhs.date)
                    .compare(author, rhs.author, Ordering.natural().nullsFirst())
                    .compare(extractorId, rhs.extractorId, Ordering.natural().nullsFirst())
                    .compare(sentence, rhs.sentence, Ordering.natural().nullsFirst())
                    .result();
        }

    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((artifactKey == null) ? 0 : artifactKey.hashCode());
        result = prime * result + ((author == null) ? 0 : author.hashCode());
        // The long date is folded into an int by XORing its high and low halves.
        result = prime * result + (int) (date ^ (date >>> 32));
        result = prime * result + ((extractorId == null) ? 0 : extractorId.hashCode());
        result = prime * result + ((securityMarking == null) ? 0 : securityMarking.hashCode());
        // Hashes the same six fields that equals compares, in a different order; only the set of
        // fields has to match for equal instances to hash alike.
        result = prime * result + ((sentence == null) ? 0 : sentence.hashCode());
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
        StatementMetadata other = (StatementMetadata) obj;
        // Two instances are equal only when all six fields match, including sentence, with nulls
        // matching nulls.
        return compareTo(other) == 0;
    }


    @Override
    public String toString() {
        return "StatementMetadata [artifactKey=" + artifactKey + ", securityMarking=" + securityMarking + ", date="
                + date + ", author=" + author + ", extractorId=" + extractorId + ", sentence=" + sentence + "]";
    }
}
