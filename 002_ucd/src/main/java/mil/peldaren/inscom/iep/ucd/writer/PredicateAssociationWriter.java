/*
 * Binds the UCDWriter contract to PredicateAssociation and AuthorizationLabel, adding no members.
 */
package mil.peldaren.inscom.iep.ucd.writer;

import bigtable.client.model.AuthorizationLabel;

import mil.peldaren.inscom.iep.domain.model.PredicateAssociation;

public interface PredicateAssociationWriter extends UCDWriter<PredicateAssociation, AuthorizationLabel> {

}
