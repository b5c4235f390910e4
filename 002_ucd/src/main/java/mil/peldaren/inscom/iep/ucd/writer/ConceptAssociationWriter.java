package mil.peldaren.inscom.iep.ucd.writer;

import bigtable.client.model.AuthorizationLabel;

import mil.peldaren.inscom.iep.domain.model.ConceptAssociation;

/**
 * 
 * This writer takes a ConceptAssociation domain object and serializes that object into the table.
 * 
 */
public interface ConceptAssociationWriter extends UCDWriter<ConceptAssociation, AuthorizationLabel> {
	//no additional methods 								
}
