/*
 * Stores each PredicateAssociation as a single empty-valued cell in
 * UCDTables.PREDICATE_ASSOCIATION, so the association lives entirely in where the cell sits. The
 * three predicate keys are turned into strings by PredicateKeyStringSerializer. The association's
 * security marking becomes the cell's visibility label. The public write stores the cell first and
 * runs the update handlers only if that succeeds, returning their statuses with the input in a
 * WriteResults.
 */
package mil.peldaren.inscom.iep.ucd.writer;

import bigtable.client.model.AuthorizationLabel;
import bigtable.client.model.BigTableColumn;
import bigtable.client.model.BigTableFactory;
import bigtable.client.model.BigTableRowImpl;
import bigtable.client.query.QueryUser;
import bigtable.client.query.dal.StorageWriter;
import bigtable.client.serialization.StringByteArraySerializer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;
import javax.inject.Inject;

import mil.peldaren.inscom.iep.aa.model.serialization.PredicateKeyStringSerializer;
import mil.peldaren.inscom.iep.domain.model.PredicateAssociation;
import mil.peldaren.inscom.iep.domain.model.predicate.PredicateKey;
import mil.peldaren.inscom.iep.ucd.UCDTables;
import mil.peldaren.inscom.iep.ucd.exceptions.ConstraintException;
import mil.peldaren.inscom.iep.ucd.exceptions.UCDIOException;
import mil.peldaren.inscom.iep.ucd.security.SecurityLabelUtil;
import mil.peldaren.inscom.ucd.spi.update.PredicateAssociationUpdateHandler;
import mil.peldaren.inscom.ucd.spi.update.UpdateStatus;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PredicateAssociationWriterImpl implements PredicateAssociationWriter {
  private Logger logger = LoggerFactory.getLogger(getClass());

  private StorageWriter<String, String, byte[]> storageWriter;
  private PredicateKeyStringSerializer predicateKeySerializer = null;
  private StringByteArraySerializer stringByteArraySerializer = null;
  private SecurityLabelUtil securityLabelUtil = new SecurityLabelUtil();
  private Set<PredicateAssociationUpdateHandler> handlers = null;

  @Inject
  public PredicateAssociationWriterImpl(
          StorageWriter<String, String, byte[]> storageWriter,
          @Nullable Set<PredicateAssociationUpdateHandler> handlers) {

    this.storageWriter = storageWriter;
    // A null handler set becomes an empty one, so runHandlers is never given null.
    if (handlers == null) {
      this.handlers = new HashSet<>();
    } else {
      this.handlers = handlers;
    }
    predicateKeySerializer = PredicateKeyStringSerializer.get();
    stringByteArraySerializer = StringByteArraySerializer.get();
  }

  /**
   * The caller's user plays no part in the stored cell. Any exception in the try block, including
   * the blank-marking check and storage failures, is rethrown as UCDIOException carrying the
   * association's string form.
   */
  private void writePredicateAssociation(PredicateAssociation predicateAssociation) throws UCDIOException, ConstraintException {
    logger.debug("Writing Predicate Association {}", predicateAssociation);

    PredicateKey subjectKey = predicateAssociation.getSubjectPredicate();
    PredicateKey objectKey = predicateAssociation.getObjectPredicate();
    PredicateKey predicateKey = predicateAssociation.getRelationship();

    try {
      String capcoMarking = predicateAssociation.getSecurityMarking();
      // Blank covers null, empty and whitespace-only markings. They are rejected before any
      // serialization or storage call.
      if(StringUtils.isBlank(capcoMarking)) {
        throw new RuntimeException("Security Marking cannot be null or empty");
      }
      String authLabel = securityLabelUtil.capcoToVisibility(capcoMarking);
      // row: subject predicate, family: relationship, qualifier: object predicate; the value is empty
      String row = predicateKeySerializer.serialize(subjectKey);
      String cf = predicateKeySerializer.serialize(predicateKey);
      String cq = predicateKeySerializer.serialize(objectKey);
      // The empty string is serialized, so the cell has a present but empty byte value.
      byte[] val = stringByteArraySerializer.serialize("");

      BigTableColumn<String, byte[]> bigTableColumn = BigTableFactory.createBigTableColumn(cq, val, authLabel);
      // BigTableFactory takes the column family before the row key here.
      BigTableRowImpl<String, String, byte[]> bigTableRow = BigTableFactory.createBigTableRow(cf, row, bigTableColumn);

      storageWriter.write(UCDTables.PREDICATE_ASSOCIATION, bigTableRow);
    } catch (Exception e) {
      throw new UCDIOException("Error during write of predicate association entry: " + predicateAssociation, e);
    }
  }

  @Override
  public WriteResults<PredicateAssociation> write(PredicateAssociation predicateAssociation) throws UCDIOException, ConstraintException {
    // Delegates with a null user, which only the handlers receive.
    return write(null, predicateAssociation);
  }

  @Override
  public WriteResults<PredicateAssociation> write(QueryUser<AuthorizationLabel> queryUser, PredicateAssociation predicateAssociation) throws UCDIOException, ConstraintException {
    // If this throws, the handlers are skipped and the UCDIOException propagates.
    writePredicateAssociation(predicateAssociation);

    List<UpdateStatus> statuses = UpdateHandlerUtils.runHandlers(handlers, queryUser, predicateAssociation);

    return new WriteResults<>(statuses, predicateAssociation);
  }

}
