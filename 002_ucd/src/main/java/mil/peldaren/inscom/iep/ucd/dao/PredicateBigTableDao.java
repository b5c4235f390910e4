/*
 * Persists a Predicate through the injected PredicateWriter and passes the caller's QueryUser
 * along.
 */
package mil.peldaren.inscom.iep.ucd.dao;

import bigtable.client.model.AuthorizationLabel;
import bigtable.client.query.QueryUser;

import javax.inject.Inject;

import mil.peldaren.inscom.iep.domain.model.Predicate;
import mil.peldaren.inscom.iep.ucd.exceptions.ConstraintException;
import mil.peldaren.inscom.iep.ucd.exceptions.UCDIOException;
import mil.peldaren.inscom.iep.ucd.writer.PredicateWriter;

public class PredicateBigTableDao implements PredicateDao<AuthorizationLabel> {

	private PredicateWriter predicateWriter;

	@Inject
	public PredicateBigTableDao(PredicateWriter predicateWriter) {
		this.predicateWriter = predicateWriter;
	}

	@Override
	public void writePredicate(Predicate predicate, QueryUser<AuthorizationLabel> queryUser) throws UCDIOException {
		// A ConstraintException from the writer is rethrown wrapped in UCDIOException, so callers
		// see only the exception that PredicateDao declares.
		try {
			predicateWriter.write(queryUser, predicate);
		} catch (ConstraintException e) {
			throw new UCDIOException(e);
		}
	}
}
