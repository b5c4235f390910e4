/*
 * Reads and writes Statement objects. Lookups by key or by criteria run one query and pass the
 * rows to the shared RowsToStatementsTransformer. Lookup by artifact has two stages: an index
 * query returns rows keyed by ArtifactKey whose columns name statement keys and hashes, and
 * getStatementKeysAndHashes groups those hashes per StatementsKey. statementByIdQuery is then
 * called once per statement key with its hash set, and the combined rows are transformed. Writes
 * go straight to the injected StatementWriter.
 */
package mil.peldaren.inscom.iep.ucd.dao;

import bigtable.client.model.AuthorizationLabel;
import bigtable.client.model.BigTableColumn;
import bigtable.client.model.BigTableRow;
import bigtable.client.query.QueryUser;
import bigtable.client.query.Result;
import bigtable.client.query.ResultImpl;
import bigtable.client.query.criteria.PagableCriteria;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.inject.Inject;

import mil.peldaren.inscom.iep.aa.model.serialization.StatementsKeySerializer;
import mil.peldaren.inscom.iep.domain.model.Statement;
import mil.peldaren.inscom.iep.domain.model.artifact.ArtifactKey;
import mil.peldaren.inscom.iep.domain.model.statements.StatementsKey;
import mil.peldaren.inscom.iep.ucd.domain.transform.RowsToStatementsTransformer;
import mil.peldaren.inscom.iep.ucd.exceptions.ConstraintException;
import mil.peldaren.inscom.iep.ucd.exceptions.UCDIOException;
import mil.peldaren.inscom.iep.ucd.query.statement.StatementByIdQuery;
import mil.peldaren.inscom.iep.ucd.query.statement.StatementKeysByArtifactKeysQuery;
import mil.peldaren.inscom.iep.ucd.query.statement.StatementsByCriteriaQuery;
import mil.peldaren.inscom.iep.ucd.writer.StatementWriter;

public class StatementBigTableDao implements StatementDao<AuthorizationLabel> {

	/**
	 * Used by the single-key, multi-key and by-artifact lookups. Only the by-artifact path passes
	 * a hash set as the third argument; the others pass null there.
	 */
	private StatementByIdQuery statementByIdQuery;

	private StatementsByCriteriaQuery statementByCriteriaQuery;

	private StatementKeysByArtifactKeysQuery statementsByArtifactsQuery;

	private RowsToStatementsTransformer rowsToStatements;

	private StatementWriter statementWriter;

	@Inject
	public StatementBigTableDao(StatementByIdQuery statementByIdQuery,
			StatementsByCriteriaQuery statementByCriteriaQuery,
			StatementKeysByArtifactKeysQuery statementsByArtifactsQuery, RowsToStatementsTransformer rowsToStatements,
			StatementWriter statementWriter) {
		this.statementByIdQuery = statementByIdQuery;
		this.statementByCriteriaQuery = statementByCriteriaQuery;
		this.statementsByArtifactsQuery = statementsByArtifactsQuery;
		this.rowsToStatements = rowsToStatements;
		this.statementWriter = statementWriter;
	}

	@Override
	public Result<List<Statement>> findStatementById(StatementsKey statementKey,
			QueryUser<AuthorizationLabel> queryUser) throws Exception {
		Collection<BigTableRow<StatementsKey, String, byte[]>> queryResult = statementByIdQuery
				.queryStatementById(statementKey, queryUser,null);
		return rowsToStatements.transform(queryResult);
	}

	@Override
	public Result<List<Statement>> findStatementByIds(Collection<StatementsKey> statementKeys, QueryUser<AuthorizationLabel> queryUser) throws Exception {
		Collection<BigTableRow<StatementsKey, String, byte[]>> queryResult = statementByIdQuery
				.queryStatementByIds(statementKeys, queryUser,null);
		return rowsToStatements.transform(queryResult);
	}

	@Override
	public Result<List<Statement>> findStatementsByCriteria(PagableCriteria criteria, QueryUser<AuthorizationLabel> queryUser) throws Exception {
		Collection<BigTableRow<StatementsKey, String, byte[]>> queryResult = statementByCriteriaQuery
				.queryStatementsByCriteria(criteria, queryUser);
		return rowsToStatements.transform(queryResult);
	}

	@Override
	public Result<List<Statement>> findStatementsByArtifactIds(Collection<ArtifactKey> artifactIds,
			PagableCriteria criteria, QueryUser<AuthorizationLabel> queryUser) throws Exception {

		
		// This first stage reads the artifact index rows, not the statements themselves. The
		// criteria goes only to this index query; the per-statement fetches below receive none.
		Result<Collection<BigTableRow<ArtifactKey, String, byte[]>>> queryResult = statementsByArtifactsQuery
				.queryStatementsByArtifactKey(artifactIds, criteria, queryUser);
		
		// A null or empty index result returns an empty list at once, without calling the
		// transformer or any statement query.
		if (queryResult.get()== null || queryResult.get().size()==0){
			return new ResultImpl<List<Statement>>(new ArrayList<Statement>());
		}
		Collection<BigTableRow<StatementsKey, String, byte[]>> statements = Lists.newLinkedList();

		// Example: two artifact rows whose columns decode to statement S1 with hashes h2 and h1,
		// and to S2 with h3, yield S1 -> h2, h1 and S2 -> h3, so the loop below makes two
		// statement queries.
		Multimap<StatementsKey, String> statementsToHashes = getStatementKeysAndHashes(queryResult.get());

		for (StatementsKey statementKey : statementsToHashes.keySet()) {
			// The TreeSet drops repeated hashes, which appear when several artifact rows point at
			// the same statement hash, and sorts them. For example, S1 -> h2, h1, h2 is queried
			// with {h1, h2}.
			Set<String> hashes = new TreeSet<>(statementsToHashes.get(statementKey));
			Collection<BigTableRow<StatementsKey, String, byte[]>> singleStatementResult = statementByIdQuery
					.queryStatementById(statementKey,  queryUser,hashes);
			// There is one query per distinct statement key. Rows are appended in the multimap's
			// key order, which is the order in which keys were first put.
			statements.addAll(singleStatementResult);
		}

		return rowsToStatements.transform(statements);
	}

	/**
	 * Each column of an artifact index row encodes one statement reference: the column family
	 * holds the serialized StatementsKey and the column name holds the hash string. A new
	 * serializer is created on every call.
	 */
	private Multimap<StatementsKey, String> getStatementKeysAndHashes(
			Collection<BigTableRow<ArtifactKey, String, byte[]>> statementsByArtifact) {
		// The built multimap keeps keys in first-insertion order and allows the same key and hash
		// pair to appear more than once; the caller deduplicates per key.
		ImmutableMultimap.Builder<StatementsKey, String> builder = ImmutableMultimap.builder();
		StatementsKeySerializer serializer = new StatementsKeySerializer();
		for (BigTableRow<ArtifactKey, String, byte[]> artifactsRow : statementsByArtifact) {
			for (BigTableColumn<String, byte[]> column : artifactsRow.getColumns()) {
				builder.put(serializer.deserialize(column.getColumnFamily()), column.getName());
			}
		}
		return builder.build();

	}

	@Override
	public void write(QueryUser<AuthorizationLabel> queryUser, Statement statement)
			throws UCDIOException, ConstraintException {
		// Passes straight through. Unlike the Predicate and Source DAOs, a ConstraintException
		// reaches the caller unwrapped, which is why both exceptions are declared.
		statementWriter.write(queryUser, statement);
	}

}
