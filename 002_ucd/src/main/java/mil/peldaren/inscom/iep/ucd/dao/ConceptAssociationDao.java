package mil.peldaren.inscom.iep.ucd.dao;

import bigtable.client.query.QueryUser;

import mil.peldaren.inscom.iep.domain.model.ConceptAssociation;
import mil.peldaren.inscom.iep.ucd.exceptions.UCDIOException;

/**
 * Dao API for the concept association object
 */

public interface ConceptAssociationDao<A>
{

    /**
     * Write the concept association with the auth label
     *
     * @param conceptAssociation
     * @param queryUser
     * @throws UCDIOException
     */
   void writeConceptAssociation( ConceptAssociation conceptAssociation, QueryUser<A> queryUser) throws UCDIOException;



}
