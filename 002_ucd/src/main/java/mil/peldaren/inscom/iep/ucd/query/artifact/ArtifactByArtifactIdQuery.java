/*
 * Fetches the columns of a single row from the Artifacts table by building a column-slice query on
 * each call. The artifact key serializer turns the artifact key into the row key, the shared
 * string serializer handles the column name parts, and values come back as raw bytes through the
 * no-op serializer. The query user passed in supplies the authorization labels applied to the
 * read.
 */
package mil.peldaren.inscom.iep.ucd.query.artifact;

import bigtable.client.accumulo.dal.AccumuloFactory;
import bigtable.client.model.AuthorizationLabel;
import bigtable.client.model.BigTableColumn;
import bigtable.client.query.QueryResult;
import bigtable.client.query.QueryUser;
import bigtable.client.query.dal.StorageReaderAPI;
import bigtable.client.serialization.NoOpSerializer;
import bigtable.client.serialization.StringStringSerializer;

import java.util.Collection;

import javax.inject.Inject;

import mil.peldaren.inscom.iep.aa.model.serialization.ArtifactKeyStringSerializer;
import mil.peldaren.inscom.iep.domain.model.artifact.ArtifactKey;
import mil.peldaren.inscom.iep.ucd.UCDTables;

/**
 * Simple wrapper class for calling the API to do a direct get of an Artifact by
 * ArtifactId.
 */
public class ArtifactByArtifactIdQuery {
	private StorageReaderAPI<String, String, String, byte[], AuthorizationLabel> storageReaderAPI;
	private ArtifactKeyStringSerializer artifactKeySerializer;
	private StringStringSerializer sss;
	private NoOpSerializer<byte[]> noOpSerializer;

	@Inject
	public ArtifactByArtifactIdQuery(
			StorageReaderAPI<String, String, String, byte[], AuthorizationLabel> storageReaderAPI) {
		this.storageReaderAPI = storageReaderAPI;
		this.sss = StringStringSerializer.get();
		this.noOpSerializer = new NoOpSerializer<byte[]>();
		this.artifactKeySerializer = ArtifactKeyStringSerializer.get();
	}

	/**
	 * A fresh query is built on each call, so the instance holds no per-query state; any storage
	 * failure propagates as the declared Exception.
	 */
	public QueryResult<Collection<BigTableColumn<String, byte[]>>> queryArtifactById(ArtifactKey artifactKey,
			QueryUser<AuthorizationLabel> queryUser) throws Exception {
		return AccumuloFactory
				.createColumnSliceQuery(storageReaderAPI, artifactKeySerializer, sss, sss, noOpSerializer, queryUser)
				.setKey(artifactKey).setKeyspace(UCDTables.Artifacts.getName()).execute();
	}
}
