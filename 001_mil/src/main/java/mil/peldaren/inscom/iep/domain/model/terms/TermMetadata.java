/*
 * Term metadata built through its Builder's chained setters, with getters for all eight fields and
 * a setter only for mention. compareTo walks the fields in declaration order, stopping at the
 * first difference. equals is compareTo returning zero, and hashCode mixes the same eight fields
 * in the same order. The mention is compared through TermMention's own ordering, start first, then
 * end. A null compareTo argument gives 1, so any instance sorts after null.
 */
package mil.peldaren.inscom.iep.domain.model.terms;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import mil.peldaren.inscom.iep.domain.model.SecurityMarked;
import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;

/**
 * Holds metadata for terms. The reader rebuilds it from the stored columns by field name, so the
 * field names must stay equal to the column names (artifactKey_sign maps to artifactKeySign).
 */
public class TermMetadata implements BaseDTO<TermMetadata>, SecurityMarked {

    private static final long serialVersionUID = 1L;

    private String artifactKey;

    private String artifactKeySign;

    private String author;

    private String securityMarking;

    private String provenanceId;

    private String geoLocation;

    private long date;

    private TermMention mention;

    /**
     * Only this class can call it; it leaves every reference null and date 0.
     */
    private TermMetadata() {

    }

    /**
     * Copies all eight builder fields once. The mention reference is taken as is, so the builder
     * and the instance point to the same TermMention.
     */
    private TermMetadata(Builder builder) {
        this.artifactKey = builder.artifactKey;
        this.artifactKeySign = builder.artifactKeySign;
        this.author = builder.author;
        this.securityMarking = builder.securityMarking;
        this.provenanceId = builder.provenanceId;
        this.geoLocation = builder.geoLocation;
        this.date = builder.date;
        this.mention = builder.mention;
    }

    public String getArtifactKey() {
        return artifactKey;
    }

    public String getArtifactKeySign() {
        return artifactKeySign;
    }

    public String getAuthor() {
        return author;
    }

    @Override
    public String getSecurityMarking() {
        return securityMarking;
    }

    public String getProvenanceId() {
        return provenanceId;
    }

    public String getGeoLocation() {
        return geoLocation;
    }

    public long getDate() {
        return date;
    }

    public TermMention getMention() {
        return mention;
    }

    /**
     * Changes equals and hashCode, so an instance used as a hash key should not be changed.
     */
    public void setMention(TermMention mention) {
        this.mention = mention;
    }

    public static Builder newBuilder() {

        return new Builder();

    }

    /**
     * Each field stays null, or 0 for date, until its chained setter is called. build() may be
     * called more than once, and each call gives a new instance from the current values.
     */
    public static class Builder {
        private String artifactKey;

        private String artifactKeySign;

        private String author;

        private String securityMarking;

        private String provenanceId;

        private String geoLocation;

        private long date;

        private TermMention mention;

        /**
         * A date that was never set stays 0.
         */
        public TermMetadata build() {
            return new TermMetadata(this);
        }

        public Builder artifactKey(String artifactKey) {
            this.artifactKey = artifactKey;
            return this;
        }

        public Builder artifactKeySign(String artifactKeySign) {
            this.artifactKeySign = artifactKeySign;
            return this;
        }

        public Builder author(String author) {
            this.author = author;
            return this;
        }

        public Builder securityMarking(String securityMarking) {
            this.securityMarking = securityMarking;
            return this;
        }

        public Builder provenanceId(String provenanceId) {
            this.provenanceId = provenanceId;
            return this;
        }

        public Builder geoLocation(String geoLocation) {
            this.geoLocation = geoLocation;
            return this;
        }

        public Builder date(long date) {
            this.date = date;
            return this;
        }

        public Builder mention(TermMention mention) {
            this.mention = mention;
            return this;
        }
    }

    @Override
    public int compareTo(TermMetadata rhs) {
        if (rhs == null) {
            return 1;
        } else {
            // Example: two instances equal up to date but with mentions [3, 8) and [3, 9) compare
            // negative, since TermMention compares start then end, and a null mention sorts before
            // any mention. Because author comes before date, an author difference decides before
            // any date difference.
            return ComparisonChain.start()
                    .compare(artifactKey, rhs.artifactKey, Ordering.natural().nullsFirst())
                    .compare(artifactKeySign, rhs.artifactKeySign, Ordering.natural().nullsFirst())
                    .compare(author, rhs.author, Ordering.natural().nullsFirst())
                    .compare(securityMarking, rhs.securityMarking, Ordering.natural().nullsFirst())
                    .compare(provenanceId, rhs.provenanceId, Ordering.natural().nullsFirst())
                    .compare(geoLocation, rhs.geoLocation, Ordering.natural().nullsFirst())
                    .compare(date, rhs.date)
                    .compare(mention, rhs.mention, Ordering.natural().nullsFirst())
                    .result();
        }

    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null field adds 0, so an instance with every reference null and date 0 hashes to 31^8
        // wrapped into an int.
        result = prime * result + ((artifactKey == null) ? 0 : artifactKey.hashCode());
        result = prime * result + ((artifactKeySign == null) ? 0 : artifactKeySign.hashCode());
        result = prime * result + ((author == null) ? 0 : author.hashCode());
        result = prime * result + ((securityMarking == null) ? 0 : securityMarking.hashCode());
        result = prime * result + ((provenanceId == null) ? 0 : provenanceId.hashCode());
        result = prime * result + ((geoLocation == null) ? 0 : geoLocation.hashCode());
        // Folds the long date into an int by XORing its halves; a date of 0 adds 0.
        result = prime * result + (int) (date ^ (date >>> 32));
        // A mention's hash comes from TermMention: [3, 8) gives (31*1+3)*31+8 = 1062.
        result = prime * result + ((mention == null) ? 0 : mention.hashCode());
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
        TermMetadata other = (TermMetadata) obj;
        // Two instances are equal only when all eight fields compare as zero, with nulls matching
        // nulls and the class matching exactly.
        return compareTo(other) == 0;
    }


    @Override
    public String toString() {
        return "TermMetadata [artifactKey=" + artifactKey + ", artifactKeySign=" + artifactKeySign + ", author="
                + author + ", securityMarking=" + securityMarking + ", provenanceId=" + provenanceId
                + ", geoLocation=" + geoLocation + ", date=" + date + ", mention=" + mention + "]";
    }
}
