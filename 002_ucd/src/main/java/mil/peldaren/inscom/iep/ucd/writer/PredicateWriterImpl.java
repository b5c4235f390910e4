/*
 * Stores a Predicate in four steps. It turns the predicate's security marking into a visibility
 * label, has the mapper build table rows under that label, writes each row to the predicate table,
 * and then runs the registered update handlers. The handler statuses are returned together with
 * the predicate. Any failure along that path, including a blank marking, reaches the caller as a
 * UCDIOException.
 */
package mil.peldaren.inscom.iep.ucd.writer;

import bigtable.client.model.AuthorizationLabel;
import bigtable.client.model.BigTableRow;
import bigtable.client.query.QueryUser;
import bigtable.client.query.dal.StorageWriter;

import com.google.common.collect.Lists;
import com.google.inject.Inject;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import mil.peldaren.inscom.iep.domain.model.Predicate;
import mil.peldaren.inscom.iep.ucd.UCDTables;
import mil.peldaren.inscom.iep.ucd.domain.mapper.ObjectBigTableMapper;
import mil.peldaren.inscom.iep.ucd.exceptions.ConstraintException;
import mil.peldaren.inscom.iep.ucd.exceptions.UCDIOException;
import mil.peldaren.inscom.iep.ucd.security.SecurityLabelUtil;
import mil.peldaren.inscom.ucd.spi.update.PredicateUpdateHandler;
import mil.peldaren.inscom.ucd.spi.update.UpdateStatus;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PredicateWriterImpl implements PredicateWriter
{
   private Logger logger = LoggerFactory.getLogger(getClass());
   private StorageWriter<String, String, byte[]> storageWriter;
   private ObjectBigTableMapper objectBigTableMapper;
   private SecurityLabelUtil securityLabelUtil = new SecurityLabelUtil();
   private Set<PredicateUpdateHandler> handlers = null;

   @Inject
   public PredicateWriterImpl(StorageWriter<String, String, byte[]> storageWriter, ObjectBigTableMapper objectBigTableMapper,
                              @Nullable Set<PredicateUpdateHandler> handlers)
   {
      this.storageWriter = storageWriter;
      this.objectBigTableMapper = objectBigTableMapper;
      // A null handler set from injection is replaced by an empty set, so the handler step still
      // has a set to work on when no handlers are bound.
      this.handlers = handlers == null ? new HashSet<>() : handlers;
   }

   @Override
   public WriteResults<Predicate> write(QueryUser<AuthorizationLabel> queryUser, Predicate predicate) throws UCDIOException, ConstraintException
   {
      logger.debug("Writing predicate {}", predicate);

      try
      {
         String capcoMarking = predicate.getMetadata().getSecurityMarking();
         // The RuntimeException thrown for a null, empty or whitespace-only marking is caught by
         // the catch below and rethrown inside a UCDIOException.
         if (StringUtils.isBlank(capcoMarking))
         {
            throw new RuntimeException("Security Marking cannot be null or empty");
         }
         String visibility = securityLabelUtil.capcoToVisibility(capcoMarking);
         // The mapper gets a one-element list and a single visibility string, so every row it
         // returns for this predicate carries the same label.
         Collection<BigTableRow> bigtableRows = objectBigTableMapper.processDto(Lists.newArrayList(predicate), visibility);

         // Rows are written one by one. If a later row or a handler fails, the rows already
         // written stay stored, because nothing in this method removes them.
         for (BigTableRow<String, String, byte[]> bigtableRow : bigtableRows)
         {
            storageWriter.write(UCDTables.PREDICATE, bigtableRow);
         }

         // Handlers run only after every row has been written. They run inside the try, so a
         // handler exception is also wrapped in a UCDIOException.
         List<UpdateStatus> statuses = UpdateHandlerUtils.runHandlers(handlers, queryUser, predicate);
         return new WriteResults<>(statuses, predicate);

      } catch (Exception e)
      {
         throw new UCDIOException("Error during write of Predicate entry: " + predicate, e);
      }
   }

   @Override
   public WriteResults<Predicate> write(Predicate predicate) throws UCDIOException, ConstraintException
   {
      // The no-user form passes null as the query user, and the handlers receive that null.
      return write(null, predicate);
   }
}
