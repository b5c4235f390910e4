/*
 * Stores a Concept as rows in the UCDTables.CONCEPT table and then notifies the injected update
 * handlers. The concept's security marking is turned into a visibility string. The mapper turns
 * the concept into BigTableRow values under that visibility, and each row goes to the storage
 * writer. Only after that do the handlers run, and their statuses come back with the concept in a
 * WriteResults. Any failure inside the write, handler failures included, reaches the caller as
 * UCDIOException.
 */
package mil.peldaren.inscom.iep.ucd.writer;

import bigtable.client.model.AuthorizationLabel;
import bigtable.client.model.BigTableRow;
import bigtable.client.query.QueryUser;
import bigtable.client.query.dal.StorageWriter;

import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;
import javax.inject.Inject;

import mil.peldaren.inscom.iep.domain.model.Concept;
import mil.peldaren.inscom.iep.ucd.UCDTables;
import mil.peldaren.inscom.iep.ucd.domain.mapper.ObjectBigTableMapper;
import mil.peldaren.inscom.iep.ucd.exceptions.ConstraintException;
import mil.peldaren.inscom.iep.ucd.exceptions.UCDIOException;
import mil.peldaren.inscom.iep.ucd.security.SecurityLabelUtil;
import mil.peldaren.inscom.ucd.spi.update.ConceptUpdateHandler;
import mil.peldaren.inscom.ucd.spi.update.UpdateStatus;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConceptWriterImpl implements ConceptWriter {
  private Logger logger = LoggerFactory.getLogger(getClass());

  private StorageWriter<String, String, byte[]> storageWriter;
  private ObjectBigTableMapper objectBigTableMapper;
  private SecurityLabelUtil securityLabelUtil;
  private Set<ConceptUpdateHandler> handlers;

  @Inject
  public ConceptWriterImpl(
          StorageWriter<String, String, byte[]> storageWriter,
          ObjectBigTableMapper objectBigTableMapper,
          @Nullable Set<ConceptUpdateHandler> handlers) {
    this.securityLabelUtil = new SecurityLabelUtil();

    this.storageWriter = storageWriter;
    this.objectBigTableMapper = objectBigTableMapper;
    // A null handler set, which @Nullable allows, becomes an empty set, so runHandlers is never
    // handed null.
    if (handlers == null) {
      this.handlers = new HashSet<>();
    } else {
      this.handlers = handlers;
    }
  }

  @Override
  public WriteResults<Concept> write(QueryUser<AuthorizationLabel> queryUser, Concept concept) throws UCDIOException, ConstraintException {
    logger.debug("Writing concept {}", concept);

    try {
      String capcoMarking = concept.getMetadata().getSecurityMarking();
      // Blank covers null, empty and whitespace-only markings. The RuntimeException thrown here is
      // caught below and rethrown as UCDIOException.
      if(StringUtils.isBlank(capcoMarking)) {
        throw new RuntimeException("Security Marking cannot be null or empty");
      }
      String visibility = securityLabelUtil.capcoToVisibility(capcoMarking);

      // The mapper takes a collection, so it gets a one-element list holding just this concept.
      Collection<BigTableRow> bigtableRows = objectBigTableMapper.processDto(Lists.newArrayList(concept), visibility);

      // Rows are written one at a time. If a write fails, rows stored before it are not removed
      // here, and the handlers never run.
      for (BigTableRow<String, String, byte[]>  bigtableRow: bigtableRows) {
        storageWriter.write(UCDTables.CONCEPT, bigtableRow);
      }

      List<UpdateStatus> statuses = UpdateHandlerUtils.runHandlers(handlers, queryUser, concept);

      return new WriteResults<>(statuses, concept);

    } catch (Exception e) {
      throw new UCDIOException("Error during write of Concept entry: " + concept, e);
    }
  }

  @Override
  public WriteResults<Concept> write(Concept concept) throws UCDIOException,ConstraintException {
    // Delegates with a null user, which only the handlers receive.
    return write(null, concept);
  }

}
