/*
 * Reads the term-index row for one artifact and returns the columns stored under that artifact
 * key. It mirrors the artifact-by-id lookup and differs only in the keyspace; no state is shared
 * between calls.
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

/*
Querying the Artifact Term Index  which contains a list of indexing terms
for the document when the indexing statements were generated 
*/
public class CategoriesByDocumentIdQuery {
	    private StorageReaderAPI<String, String, String, byte[], AuthorizationLabel> storageReaderAPI;
	    private ArtifactKeyStringSerializer artifactKeySerializer;
	    private StringStringSerializer sss;
	    private NoOpSerializer<byte[]> noOpSerializer;

	    @Inject
	    public CategoriesByDocumentIdQuery(StorageReaderAPI<String, String, String, byte[], AuthorizationLabel> storageReaderAPI) {
	        // Only the storage reader comes from injection; the serializers are obtained here.
	        this.storageReaderAPI = storageReaderAPI;
	        this.sss = StringStringSerializer.get();
	        this.noOpSerializer = new NoOpSerializer<byte[]>();
	        this.artifactKeySerializer = ArtifactKeyStringSerializer.get();
	    }

	    public QueryResult<Collection<BigTableColumn<String, byte[]>>> queryDocumentCategoriesByDocId(
	            ArtifactKey artifactKey,
	            QueryUser<AuthorizationLabel> queryUser) throws Exception {
	        // The explicit type arguments fix the key type to ArtifactKey and the values to
	        // byte[], so the returned columns carry string names and undecoded bytes that the
	        // caller must interpret; the caller's QueryUser supplies the authorization labels for
	        // the read.
	        return AccumuloFactory.<String, String, String, byte[], AuthorizationLabel, ArtifactKey>
	            	createColumnSliceQuery(
	                storageReaderAPI,
	                artifactKeySerializer,
	                sss,
	                sss,
	                noOpSerializer,
	                queryUser)
	                    .setKey(artifactKey)	                    
	                    .setKeyspace(UCDTables.UstructArtifactTermIndex.getName())
	                    .execute();
	    }

}
