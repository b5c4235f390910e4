package mil.peldaren.inscom.iep.ucd.writer;

import bigtable.client.model.AuthorizationLabel;

import mil.peldaren.inscom.iep.domain.model.Concept;

/**
 * Adds no methods; implementations use the UCDWriter methods with AuthorizationLabel fixed.
 */
public interface ConceptWriter extends UCDWriter<Concept, AuthorizationLabel> {
	//This is intentional
	//interface inherits from UCDWriter which has the additional methods 
}
