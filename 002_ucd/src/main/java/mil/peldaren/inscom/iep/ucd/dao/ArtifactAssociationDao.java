package mil.peldaren.inscom.iep.ucd.dao;

import bigtable.client.query.QueryUser;
import bigtable.client.query.Result;

import java.util.Collection;
import java.util.Map;

import mil.peldaren.inscom.iep.domain.model.ArtifactAssociation;
import mil.peldaren.inscom.iep.domain.model.artifact.ArtifactKey;
import mil.peldaren.inscom.iep.domain.model.predicate.PredicateKey;
import mil.peldaren.inscom.iep.ucd.exceptions.UCDIOException;

/**
 * Dao API for the artifact association object
 */
public interface ArtifactAssociationDao<A>
{

    /**
     * Write the artifact association with the auth label
     *
     * @param artifactAssociation
     * @param queryUser
     * @throws UCDIOException
     */
    void writeArtifactAssociation(ArtifactAssociation artifactAssociation, QueryUser<A> queryUser) throws UCDIOException;


    /**
     * Query the artifacts as authorized
     *
     * @param artifactKey
     * @param queryUser
     *
     * @return The aggregated results of the artifacts associated
     * @throws UCDIOException
     */
    Result<Map<PredicateKey,Collection<ArtifactKey>>> findArtifactAssociationById(ArtifactKey artifactKey, QueryUser<A> queryUser)
            throws UCDIOException;


    /**
     * Query the artifacts for predicates of the artifact as filtered by the predicate
     *
     * @param artifactKey
     * @param predicateKey
     * @param queryUser
     *
     * @return The associated artifacts grouped by predicate
     * @throws UCDIOException
     */
    Result<Map<PredicateKey,Collection<ArtifactKey>>> findArtifactAssociationByIdPredicate(ArtifactKey artifactKey,
                                                                             PredicateKey predicateKey,
                                                                             QueryUser<A> queryUser)
            throws UCDIOException;


}
