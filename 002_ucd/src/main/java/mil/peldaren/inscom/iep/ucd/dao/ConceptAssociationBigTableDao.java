/*
 * Writes concept associations through the injected writer and turns a ConstraintException into a
 * UCDIOException; no read operation is offered.
 */
package mil.peldaren.inscom.iep.ucd.dao;

import bigtable.client.model.AuthorizationLabel;
import bigtable.client.query.QueryUser;

import javax.inject.Inject;

import mil.peldaren.inscom.iep.domain.model.ConceptAssociation;
import mil.peldaren.inscom.iep.ucd.exceptions.ConstraintException;
import mil.peldaren.inscom.iep.ucd.exceptions.UCDIOException;
import mil.peldaren.inscom.iep.ucd.writer.ConceptAssociationWriter;

/**
 * Bigtable implementation of the concept association dao object
 */
public class ConceptAssociationBigTableDao implements ConceptAssociationDao<AuthorizationLabel> {

    /**
     * Assigned once by injection and shared by every write call.
     */
    private final ConceptAssociationWriter writer ;

    @Inject
    public ConceptAssociationBigTableDao( ConceptAssociationWriter writer){
        this.writer = writer;
    }


    public void writeConceptAssociation(ConceptAssociation conceptAssociation, QueryUser<AuthorizationLabel> queryUser) throws UCDIOException {
        try
        {
            writer.write(queryUser, conceptAssociation);

        } catch (ConstraintException e) {
            // Only constraint failures are wrapped, with the original kept as cause; other runtime
            // exceptions propagate as thrown.
            throw new UCDIOException("Error writing.", e);
        }
    }


}
