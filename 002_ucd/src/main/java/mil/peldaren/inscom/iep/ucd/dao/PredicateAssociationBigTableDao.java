/*
 * Persists a PredicateAssociation by handing it, with the caller's QueryUser, to the injected
 * PredicateAssociationWriter.
 */
package mil.peldaren.inscom.iep.ucd.dao;

import bigtable.client.model.AuthorizationLabel;
import bigtable.client.query.QueryUser;

import javax.inject.Inject;

import mil.peldaren.inscom.iep.domain.model.PredicateAssociation;
import mil.peldaren.inscom.iep.ucd.exceptions.ConstraintException;
import mil.peldaren.inscom.iep.ucd.exceptions.UCDIOException;
import mil.peldaren.inscom.iep.ucd.writer.PredicateAssociationWriter;

public class PredicateAssociationBigTableDao implements PredicateAssociationDao<AuthorizationLabel> {

	private PredicateAssociationWriter predicateAssociationWriter;

	@Inject
	public PredicateAssociationBigTableDao(PredicateAssociationWriter predicateAssociationWriter) {
		this.predicateAssociationWriter = predicateAssociationWriter;
	}

	@Override
	public void writePredicateAssociation(PredicateAssociation predicateAssociation, QueryUser<AuthorizationLabel> queryUser) throws UCDIOException {
		// Only ConstraintException is caught here. It is rethrown wrapped in UCDIOException, the
		// one checked exception the PredicateAssociationDao contract declares, so callers never
		// see the writer's constraint type directly.
		try {
			predicateAssociationWriter.write(queryUser, predicateAssociation);
		} catch (ConstraintException e) {
			throw new UCDIOException(e);
		}
	}
}
