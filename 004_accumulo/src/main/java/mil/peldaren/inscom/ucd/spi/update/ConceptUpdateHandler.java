package mil.peldaren.inscom.ucd.spi.update;

import mil.peldaren.inscom.iep.domain.model.Concept;

/**
 * Runs after a Concept has been written.
 */
public interface ConceptUpdateHandler extends Handler<Concept> {
}
