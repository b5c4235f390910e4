package mil.peldaren.inscom.ucd.spi.update;

import mil.peldaren.inscom.iep.domain.model.PredicateAssociation;

/**
 * Runs after a PredicateAssociation has been written.
 */
public interface PredicateAssociationUpdateHandler extends Handler<PredicateAssociation> {
}
