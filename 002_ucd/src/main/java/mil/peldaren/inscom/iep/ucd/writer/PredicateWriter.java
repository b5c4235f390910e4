/*
 * Binds the UCDWriter contract to Predicate and AuthorizationLabel, adding no members.
 */
package mil.peldaren.inscom.iep.ucd.writer;

import bigtable.client.model.AuthorizationLabel;

import mil.peldaren.inscom.iep.domain.model.Predicate;

public interface PredicateWriter extends UCDWriter<Predicate, AuthorizationLabel> {

}
