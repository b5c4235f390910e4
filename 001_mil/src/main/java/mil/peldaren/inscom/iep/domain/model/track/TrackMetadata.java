/*
 * Bundles five optional descriptive fields for a track, any of which may be null, filled either
 * through setters on a no-argument instance or through the nested Builder. A Builder with nothing
 * set yields an instance whose fields are all null, which is the default that Track.Builder uses.
 * Ordering compares the five fields in a fixed sequence, and equals is defined as that comparison
 * returning zero, so sorting and equality agree.
 */
package mil.peldaren.inscom.iep.domain.model.track;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;

/**
 * Holds metadata for tracks
 */
@SuppressWarnings("PMD.CommentSize")
public class TrackMetadata implements BaseDTO<TrackMetadata> {

    /**
     * Generated serial id
     */
    private static final long serialVersionUID = 77717376777611655L;

    private String artifactId;

    private String securityMarking;

    private Long date;

    private String author;

    private String extractorId;

    public TrackMetadata() {

    }

    /**
     * Public, so a Builder can also be passed here directly; it copies the builder's current
     * values, leaving the builder free to build further instances.
     */
    public TrackMetadata(Builder builder) {
        this.artifactId = builder.artifactId;
        this.securityMarking = builder.securityMarking;
        this.date = builder.date;
        this.author = builder.author;
        this.extractorId = builder.extractorId;
    }

    public String getArtifactId() {
        return artifactId;
    }

    public void setArtifactId(String artifactId) {
        this.artifactId = artifactId;
    }

    public String getSecurityMarking() {
        return securityMarking;
    }

    public void setSecurityMarking(String securityMarking) {
        this.securityMarking = securityMarking;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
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

    public static Builder newBuilder() {

        return new Builder();

    }

    public static class Builder {
        private String artifactId;

        private String securityMarking;

        private Long date;

        private String author;

        private String extractorId;

        public TrackMetadata build() {
            return new TrackMetadata(this);
        }

        public Builder artifactId(String artifactId) {
            this.artifactId = artifactId;
            return this;
        }

        public Builder securityMarking(String securityMarking) {
            this.securityMarking = securityMarking;
            return this;
        }

        public Builder date(Long date) {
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
    public int compareTo(TrackMetadata rhs) {
        // A null argument makes this instance the greater one, in line with nulls sorting first in
        // every field comparison below.
        if (rhs == null) {
            return 1;
        } else {
            // Fields are compared in the order artifactId, securityMarking, date, author,
            // extractorId, each with nulls first; a later field is read only when all earlier ones
            // tie, so of two entries with artifactId "a", the one with a null securityMarking
            // comes first whatever their dates.
            return ComparisonChain.start()
                    .compare(artifactId, rhs.artifactId, Ordering.natural().nullsFirst())
                    .compare(securityMarking, rhs.securityMarking, Ordering.natural().nullsFirst())
                    .compare(date, rhs.date, Ordering.natural().nullsFirst())
                    .compare(author, rhs.author, Ordering.natural().nullsFirst())
                    .compare(extractorId, rhs.extractorId, Ordering.natural().nullsFirst())
                    .result();
        }

    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashes the same five fields that compareTo inspects, with null counting as 0, so
        // instances that compare as equal hash alike.
        result = prime * result + ((artifactId == null) ? 0 : artifactId.hashCode());
        result = prime * result + ((author == null) ? 0 : author.hashCode());
        result = prime * result + ((date == null) ? 0 : date.hashCode());
        result = prime * result + ((extractorId == null) ? 0 : extractorId.hashCode());
        result = prime * result + ((securityMarking == null) ? 0 : securityMarking.hashCode());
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
        TrackMetadata other = (TrackMetadata) obj;
        // Equality is delegated to compareTo, so changing which fields are compared changes
        // equality too; the class check above guarantees the cast succeeds.
        return compareTo(other) == 0;
    }


    @Override
    public String toString() {
        return "TrackMetadata [artifactId=" + artifactId + ", securityMarking=" + securityMarking + ", date=" + date
                + ", author=" + author + ", extractorId=" + extractorId + "]";
    }
}
