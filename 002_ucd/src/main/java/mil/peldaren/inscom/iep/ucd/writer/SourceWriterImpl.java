/*
 * Stores a Source under a visibility label derived from its security markings. The mapper turns
 * the source into table rows under that label, and each row is written to the source table. The
 * registered update handlers then run, and their statuses are returned with the source. Every
 * exception raised in that sequence, including a blank marking, is rethrown as a UCDIOException
 * that names the source.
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

import mil.peldaren.inscom.iep.domain.model.Source;
import mil.peldaren.inscom.iep.ucd.UCDTables;
import mil.peldaren.inscom.iep.ucd.domain.mapper.ObjectBigTableMapper;
import mil.peldaren.inscom.iep.ucd.exceptions.ConstraintException;
import mil.peldaren.inscom.iep.ucd.exceptions.UCDIOException;
import mil.peldaren.inscom.iep.ucd.security.SecurityLabelUtil;
import mil.peldaren.inscom.ucd.spi.update.SourceUpdateHandler;
import mil.peldaren.inscom.ucd.spi.update.UpdateStatus;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SourceWriterImpl implements SourceWriter
{
   private Logger logger = LoggerFactory.getLogger(getClass());

   private StorageWriter<String, String, byte[]> storageWriter;
   private ObjectBigTableMapper objectBigTableMapper;
   private SecurityLabelUtil securityLabelUtil = new SecurityLabelUtil();
   private Set<SourceUpdateHandler> handlers = null;

   @Inject
   public SourceWriterImpl(StorageWriter<String, String, byte[]> storageWriter,
                           ObjectBigTableMapper objectBigTableMapper, @Nullable Set<SourceUpdateHandler> handlers)
   {
      this.storageWriter = storageWriter;
      this.objectBigTableMapper = objectBigTableMapper;
      // Replacing a null injected set with an empty HashSet lets the handler step run without a
      // null check when no source handlers are bound.
      this.handlers = handlers == null ? new HashSet<>() : handlers;
   }

   @Override
   public WriteResults<Source> write(QueryUser<AuthorizationLabel> queryUser, Source source) throws UCDIOException,
      ConstraintException
   {
      logger.debug("Writing source {}", source);

      try
      {
         String capcoMarking = source.getSecurityMarkings();
         // A blank marking produces a RuntimeException that the catch block below turns into a
         // UCDIOException, so no row is written for such a source.
         if (StringUtils.isBlank(capcoMarking))
         {
            throw new RuntimeException("Security Marking cannot be null or empty");
         }
         String visibility = securityLabelUtil.capcoToVisibility(capcoMarking);
         // One source and one label go in, so all rows returned here share that label.
         Collection<BigTableRow> bigtableRows = objectBigTableMapper.processDto(Lists.newArrayList(source),
            visibility);

         for (BigTableRow<String, String, byte[]> bigtableRow : bigtableRows)
         {
            // A failing write stops the loop, and rows written before it are not rolled back here.
            storageWriter.write(UCDTables.SOURCE, bigtableRow);
         }

         // Handlers run after the last row write and inside the try, so their failures are wrapped
         // as well.
         List<UpdateStatus> statuses = UpdateHandlerUtils.runHandlers(handlers, queryUser, source);
         return new WriteResults<>(statuses, source);

      } catch (Exception e)
      {
         throw new UCDIOException("Error during write of source entry: " + source, e);
      }
   }

   @Override
   public WriteResults<Source> write(Source source) throws UCDIOException, ConstraintException
   {
      // Delegates with a null query user, which the handlers then receive.
      return write(null, source);
   }
}
