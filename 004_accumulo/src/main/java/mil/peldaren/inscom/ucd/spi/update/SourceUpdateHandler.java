package mil.peldaren.inscom.ucd.spi.update;

import mil.peldaren.inscom.iep.domain.model.Source;

/**
 * Runs after a Source has been written.
 */
public interface SourceUpdateHandler extends Handler<Source> {
}
