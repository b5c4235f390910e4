/*
 * Extends the UCDWriter contract for GenericObject with a user-aware write that returns
 * WriteResults. It also adds writeGenericObject, which takes its arguments in the reverse order
 * and returns the bare GenericObject instead of a results wrapper.
 */
package mil.peldaren.inscom.iep.ucd.writer;

import bigtable.client.model.AuthorizationLabel;
import bigtable.client.query.QueryUser;

import mil.peldaren.inscom.iep.domain.model.objects.GenericObject;
import mil.peldaren.inscom.iep.ucd.exceptions.ConstraintException;
import mil.peldaren.inscom.iep.ucd.exceptions.UCDIOException;

public interface GenericObjectWriter extends UCDWriter<GenericObject, AuthorizationLabel> {

  GenericObject writeGenericObject(GenericObject genericObject, QueryUser<AuthorizationLabel> queryUser) throws UCDIOException, ConstraintException;

  WriteResults<GenericObject> write(QueryUser<AuthorizationLabel> queryUser, GenericObject genericObject)
          throws UCDIOException, ConstraintException;

}
