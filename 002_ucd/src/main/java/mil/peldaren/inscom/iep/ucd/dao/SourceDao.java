/*
 * Write contract for Source, generic in A, the authorization type of the QueryUser passed to
 * writeSource.
 */
package mil.peldaren.inscom.iep.ucd.dao;

import bigtable.client.query.QueryUser;

import mil.peldaren.inscom.iep.domain.model.Source;
import mil.peldaren.inscom.iep.ucd.exceptions.UCDIOException;

public interface SourceDao<A> {
	
	public void writeSource(Source source, QueryUser<A> queryUser) throws UCDIOException;

}
