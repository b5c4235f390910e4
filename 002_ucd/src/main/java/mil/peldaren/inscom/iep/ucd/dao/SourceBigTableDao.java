/*
 * Persists a Source through the injected SourceWriter, using the caller's QueryUser.
 */
package mil.peldaren.inscom.iep.ucd.dao;

import bigtable.client.model.AuthorizationLabel;
import bigtable.client.query.QueryUser;

import javax.inject.Inject;

import mil.peldaren.inscom.iep.domain.model.Source;
import mil.peldaren.inscom.iep.ucd.exceptions.ConstraintException;
import mil.peldaren.inscom.iep.ucd.exceptions.UCDIOException;
import mil.peldaren.inscom.iep.ucd.writer.SourceWriter;

public class SourceBigTableDao implements SourceDao<AuthorizationLabel> {

	private SourceWriter sourceWriter;

	@Inject
	public SourceBigTableDao(SourceWriter sourceWriter) {
		this.sourceWriter = sourceWriter;
	}

	@Override
	public void writeSource(Source source, QueryUser<AuthorizationLabel> queryUser) throws UCDIOException {
		// A ConstraintException from the writer is caught and rethrown as UCDIOException, the only
		// checked exception SourceDao declares.
		try {
			sourceWriter.write(queryUser, source);
		} catch (ConstraintException e) {
			throw new UCDIOException(e);
		}
	}

}
