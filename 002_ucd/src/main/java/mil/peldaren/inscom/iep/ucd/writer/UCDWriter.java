package mil.peldaren.inscom.iep.ucd.writer;

import bigtable.client.query.QueryUser;

import mil.peldaren.inscom.iep.ucd.exceptions.ConstraintException;
import mil.peldaren.inscom.iep.ucd.exceptions.UCDIOException;

/**
 * Interface for all writers.
 * All writers will have a write method.
 */
public interface UCDWriter<T, AUTH>
{
   /**
    * The query user may be null. The single-argument overloads in this package pass null, and the
    * implementations here hand it only to the update handlers.
    */
   WriteResults<T> write(QueryUser<AUTH> queryUser, T t) throws UCDIOException, ConstraintException;

   WriteResults<T> write(T t) throws UCDIOException, ConstraintException;
}
