/*
 * Pairs a TrackKey with its TrackMetadata and exposes both, with the metadata replaceable after
 * construction. Instances are made only through newBuilder, which takes a key up front and
 * defaults the metadata to an all-null TrackMetadata unless another one is supplied. Equality,
 * hashing and ordering all combine key and metadata, so two tracks with the same key but different
 * metadata are distinct.
 */
package mil.peldaren.inscom.iep.domain.model.track;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;

/**
 * A track, identified by its key and carrying its metadata.
 */
@SuppressWarnings("PMD.CommentSize")
public class Track implements BaseDTO<Track> {

    /**
     * Generated Serial ID
     */
    private static final long serialVersionUID = -7770170793610858627L;

    private TrackKey trackId;

    private TrackMetadata trackMetadata;

    private Track(Builder builder) {
        trackId = builder.trackKey;
        trackMetadata = builder.trackMetadata;
    }

    public TrackKey getTrackId() {
        return trackId;
    }

    public static Builder newBuilder(TrackKey trackKey) {
        return new Builder(trackKey);
    }

    public TrackMetadata getTrackMetadata() {
        return trackMetadata;
    }

    /**
     * Replacing the metadata changes hashCode and equals, so a track should not be changed while
     * it is held in a hashed collection.
     */
    public void setTrackMetadata(TrackMetadata trackMetadata) {
        this.trackMetadata = trackMetadata;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((trackMetadata == null) ? 0 : trackMetadata.hashCode());
        result = prime * result + ((trackId == null) ? 0 : trackId.hashCode());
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
        Track other = (Track) obj;
        if (trackId == null) {
            if (other.trackId != null) {
                return false;
            }
        } else if (!trackId.equals(other.trackId)) {
            return false;
        }
        if (trackMetadata == null) {
            if (other.trackMetadata != null) {
                return false;
            }
        } else if (!trackMetadata.equals(other.trackMetadata)) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        return "Track " + "trackKey=" + trackId + ", trackMetadata=" + trackMetadata + "]";
    }

    public static class Builder {

        private TrackKey trackKey;
        /**
         * Used when trackMetadata is never called; build copies whatever reference is held at that
         * moment.
         */
        private TrackMetadata trackMetadata = TrackMetadata.newBuilder().build();

        private Builder(TrackKey trackKey) {
            this.trackKey = trackKey;
        }

        public Track build() {

            return new Track(this);

        }

        public Builder trackKey(TrackKey trackKey) {

            this.trackKey = trackKey;
            return this;

        }

        public Builder trackMetadata(TrackMetadata trackMetadata) {

            this.trackMetadata = trackMetadata;
            return this;
        }
    }

    @Override
    public int compareTo(Track rhs) {

        // Compares keys first and metadata only on a tie. The key comparison is not null-aware, so
        // both tracks need a non-null trackId or a NullPointerException follows, while null
        // metadata simply sorts first.
        return ComparisonChain.start().compare(trackId, rhs.trackId)
                .compare(trackMetadata, rhs.trackMetadata, Ordering.natural().nullsFirst()).result();
    }

}
