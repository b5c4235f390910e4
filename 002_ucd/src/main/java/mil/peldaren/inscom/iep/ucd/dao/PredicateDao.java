/*
 * Write contract for Predicate, generic in A, the authorization type of the QueryUser supplied
 * with each write.
 */
package mil.peldaren.inscom.iep.ucd.dao;

import bigtable.client.query.QueryUser;

import mil.peldaren.inscom.iep.domain.model.Predicate;
import mil.peldaren.inscom.iep.ucd.exceptions.UCDIOException;

public interface PredicateDao<A> {

	void writePredicate(Predicate predicate, QueryUser<A> queryUser) throws UCDIOException;

}
