/*
 * Stores and reads artifact associations in a table whose rows are artifact keys, whose column
 * families are predicate keys and whose column names are the associated artifact keys. Writes go
 * straight to the injected writer. Both finders share one query routine: it runs a column slice on
 * the artifact's row, optionally narrowed to one predicate family, then regroups the returned
 * columns into a map from predicate to artifact keys. Cell values are read as raw bytes and never
 * used. Storage failures surface as UCDIOException.
 */
package mil.peldaren.inscom.iep.ucd.dao;

import bigtable.client.accumulo.dal.AccumuloFactory;
import bigtable.client.model.AuthorizationLabel;
import bigtable.client.model.BigTableColumn;
import bigtable.client.query.AbstractSliceQuery;
import bigtable.client.query.QueryUser;
import bigtable.client.query.Result;
import bigtable.client.query.ResultImpl;
import bigtable.client.query.dal.StorageReaderAPI;
import bigtable.client.serialization.BigTableSerializer;
import bigtable.client.serialization.NoOpSerializer;
import bigtable.client.util.BigTableColumnUtil;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import mil.peldaren.inscom.iep.aa.model.serialization.ArtifactKeyStringSerializer;
import mil.peldaren.inscom.iep.aa.model.serialization.PredicateKeyStringSerializer;
import mil.peldaren.inscom.iep.domain.model.ArtifactAssociation;
import mil.peldaren.inscom.iep.domain.model.artifact.ArtifactKey;
import mil.peldaren.inscom.iep.domain.model.predicate.PredicateKey;
import mil.peldaren.inscom.iep.ucd.UCDTables;
import mil.peldaren.inscom.iep.ucd.exceptions.ConstraintException;
import mil.peldaren.inscom.iep.ucd.exceptions.UCDIOException;
import mil.peldaren.inscom.iep.ucd.writer.ArtifactAssociationWriter;

/**
 * Bigtable implementation of the artifact association dao object
 */
public class ArtifactAssociationBigTableDao implements ArtifactAssociationDao<AuthorizationLabel> {

    /**
     * Handles writes only; reads go through the storage reader below.
     */
    private final ArtifactAssociationWriter<AuthorizationLabel> writer ;
    /**
     * Passed to the query factory on every lookup.
     */
    private StorageReaderAPI<String, String, String, byte[], AuthorizationLabel> storageReaderApi;

    // Artifact Key Serializer
    private final ArtifactKeyStringSerializer artifactKeySerializer = ArtifactKeyStringSerializer.get();

    // Predicate Key Serializer
    private final PredicateKeyStringSerializer predicateKeySerializer = PredicateKeyStringSerializer.get();

    // No Op Serializer
    private final NoOpSerializer<byte[]> noOpByteArraySerializer = new NoOpSerializer<>();

    @Inject
    public ArtifactAssociationBigTableDao( ArtifactAssociationWriter<AuthorizationLabel> artifactAssociationWriter,
                                           final StorageReaderAPI<String, String, String, byte[], AuthorizationLabel> storageReaderApi){
        this.writer = artifactAssociationWriter;
        this.storageReaderApi = storageReaderApi;
    }


    /**
     * Write the artifact association with the auth label
     *
     * @param artifactAssociation
     * @param queryUser
     * @throws UCDIOException
     */
    public void writeArtifactAssociation(ArtifactAssociation artifactAssociation, QueryUser<AuthorizationLabel> queryUser) throws UCDIOException {
        // Only ConstraintException is caught here; runtime exceptions from the writer propagate
        // unchanged.
        try
        {
            writer.write(queryUser, artifactAssociation);

        } catch (ConstraintException e) {
            // Keeps the original as cause so callers deal with one checked exception type.
            throw new UCDIOException("Constraint error", e);
        }
    }


    /**
     * Query the artifacts as authorized
     *
     * @param artifactKey
     * @param queryUser
     * @return
     * @throws UCDIOException
     */
    public Result<Map<PredicateKey,Collection<ArtifactKey>>> findArtifactAssociationById(ArtifactKey artifactKey, QueryUser<AuthorizationLabel> queryUser)
            throws UCDIOException
    {

        // A null predicate means no column family filter, so every predicate stored for the
        // artifact is returned.
        return queryArtifactAssociation(artifactKey, null, queryUser );

    }


    /**
     * Query the artifacts for predicates of the artifact as filtered by the predicate
     *
     * @param artifactKey
     * @param predicateKey
     * @param queryUser
     * @return
     * @throws UCDIOException
     */
    public Result<Map<PredicateKey,Collection<ArtifactKey>>> findArtifactAssociationByIdPredicate(ArtifactKey artifactKey,
                                                                                                                 PredicateKey predicateKey,
                                                                                                                 QueryUser<AuthorizationLabel> queryUser)
            throws UCDIOException
    {

        // Uses the same routine as the unfiltered lookup; a null predicateKey here behaves like
        // findArtifactAssociationById.
        return queryArtifactAssociation(artifactKey, predicateKey, queryUser );
    }


    /**
     * Query the artifact, the predicate may be null
     *
     * @param artifactKey
     * @param predicateKey
     * @param queryUser
     * @return
     * @throws UCDIOException
     */
    private Result<Map<PredicateKey,Collection<ArtifactKey>>> queryArtifactAssociation(ArtifactKey artifactKey,
                                                                                        PredicateKey predicateKey,
                                                                                        QueryUser<AuthorizationLabel> queryUser)
            throws UCDIOException
    {
        try
        {
            // A TreeMap keeps entries in the natural ordering of PredicateKey, so the returned map
            // iterates sorted by predicate.
            Map<PredicateKey,Collection<ArtifactKey>> ret = Maps.newTreeMap();

            // Build query
            AbstractSliceQuery<ArtifactKey, PredicateKey, ArtifactKey, byte[], QueryUser<AuthorizationLabel>, Collection<BigTableColumn<ArtifactKey,byte[]>>> query =
                    AccumuloFactory.createColumnSliceQuery(storageReaderApi,
                            (BigTableSerializer) artifactKeySerializer,
                            (BigTableSerializer) predicateKeySerializer,
                            (BigTableSerializer) artifactKeySerializer,
                            noOpByteArraySerializer,
                            queryUser
                    );

            // Every read targets the artifact association table.
            query.setKeyspace( UCDTables.ARTIFACT_ASSOCIATION );

            // The artifact key selects the one row to slice; the first serializer turns it into
            // the row id.
            query.setKey(artifactKey);

            // With a predicate, only that column family is read, so predicate P returns just the
            // artifacts associated through P.
            if( predicateKey != null ){
                Set<PredicateKey> cfs = Sets.newTreeSet();
                cfs.add(predicateKey);
                query.setColumnFamilies(cfs);
            }

            // Runs the slice and takes its collection of columns.
            Collection<BigTableColumn<ArtifactKey, byte[]>> queryResult = query.execute().get();


            // A missing result yields a Result holding an empty map, not null.
            if( queryResult == null ){
                //Return empty list
                return new ResultImpl(ret);
            }

            // Organize results
            Map<String,Collection<BigTableColumn<ArtifactKey,byte[]>>> predicateArtifactMap = BigTableColumnUtil.getCfMap(queryResult);

            // Columns are grouped by their column family string, and each group becomes one map
            // entry.
            for( Map.Entry<String,Collection<BigTableColumn<ArtifactKey,byte[]>>> cfToColumnEntry: predicateArtifactMap.entrySet() ){

                // The family string is deserialized back into a PredicateKey to serve as the map
                // key.
                PredicateKey predKey = predicateKeySerializer.deserialize(cfToColumnEntry.getKey());

                Collection<ArtifactKey> artifactCollectionValue = Lists.newArrayList();

                for( BigTableColumn<ArtifactKey,byte[]> column : cfToColumnEntry.getValue() ){
                    // Only the column name, the associated artifact key, is kept; the byte value
                    // is dropped.
                    artifactCollectionValue.add(column.getName());
                }

                ret.put(predKey, artifactCollectionValue );
            }

            return new ResultImpl(ret);

        }catch(Exception e ){
            // Any failure in building, running or regrouping the query, including deserialization
            // errors, is wrapped as UCDIOException.
            throw new UCDIOException(e);
        }
    }


    }
