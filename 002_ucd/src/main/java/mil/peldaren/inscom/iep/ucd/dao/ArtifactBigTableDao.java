package mil.peldaren.inscom.iep.ucd.dao;

import bigtable.client.model.AuthorizationLabel;
import bigtable.client.model.BigTableColumn;
import bigtable.client.model.BigTableFactory;
import bigtable.client.model.BigTableRow;
import bigtable.client.query.QueryResult;
import bigtable.client.query.QueryUser;
import bigtable.client.query.Result;
import bigtable.client.query.ResultImpl;

import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import mil.peldaren.inscom.iep.aa.model.serialization.ArtifactKeyStringSerializer;
import mil.peldaren.inscom.iep.domain.model.Artifact;
import mil.peldaren.inscom.iep.domain.model.artifact.ArtifactKey;
import mil.peldaren.inscom.iep.ucd.domain.mapper.BigTableObjectMapper;
import mil.peldaren.inscom.iep.ucd.exceptions.UCDIOException;
import mil.peldaren.inscom.iep.ucd.query.artifact.ArtifactByArtifactIdQuery;
import mil.peldaren.inscom.iep.ucd.writer.ArtifactWriter;

/**
 * Bigtable implementation of the artifact dao object
 */

public class ArtifactBigTableDao implements ArtifactDao<AuthorizationLabel> {
    private ArtifactByArtifactIdQuery artifactByArtifactIdQuery;
    private ArtifactWriter<AuthorizationLabel> artifactWriter;
    private ArtifactKeyStringSerializer artifactKeySerializer;
    private BigTableObjectMapper bigtableObjectMapper;

    @Inject
    public ArtifactBigTableDao(ArtifactByArtifactIdQuery artifactByArtifactIdQuery, ArtifactWriter<AuthorizationLabel> artifactWriter, BigTableObjectMapper bigtableObjectMapper){
        this.artifactByArtifactIdQuery = artifactByArtifactIdQuery;
        this.artifactWriter = artifactWriter;
        this.artifactKeySerializer = new ArtifactKeyStringSerializer();
        this.bigtableObjectMapper = bigtableObjectMapper;
    }

    /**
     * Retrieves the Artifact from the data store given the key
     * @param artifactKey the key
     * @param queryUser AuthorizationLabel
     * @return a result of type Artifact
     * @throws Exception
     */
    @Override
    public Result<Artifact> findArtifactById(ArtifactKey artifactKey, QueryUser<AuthorizationLabel> queryUser) throws Exception {
        // Get a list of bigtablecolumns from the query result
        QueryResult<Collection<BigTableColumn<String, byte[]>>> queryResult = this.artifactByArtifactIdQuery.queryArtifactById(artifactKey, queryUser);
        List<BigTableColumn<String, byte[]>> columnList = Lists.newArrayList(queryResult.get());

        // Wraps the columns in one row keyed by the serialized artifact key so the mapper can
        // process it; a row with no columns means no artifact, returned as an empty result.
        BigTableRow bigtableRow = BigTableFactory.createBigTableRow("", this.artifactKeySerializer.serialize(artifactKey), columnList);
        if(bigtableRow == null || bigtableRow.getColumns().size() == 0 )
        {
            return new ResultImpl();
        }

        List<Artifact> result = this.bigtableObjectMapper.processBigTableRows(Lists.newArrayList(bigtableRow), Artifact.class);

        // A null mapper result is treated as not found, not as an error.
        if(result == null)
        {
            return new ResultImpl();
        }

        // One key yields one row, so more than one artifact is a mapping error and is thrown
        // unchecked.
        if(result.size() > 1)
        {
            // since we are looking by ArtifactKey there should only be one item.  If more then throw exception
            throw new RuntimeException("Deserialization Error.  Expecting single artifact from BigTableObjectMapper, but received multiple");
        }

        return new ResultImpl(result.get(0));
    }

    /**
     * Write the artifact with the auth label
     * @param artifact
     * @param queryUser
     * @throws UCDIOException
     */
    @Override
    public void writeArtifact(Artifact artifact, QueryUser<AuthorizationLabel> queryUser) throws UCDIOException {
        // Delegates directly; exceptions from the writer pass through unchanged.
        this.artifactWriter.writeArtifact(artifact, queryUser);
    }
}
