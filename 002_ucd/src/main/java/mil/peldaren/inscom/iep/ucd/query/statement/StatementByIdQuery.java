/*
 * Reads rows of the Statements table for one statement key or for a batch of statement keys,
 * handing back each hit as a BigTableRow. Both methods build a query through AccumuloFactory from
 * the injected reader and the same serializers, set the keyspace and, when given, a set of column
 * families, then run it once. An empty or missing result becomes a new empty list, so callers
 * never get null from this class. The serializers are created once in the constructor and shared
 * by every call.
 */
package mil.peldaren.inscom.iep.ucd.query.statement;

import bigtable.client.accumulo.dal.AccumuloFactory;
import bigtable.client.model.AuthorizationLabel;
import bigtable.client.model.BigTableColumn;
import bigtable.client.model.BigTableFactory;
import bigtable.client.model.BigTableRow;
import bigtable.client.query.AbstractQuery;
import bigtable.client.query.QueryResult;
import bigtable.client.query.QueryUser;
import bigtable.client.query.dal.StorageReaderAPI;
import bigtable.client.serialization.NoOpSerializer;
import bigtable.client.serialization.StringStringSerializer;

import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import mil.peldaren.inscom.iep.aa.model.serialization.StatementsKeySerializer;
import mil.peldaren.inscom.iep.domain.model.statements.StatementsKey;
import mil.peldaren.inscom.iep.ucd.UCDTables;

import org.apache.commons.collections.CollectionUtils;

/**
 * Statement query by Id and or query by collection of id such as found in an artifactIndex.
 */
public class StatementByIdQuery {
	/**
	 * Serializer for the string column families and qualifiers of every query built here.
	 */
	private StringStringSerializer sss;

	/**
	 * Injected storage reader that every query built by this class runs against.
	 */
	private StorageReaderAPI<String, String,String, byte[], AuthorizationLabel> storageReaderAPI;
	/**
	 * Turns StatementsKey values into row keys, and row keys back into StatementsKey values.
	 */
	private StatementsKeySerializer statementKeySerializer;
	/**
	 * Passes the byte[] cell values through as they are.
	 */
	private NoOpSerializer<byte[]> noOpSerializer;

	/**
	 * Only the reader is injected; the serializers are built here so the query methods can share
	 * them.
	 */
	@Inject
	public StatementByIdQuery(	StorageReaderAPI<String, String,String, byte[], AuthorizationLabel> storageReaderAPI) {
		this.storageReaderAPI= storageReaderAPI;
		this.sss= StringStringSerializer.get();
		this.noOpSerializer= new NoOpSerializer<byte[]>();
		this.statementKeySerializer = new StatementsKeySerializer();
	}


	/**
	 * Query Statements by id.
	 * 
	 * @param statementsKey
	 * @param queryUser
	 * @param statementMetadataHashes
	 * @throws Exception
	 */
	public Collection<BigTableRow<StatementsKey, String, byte[]>> queryStatementById(StatementsKey statementsKey, QueryUser<AuthorizationLabel> queryUser, Set<String> statementMetadataHashes) throws Exception {

		// A column slice query reads the columns of the single row for statementsKey in the
		// Statements table.
		AbstractQuery<StatementsKey, String, String, byte[], QueryUser<AuthorizationLabel>, Collection<BigTableColumn<String, byte[]>>> statementQuery
		= AccumuloFactory.createColumnSliceQuery(storageReaderAPI, statementKeySerializer, sss, sss, noOpSerializer, queryUser).setKey(statementsKey).setKeyspace(UCDTables.Statements.getName());

		// A null or empty set leaves the family filter unset, so the query is not narrowed by
		// column family.
		if (statementMetadataHashes != null && statementMetadataHashes.size() > 0) {
			statementQuery.setColumnFamilies(statementMetadataHashes);
		}

		QueryResult<Collection<BigTableColumn<String, byte[]>>> statementQueryResult = statementQuery.execute();

		Collection<BigTableColumn<String, byte[]>> cols = statementQueryResult.get();

		// No columns means no statement row, so the method returns an empty list rather than a row
		// with no columns.
		if (CollectionUtils.isEmpty(cols)) {
			return Lists.newArrayList();
		}

		List<BigTableRow<StatementsKey, String, byte[]>> collectionBtRow = Lists.newArrayList();
		// The columns are copied into a new list and wrapped as one row under the key the caller
		// passed in, so the result holds at most one row.
		collectionBtRow.add(BigTableFactory.createBigTableRow(null, statementsKey, Lists.newArrayList(cols)));

		return collectionBtRow;
	}

	/**
	 * Query Statement by a collection of Statement Ids.
	 * 
	 * @param statementsKeys
	 * @param queryUser
	 * @param statementMetadataHashes
	 * @throws Exception
	 */
	public Collection<BigTableRow<StatementsKey, String, byte[]>> queryStatementByIds(Collection<StatementsKey> statementsKeys, QueryUser<AuthorizationLabel> queryUser, Set<String> statementMetadataHashes) throws Exception {

		// A multiget slice query covers every key in statementsKeys, and ".*" matches any column
		// family.
		AbstractQuery<StatementsKey, String, String, byte[], QueryUser<AuthorizationLabel>, Collection<BigTableRow<StatementsKey, String, byte[]>>> statementQuery
		= AccumuloFactory.createMultigetSliceQuery(storageReaderAPI, statementKeySerializer, sss, sss, noOpSerializer, queryUser).addSameKeyRange(statementsKeys)
		.setColumnFamilyRegex(".*")
		.setKeyspace(UCDTables.Statements.getName());

		// Uses the same rule as the single-key method: only a non-empty set of hashes names the
		// families to read.
		if (statementMetadataHashes != null && statementMetadataHashes.size() > 0) {
			statementQuery.setColumnFamilies(statementMetadataHashes);
		}

		QueryResult<Collection<BigTableRow<StatementsKey, String, byte[]>>> statementQueryResult = statementQuery.execute();

		Collection<BigTableRow<StatementsKey, String, byte[]>> cols = statementQueryResult.get();

		// Null and empty results both become a new empty list; otherwise the query's own
		// collection is returned.
		if (CollectionUtils.isEmpty(cols)) {
			return Lists.newArrayList();
		}

		return cols;
	}
}
