/*
 * Declares reading a generic object by its term key and writing one, each on behalf of a query
 * user whose authorization type is AUTH. The BigTable implementation in this package wraps read
 * failures in UCDIOException and returns the object held in the writer's result.
 */
package mil.peldaren.inscom.iep.ucd.dao;

import bigtable.client.query.QueryUser;

import java.io.Serializable;

import jblocks.security.classification.InvalidClassificationException;

import mil.peldaren.inscom.iep.domain.model.objects.GenericObject;
import mil.peldaren.inscom.iep.domain.model.terms.TermKey;
import mil.peldaren.inscom.iep.ucd.exceptions.ConstraintException;
import mil.peldaren.inscom.iep.ucd.exceptions.UCDIOException;

public interface GenericObjectDao<AUTH extends Serializable> {
  /**
   * retrieve the generic object specified by this ID
   */
  GenericObject readObject(TermKey termKey, QueryUser<AUTH> queryUser) 
      throws
          UCDIOException;

  /**
   * Writes a generic object into the UCD tables
   */
  GenericObject writeObject(GenericObject genericObject, QueryUser<AUTH> queryUser) 
      throws
          UCDIOException,
          InvalidClassificationException,
          ConstraintException;  
}
