/*
 * Runs a regular-expression scan over the Statements table using a caller's PagableCriteria. The
 * criteria are rendered once into a BigTableRenderedCriteriaMap that the query carries. For a
 * SimpleRegexCriteria that has a start row, the scan is also given a start key. The rows come back
 * from a single execute call.
 */
package mil.peldaren.inscom.iep.ucd.query.statement;

import bigtable.client.accumulo.dal.AccumuloFactory;
import bigtable.client.model.AuthorizationLabel;
import bigtable.client.model.BigTableRow;
import bigtable.client.query.AbstractQuery;
import bigtable.client.query.QueryUser;
import bigtable.client.query.criteria.BigTableRenderedCriteriaMap;
import bigtable.client.query.criteria.PagableCriteria;
import bigtable.client.query.criteria.SimpleRegexCriteria;
import bigtable.client.query.dal.StorageReaderAPI;
import bigtable.client.serialization.NoOpSerializer;
import bigtable.client.serialization.StringStringSerializer;

import java.util.Collection;

import javax.inject.Inject;

import mil.peldaren.inscom.iep.aa.model.serialization.StatementsKeyRowScanStringSerializer;
import mil.peldaren.inscom.iep.aa.model.serialization.StatementsKeySerializer;
import mil.peldaren.inscom.iep.domain.model.statements.StatementsKey;
import mil.peldaren.inscom.iep.domain.model.terms.TermKey;
import mil.peldaren.inscom.iep.ucd.UCDTables;

/**
 * Statement query by criteria.
 */
public class StatementsByCriteriaQuery {
	/**
	 * Serializer for the string column families and qualifiers.
	 */
	private StringStringSerializer sss;

	/**
	 * Injected storage reader that the regex scan runs against.
	 */
	private StorageReaderAPI<String, String, String, byte[], AuthorizationLabel> storageReaderAPI;
	/**
	 * Holds a StatementsKeyRowScanStringSerializer, so keys are written in the form that
	 * serializer gives for row scans.
	 */
	private StatementsKeySerializer statementKeySerializer;
	private NoOpSerializer<byte[]> noOpSerializer;

	/**
	 * Only the reader is injected; the serializers are created here.
	 */
	@Inject
	public StatementsByCriteriaQuery(StorageReaderAPI<String, String, String, byte[], AuthorizationLabel> storageReaderAPI) {
		this.storageReaderAPI= storageReaderAPI;
		this.sss= StringStringSerializer.get();
		this.noOpSerializer= new NoOpSerializer<byte[]>();
		this.statementKeySerializer = new StatementsKeyRowScanStringSerializer();
	}



	/**
	 * Regex query by the rendered criteria; a #SimpleRegexCriteria start row sets the subject term of the start key.
	 * <br /><br />
	 * @param criteria
	 * @param queryUser
	 * @throws Exception
	 */
	public Collection<BigTableRow<StatementsKey, String, byte[]>> queryStatementsByCriteria(PagableCriteria criteria, QueryUser<AuthorizationLabel> queryUser) throws Exception {

		// The rendered criteria go under the criteria's own type, and the regex query reads them
		// from there.
		BigTableRenderedCriteriaMap bigtableRendered = new BigTableRenderedCriteriaMap();
		bigtableRendered.addRenderedCriteria(criteria.getCriteriaType(), criteria.renderCriteria());

		// Only count is taken from the criteria, so the criteria's offset plays no part in this
		// scan.
		AbstractQuery<StatementsKey, String, String, byte[], QueryUser<AuthorizationLabel>, Collection<BigTableRow<StatementsKey, String, byte[]>>> query
		= AccumuloFactory.createRegExQuery(storageReaderAPI, statementKeySerializer, sss, sss, noOpSerializer, queryUser).setBigtableRenderedCriteria(bigtableRendered)
		.setKeyspace(UCDTables.Statements.getName())
		.count(criteria.getCount());

		// Only a SimpleRegexCriteria can supply a start key; other criteria types scan using the
		// rendered criteria alone.
		if (criteria instanceof SimpleRegexCriteria) {
			SimpleRegexCriteria src = (SimpleRegexCriteria)criteria;
			String startRow = src.getStartRow();

			// Given a start row of "abc", the start key is a StatementsKey whose subject term has
			// sign "abc" and whose other fields are not set. A null start row sets no key.
			if (startRow != null) {
				StatementsKey statementsKey =  StatementsKey.newBuilder().subjectTerm(TermKey.newBuilder().sign(startRow).build()).build();
				query.setKey(statementsKey);
			}
		}

		// Returns the query's result collection directly, with no empty-list substitution.
		return query.execute().get();
	}
}
