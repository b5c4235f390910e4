/*
 * Answers term lookups that start from artifacts. The first method pages artifact term index rows
 * for a batch of artifact keys. The second method takes one of those rows and fetches the term
 * details for each column in it. The index table name can come from the caller's criteria, while
 * the terms table is always the default. The reader and serializers are set up once and shared by
 * both methods.
 */
package mil.peldaren.inscom.iep.ucd.query.term;

import bigtable.client.accumulo.dal.AccumuloFactory;
import bigtable.client.model.AuthorizationLabel;
import bigtable.client.model.BigTableColumn;
import bigtable.client.model.BigTableFactory;
import bigtable.client.model.BigTableRow;
import bigtable.client.query.QueryResult;
import bigtable.client.query.QueryUser;
import bigtable.client.query.criteria.PagableCriteria;
import bigtable.client.query.dal.StorageReaderAPI;
import bigtable.client.query.paging.NewColumnFamilyPredicate;
import bigtable.client.serialization.NoOpSerializer;
import bigtable.client.serialization.StringStringSerializer;

import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import mil.peldaren.inscom.iep.aa.model.serialization.ArtifactKeyStringSerializer;
import mil.peldaren.inscom.iep.aa.model.serialization.TermKeyStringSerializer;
import mil.peldaren.inscom.iep.domain.model.artifact.ArtifactKey;
import mil.peldaren.inscom.iep.domain.model.terms.TermKey;
import mil.peldaren.inscom.iep.ucd.UCDTables;

public class TermsByArtifactIdsQuery {
	/**
	 * Serializer for the string column families and qualifiers.
	 */
	private StringStringSerializer sss;

	/**
	 * Injected storage reader used by both methods.
	 */
	private StorageReaderAPI<String, String,String, byte[], AuthorizationLabel> storageReaderAPI;
	/**
	 * Converts ArtifactKey values to and from index row keys.
	 */
	private ArtifactKeyStringSerializer artifactKeySerializer;
	/**
	 * Used both to deserialize a term key from an index column family and to serialize TermKey row
	 * keys in the terms table.
	 */
	private TermKeyStringSerializer termKeySerializer;
	private NoOpSerializer<byte[]> noOpSerializer;
	/**
	 * Index table used when the criteria name no table.
	 */
	private String defaultArtifactTermTableName = UCDTables.USTRUCT_ARTIFACT_TERM_INDEX;
	/**
	 * Terms table that queryTermByMention always reads.
	 */
	private String defaultTermTableName = UCDTables.TERMS;

	/**
	 * Only the reader is injected; the serializers are created or fetched here.
	 */
	@Inject
	public TermsByArtifactIdsQuery(
			StorageReaderAPI<String, String,String, byte[], AuthorizationLabel> storageReaderAPI) {

		this.storageReaderAPI= storageReaderAPI;
		this.sss= StringStringSerializer.get();
		this.noOpSerializer= new NoOpSerializer<byte[]>();
		artifactKeySerializer = ArtifactKeyStringSerializer.get();
		termKeySerializer = TermKeyStringSerializer.get();

	}

	/**
	 * Gets the artifact term index rows 
	 * by list of Artifact Keys. (Mentions)
	 * 
	 * The criteria's table, if set, replaces the default artifact term index table for this call.
	 */
	public QueryResult<Collection<BigTableRow<ArtifactKey, String, byte[]>>> queryArtifactTermIndexByArtifactIds(
			Collection<ArtifactKey> artifactKeys,
			PagableCriteria termCriteria, QueryUser<AuthorizationLabel> queryUser) throws Exception {		

		// A non-null table on termCriteria replaces the default index table for this call only;
		// the field itself is not changed.
		String artifactTermTableName = defaultArtifactTermTableName;
		if (termCriteria.getTable() != null) {
			artifactTermTableName = termCriteria.getTable(); 
		}

		// The rendered criteria act as a column family regex over the index rows. With
		// NewColumnFamilyPredicate as the detector, each column family is one record for count and
		// offset.
		return AccumuloFactory.createMultigetSliceQuery(storageReaderAPI, artifactKeySerializer, sss, sss, noOpSerializer, queryUser)
				.addSameKeyRange(artifactKeys)
				.setColumnFamilyRegex(termCriteria.renderCriteria()) // Column Family Filter.
				.setKeyspace(artifactTermTableName)
				.logicalRecordDetector(new NewColumnFamilyPredicate())
				.count(termCriteria.getCount()).offset(termCriteria.getOffset()).execute();
	}


	/**
	 * Query Term Details for each term referenced in an artifact term index row, see queryArtifactTermIndexByArtifactIds.
	 * 
	 * @param artifactIndexRow
	 * @param queryUser
	 * @throws Exception
	 */
	public Collection<BigTableRow<TermKey, String, byte[]>> queryTermByMention(BigTableRow<ArtifactKey, String, byte[]> artifactIndexRow, QueryUser<AuthorizationLabel> queryUser) throws Exception {
		// The method issues one column slice query per index column, so the number of storage
		// round trips grows with the row's column count.
		List<BigTableRow<TermKey, String, byte[]>> collectionBtRow = Lists.newArrayList();

		// A row with no columns gives an empty list and runs no queries.
		for (BigTableColumn<String, byte[]> col : artifactIndexRow.getColumns()) {
			// The index column family holds the serialized term key, and the column name holds the
			// column family to read in the terms table.
			TermKey termKey = termKeySerializer.deserialize(col.getColumnFamily());
			String queryCf = col.getName();

			QueryResult<Collection<BigTableColumn<String, byte[]>>> termByIdResult = AccumuloFactory.createColumnSliceQuery(storageReaderAPI, termKeySerializer, sss, sss, noOpSerializer, queryUser)
					.setKey(termKey)
					.addColumnFamily(queryCf)
					.setKeyspace(defaultTermTableName).execute();

			// Each term result is wrapped as a row keyed by termKey and labeled with queryCf,
			// giving one row per index column, even when that term read returned nothing.
			collectionBtRow.add(BigTableFactory.createBigTableRow(queryCf, termKey, Lists.newArrayList(termByIdResult.get())));
		}

		return collectionBtRow;
	}
}
