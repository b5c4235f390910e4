package mil.peldaren.inscom.ucd.spi.update;

import mil.peldaren.inscom.iep.domain.model.Predicate;

/**
 * Runs after a Predicate has been written.
 */
public interface PredicateUpdateHandler extends Handler<Predicate> {
}
