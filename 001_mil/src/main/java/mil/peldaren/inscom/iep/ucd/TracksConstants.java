/*
 * Names one column family and four qualifiers for track rows; as interface fields they are
 * implicitly public static final.
 */
package mil.peldaren.inscom.iep.ucd;

public interface TracksConstants {

    /**
     * Same value as ArtifactsConstants.GENERIC_METADATA_CF.
     */
    public static final String GENERIC_METADATA_CF  = "Generic_Metadata";
    public static final String SECURITY_MARKING_CQ  = "security_marking";
    public static final String EXERCISE_INDICATOR_CQ   = "exercise_indicator";
    public static final String SIMULATION_INDICATOR_CQ = "simulation_indicator";
    public static final String STATION_ID_CQ        = "station_id";

}
