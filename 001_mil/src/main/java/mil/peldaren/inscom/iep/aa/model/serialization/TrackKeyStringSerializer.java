/*
 * Maps a track key to its raw string and back with no validation or case change: deserialize wraps
 * the given string in a new track key and serialize returns the string the key holds. A shared
 * instance is offered through get.
 */
package mil.peldaren.inscom.iep.aa.model.serialization;

import bigtable.client.serialization.BigTableSerializer;

import mil.peldaren.inscom.iep.domain.model.track.TrackKey;

public class TrackKeyStringSerializer implements BigTableSerializer<TrackKey, String> {

    private static final TrackKeyStringSerializer INSTANCE = new TrackKeyStringSerializer();

    private static final long serialVersionUID = 1L;

    @Override
    public TrackKey deserialize(String key) {
        return new TrackKey(key);
    }

    @Override
    public String serialize(TrackKey trackKey) {
        return trackKey.getTrackKey();
    }

    /**
     * Get singleton
     * 
     * @return singleton
     */
    public static TrackKeyStringSerializer get() {
        return INSTANCE;
    }

}
