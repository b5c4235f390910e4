/*
 * Wraps a single string that identifies a track, with null-tolerant ordering, equality and hashing
 * over that string.
 */
package mil.peldaren.inscom.iep.domain.model.track;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import mil.peldaren.inscom.iep.domain.model.base.BaseDTO;

/**
 * Key that uniquely identifies a track.
 */
public class TrackKey implements BaseDTO<TrackKey> {

    /**
     * Generated Serial ID
     */
    private static final long serialVersionUID = 1L;

    private String trackKey;

    public TrackKey(String trackKey) {
        this.trackKey = trackKey;
    }


    public String getTrackKey() {
        return trackKey;
    }

    @Override
    public int compareTo(TrackKey rhs) {
        // Null keys sort before any non-null key, and two null keys compare as equal, matching
        // equals below.
        return ComparisonChain.start()
                .compare(trackKey, rhs.trackKey, Ordering.natural().nullsFirst())
                .result();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null key contributes 0, so new TrackKey(null) hashes to 31 * 1 + 0 = 31.
        result = prime * result + ((trackKey == null) ? 0 : trackKey.hashCode());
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
        // Requires an exact class match, so a subclass instance never equals a TrackKey.
        if (getClass() != obj.getClass()) {
            return false;
        }
        TrackKey other = (TrackKey) obj;
        if (trackKey == null) {
            if (other.trackKey != null) {
                return false;
            }
        } else if (!trackKey.equals(other.trackKey)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "TrackKey [trackKey=" + trackKey + "]";
    }

}
