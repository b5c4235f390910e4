package mil.peldaren.inscom.ucd.spi.update;

import mil.peldaren.inscom.iep.domain.model.ConceptAssociation;

/**
 * Runs after a ConceptAssociation has been written.
 */
public interface ConceptAssociationUpdateHandler extends Handler<ConceptAssociation> {
}
