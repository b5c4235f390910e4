package mil.peldaren.inscom.iep.ucd.writer;

import bigtable.client.model.AuthorizationLabel;
import bigtable.client.query.QueryUser;

import mil.peldaren.inscom.iep.domain.model.Term;
import mil.peldaren.inscom.iep.ucd.exceptions.ConstraintException;
import mil.peldaren.inscom.iep.ucd.exceptions.UCDIOException;

/**
 * Interface to support writing terms.
 */
public interface TermWriter extends UCDWriter<Term, AuthorizationLabel>
{
   /**
    * Write term objects in UCD.
    *
    * @param term Term to write to UCD.
    * @throws UCDIOException Thrown when there is an error during the write.
    */
   @Deprecated
   void writeTerm(Term term) throws UCDIOException, ConstraintException;

   /**
    * Write a term to UCD on behalf of a query user.
    *
    * @param queryUser Query user.
    * @param t Term to write to UCD.
    */
    WriteResults<Term> write(QueryUser<AuthorizationLabel> queryUser, Term t) throws UCDIOException, ConstraintException;

    /**
     * Unlike writeTerm, returns a WriteResults carrying the update statuses together with the
     * term.
     */
    WriteResults<Term> write(Term term) throws UCDIOException, ConstraintException;
}
