/*
 * Reads and writes concepts in a column store on behalf of a QueryUser whose access is expressed
 * as AuthorizationLabel values. The two artifact lookups run the same category-column query by
 * document key, then fetch the artifact through artifactDao, and hand both to a transformer that
 * builds the result. writeConcept passes straight to ConceptWriter. findConceptById reads every
 * column of one row in the CONCEPT keyspace and turns that row into a Concept through the generic
 * object mapper. Collaborators are injected once, and the serializers are built in the constructor
 * and reused by every lookup.
 */
package mil.peldaren.inscom.iep.ucd.dao;

import bigtable.client.accumulo.dal.AccumuloFactory;
import bigtable.client.model.AuthorizationLabel;
import bigtable.client.model.BigTableColumn;
import bigtable.client.model.BigTableFactory;
import bigtable.client.model.BigTableRow;
import bigtable.client.query.QueryResult;
import bigtable.client.query.QueryUser;
import bigtable.client.query.Result;
import bigtable.client.query.ResultImpl;
import bigtable.client.query.dal.StorageReaderAPI;
import bigtable.client.serialization.NoOpSerializer;
import bigtable.client.serialization.StringStringSerializer;

import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import mil.peldaren.inscom.iep.aa.model.serialization.ConceptKeyStringSerializer;
import mil.peldaren.inscom.iep.domain.model.Artifact;
import mil.peldaren.inscom.iep.domain.model.Concept;
import mil.peldaren.inscom.iep.domain.model.DocumentCategoriesWithAuth;
import mil.peldaren.inscom.iep.domain.model.artifact.ArtifactKey;
import mil.peldaren.inscom.iep.domain.model.concept.ConceptKey;
import mil.peldaren.inscom.iep.domain.model.concept.ConceptsByArtifact;
import mil.peldaren.inscom.iep.ucd.UCDTables;
import mil.peldaren.inscom.iep.ucd.domain.mapper.BigTableObjectMapper;
import mil.peldaren.inscom.iep.ucd.domain.transform.BigTableToArtifactConceptsTransformer;
import mil.peldaren.inscom.iep.ucd.domain.transform.ColumnsToDocumentCategoriesTransformer;
import mil.peldaren.inscom.iep.ucd.exceptions.ConstraintException;
import mil.peldaren.inscom.iep.ucd.exceptions.UCDIOException;
import mil.peldaren.inscom.iep.ucd.query.artifact.CategoriesByDocumentIdQuery;
import mil.peldaren.inscom.iep.ucd.writer.ConceptWriter;

public class ConceptBigTableDao implements ConceptDao<AuthorizationLabel> {

    private ArtifactDao<AuthorizationLabel> artifactDao;
    private CategoriesByDocumentIdQuery categoriesByDocumentIdQuery;
    private ColumnsToDocumentCategoriesTransformer columnsToDocCategories;
    private BigTableToArtifactConceptsTransformer btToArtifactConcepts;
    private ConceptWriter conceptWriter;
    /**
     * The reader that findConceptById hands to each column slice query it builds; the lookups by
     * artifact go through categoriesByDocumentIdQuery and artifactDao instead.
     */
    private StorageReaderAPI<String, String, String, byte[], AuthorizationLabel> storageReaderAPI;
    private BigTableObjectMapper bigtableObjectMapper;

    private ConceptKeyStringSerializer conceptKeySerializer;
    private StringStringSerializer sss;
    private NoOpSerializer<byte[]> noOpSerializer;

    @Inject
    public ConceptBigTableDao(ArtifactDao<AuthorizationLabel> artifactDao,
            CategoriesByDocumentIdQuery categoriesByDocumentIdQuery,
            ColumnsToDocumentCategoriesTransformer columnsToDocCategories,
            BigTableToArtifactConceptsTransformer btToArtifactConcepts,
            ConceptWriter conceptWriter,
            StorageReaderAPI<String, String, String, byte[], AuthorizationLabel> storageReaderAPI,
            BigTableObjectMapper bigtableObjectMapper) {

        this.artifactDao = artifactDao;
        this.categoriesByDocumentIdQuery = categoriesByDocumentIdQuery;
        this.columnsToDocCategories = columnsToDocCategories;
        this.btToArtifactConcepts = btToArtifactConcepts;
        this.conceptWriter = conceptWriter;
        this.storageReaderAPI = storageReaderAPI;
        this.bigtableObjectMapper = bigtableObjectMapper;

        // The serializers are created once here and passed to createColumnSliceQuery in the order
        // key, sss, sss, noOpSerializer, so they must be ready before the first findConceptById
        // call.
        this.sss = StringStringSerializer.get();
        this.noOpSerializer = new NoOpSerializer<>();
        this.conceptKeySerializer = ConceptKeyStringSerializer.get();
    }

    @Override
    public Result<ConceptsByArtifact> findConceptsByArtifactId(ArtifactKey artifactKey, QueryUser<AuthorizationLabel> queryUser)
            throws Exception {
        // Query the document's category columns and combine them with the artifact
        QueryResult<Collection<BigTableColumn<String, byte[]>>> conceptsResult =
                categoriesByDocumentIdQuery.queryDocumentCategoriesByDocId(artifactKey, queryUser);
        // The artifact is fetched after the category columns, with the same queryUser, so both
        // halves of the result are read under the same authorizations.
        Artifact artifact = queryForArtifact(artifactKey, queryUser);
        return btToArtifactConcepts.transform(conceptsResult, artifact);
    }

    @Override
    public Result<DocumentCategoriesWithAuth> findCategoriesByDocumentId(ArtifactKey artifactKey,
            QueryUser<AuthorizationLabel> queryUser) throws Exception {
        QueryResult<Collection<BigTableColumn<String, byte[]>>> categoriesResult = categoriesByDocumentIdQuery
                .queryDocumentCategoriesByDocId(artifactKey, queryUser);
        Artifact artifact = queryForArtifact(artifactKey, queryUser);
        // The category columns and the artifact are combined here just as in
        // findConceptsByArtifactId, but into DocumentCategoriesWithAuth.
        return columnsToDocCategories.transform(categoriesResult, artifact);
    }

    private Artifact queryForArtifact(ArtifactKey artifactKey, QueryUser<AuthorizationLabel> queryUser) throws Exception {
        // get() on the artifact Result is returned unchecked, so what happens when the user can
        // see no artifact depends on Result.get, not on this method.
        return artifactDao.findArtifactById(artifactKey, queryUser).get();
    }

    @Override
    public void writeConcept(Concept concept, QueryUser<AuthorizationLabel> queryUser) throws UCDIOException {
        try {
            // The user is passed first, ahead of the concept, which is the argument order
            // ConceptWriter.write takes.
            conceptWriter.write(queryUser, concept);
        } catch (ConstraintException e) {
            // ConstraintException is wrapped so callers only deal with the UCDIOException declared
            // by ConceptDao; any unchecked exception from the writer passes through unwrapped.
            throw new UCDIOException(e);
        }
    }

    @Override
    public Result<Concept> findConceptById(ConceptKey conceptKey, QueryUser<AuthorizationLabel> queryUser) throws Exception {
        //  Get full column set for concept row
        QueryResult<Collection<BigTableColumn<String, byte[]>>> queryResult = AccumuloFactory.createColumnSliceQuery(storageReaderAPI,
                conceptKeySerializer, sss, sss, noOpSerializer, queryUser)
                .setKey(conceptKey).setKeyspace(UCDTables.CONCEPT).execute();

        // The slice result's collection is copied into a List because the row factory below takes
        // its columns as a list.
        List<BigTableColumn<String, byte[]>> columnList = Lists.newArrayList(queryResult.get());

        //  Generate bigtable row to pass into the object mapper
        BigTableRow bigtableRow = BigTableFactory.createBigTableRow("", conceptKeySerializer.serialize(conceptKey), columnList);

        // A key with no readable columns gives an empty Result rather than an exception, so
        // callers must check for presence.
        if (bigtableRow == null || bigtableRow.getColumns().size() == 0) {
            return new ResultImpl<>();
        } else {
            //  Deserialize big table row using the generic object mapper
            List<Concept> result = bigtableObjectMapper.processBigTableRows(Lists.newArrayList(bigtableRow), Concept.class);
            // A null list from the mapper is also treated as "not found" and yields an empty
            // Result.
            if (result == null) {
                return new ResultImpl<>();
            } else {
                // One row key should map to exactly one Concept; if the mapper returns two or
                // more, a RuntimeException is thrown instead of silently picking one.
                if (result.size() > 1) {
                    throw new RuntimeException("Deserialization Error.  Expecting single concept from BigTableObjectMapper, but received multiple");
                } else {
                    return new ResultImpl<>(result.get(0));
                }
            }
        }
    }
}
