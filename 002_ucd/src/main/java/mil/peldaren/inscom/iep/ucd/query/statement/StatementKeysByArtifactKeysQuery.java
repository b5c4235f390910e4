/*
 * Pages through the artifact statement index rows for a batch of artifact keys. The caller's
 * PagableCriteria supplies the page size and offset. Each call builds one multiget slice query on
 * the ArtifactStatementIndex table, runs it, and returns the raw Result without post-processing.
 */
package mil.peldaren.inscom.iep.ucd.query.statement;

import bigtable.client.accumulo.dal.AccumuloFactory;
import bigtable.client.model.AuthorizationLabel;
import bigtable.client.model.BigTableRow;
import bigtable.client.query.QueryUser;
import bigtable.client.query.Result;
import bigtable.client.query.criteria.BigTableRenderedCriteriaMap;
import bigtable.client.query.criteria.PagableCriteria;
import bigtable.client.query.dal.StorageReaderAPI;
import bigtable.client.query.paging.NewColumnFamilyPredicate;
import bigtable.client.serialization.NoOpSerializer;
import bigtable.client.serialization.StringStringSerializer;

import java.util.Collection;

import javax.inject.Inject;

import mil.peldaren.inscom.iep.aa.model.serialization.ArtifactKeyStringSerializer;
import mil.peldaren.inscom.iep.domain.model.artifact.ArtifactKey;
import mil.peldaren.inscom.iep.ucd.UCDTables;

/**
 * Query by artifact id will return all statement ids referenced by an artifact ID.
 * 
 * @see StatementsKey
 */
public class StatementKeysByArtifactKeysQuery {
	/**
	 * Serializer for the string column families and qualifiers.
	 */
	private StringStringSerializer sss;

	/**
	 * Injected storage reader for the index query.
	 */
	private StorageReaderAPI<String, String, String, byte[], AuthorizationLabel> storageReaderAPI;
	/**
	 * Converts ArtifactKey values to and from row keys of the index table.
	 */
	private ArtifactKeyStringSerializer artifactKeySerializer;
	private NoOpSerializer<byte[]> noOpSerializer;

	/**
	 * Only the reader is injected; the serializers are fetched or created here.
	 */
	@Inject
	public StatementKeysByArtifactKeysQuery(
			StorageReaderAPI<String, String, String, byte[], AuthorizationLabel> storageReaderAPI) {
		super();
		this.artifactKeySerializer = ArtifactKeyStringSerializer.get();
		this.storageReaderAPI = storageReaderAPI;
		this.sss = StringStringSerializer.get();
		this.noOpSerializer = new NoOpSerializer<byte[]>();
	}


	/**
	 * Pages the artifact statement index rows of the given artifact keys.
	 * 
	 * @param artifactKeys
	 * @param criteria
	 * @param queryUser
	 * @throws Exception
	 */
	public Result<Collection<BigTableRow<ArtifactKey, String, byte[]>>> queryStatementsByArtifactKey(
			Collection<ArtifactKey> artifactKeys,
			PagableCriteria criteria, QueryUser<AuthorizationLabel> queryUser) throws Exception {

		// The criteria are rendered into this map, but the map is never passed to the query below,
		// so only the criteria's count and offset take effect.
		BigTableRenderedCriteriaMap bigtableRendered = new BigTableRenderedCriteriaMap();
		bigtableRendered.addRenderedCriteria(criteria.getCriteriaType(), criteria.renderCriteria());

		// NewColumnFamilyPredicate is the logical record detector, so count and offset are applied
		// to the records it detects, not to raw cells.
		return AccumuloFactory.createMultigetSliceQuery(storageReaderAPI, artifactKeySerializer, sss, sss, noOpSerializer,
				queryUser)
				.addSameKeyRange(artifactKeys)
				.setKeyspace(UCDTables.ArtifactStatementIndex.getName())
				.logicalRecordDetector(new NewColumnFamilyPredicate())
				.count(criteria.getCount()).offset(criteria.getOffset()).execute();
	}
}
