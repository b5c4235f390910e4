/*
 * Read and write contract for Statement objects, generic in A, the authorization type of the
 * QueryUser. The finders return statements wrapped in a Result, looked up by one key, by several
 * keys, by a PagableCriteria, or by the artifacts that reference them. write declares both
 * UCDIOException and ConstraintException, so callers handle constraint failures separately.
 */
package mil.peldaren.inscom.iep.ucd.dao;

import bigtable.client.query.QueryUser;
import bigtable.client.query.Result;
import bigtable.client.query.criteria.PagableCriteria;

import java.util.Collection;
import java.util.List;

import mil.peldaren.inscom.iep.domain.model.Statement;
import mil.peldaren.inscom.iep.domain.model.artifact.ArtifactKey;
import mil.peldaren.inscom.iep.domain.model.statements.StatementsKey;
import mil.peldaren.inscom.iep.ucd.exceptions.ConstraintException;
import mil.peldaren.inscom.iep.ucd.exceptions.UCDIOException;

public interface StatementDao<A> {

	public Result<List<Statement>> findStatementById(StatementsKey statementId, QueryUser<A> queryUser) throws Exception;
	
	public Result<List<Statement>> findStatementByIds(Collection<StatementsKey> statementId, QueryUser<A> queryUser) throws Exception;
	
	public Result<List<Statement>> findStatementsByCriteria(PagableCriteria criteria, QueryUser<A> queryUser) throws Exception;

	public Result<List<Statement>> findStatementsByArtifactIds(Collection<ArtifactKey> artifactIds, PagableCriteria criteria, QueryUser<A> queryUser) throws Exception;
	
	public void write(QueryUser<A> queryUser, Statement statement) throws UCDIOException, ConstraintException;
}
