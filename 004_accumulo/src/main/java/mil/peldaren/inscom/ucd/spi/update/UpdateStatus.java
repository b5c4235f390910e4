package mil.peldaren.inscom.ucd.spi.update;

/**
 * Outcome of one handler run.
 */
public enum UpdateStatus {
    SUCCESS,
    FAILURE
}
