package mil.peldaren.inscom.iep.ucd.dao;

import bigtable.client.query.QueryUser;
import bigtable.client.query.Result;

import jblocks.security.classification.InvalidClassificationException;

import mil.peldaren.inscom.iep.domain.model.Artifact;
import mil.peldaren.inscom.iep.domain.model.artifact.ArtifactKey;
import mil.peldaren.inscom.iep.ucd.exceptions.UCDIOException;

/**
 * Dao API for the artifact object
 */

public interface ArtifactDao<A> {

    /**
     * Retrieves the Artifact from the data store given the key
     * @param artifactKey the key
     * @param queryUser AuthorizationLabel
     * @return a result of type Artifact
     * @throws Exception
     */
    Result<Artifact> findArtifactById(ArtifactKey artifactKey, QueryUser<A> queryUser) throws Exception;


    /**
     * Write the artifact with the auth label
     * @param artifact
     * @param queryUser
     * @throws UCDIOException
     */
   void writeArtifact(Artifact artifact, QueryUser<A> queryUser) throws UCDIOException, InvalidClassificationException;
}
