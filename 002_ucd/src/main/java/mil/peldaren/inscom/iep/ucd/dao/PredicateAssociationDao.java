/*
 * Write contract for PredicateAssociation, generic in A, the authorization type of the QueryUser
 * passed with each write.
 */
package mil.peldaren.inscom.iep.ucd.dao;

import bigtable.client.query.QueryUser;

import mil.peldaren.inscom.iep.domain.model.PredicateAssociation;
import mil.peldaren.inscom.iep.ucd.exceptions.UCDIOException;

public interface PredicateAssociationDao<A> {

	void writePredicateAssociation(PredicateAssociation predicateAssociation, QueryUser<A> queryUser) throws UCDIOException;

}
