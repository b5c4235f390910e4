/*
 * Stores a Term as a pair of rows for each of its metadata entries. The first pair member goes to
 * the Terms table: its row key is the serialized term key, its column family is that entry's hash,
 * and it carries eight labelled columns. The second goes to the ArtifactTermIndex table: an empty
 * cell under the artifact key, with the term key as family and the hash as qualifier. write stores
 * everything through writeTerm and then runs the update handlers, so the handlers see a term whose
 * entries have all been written.
 */
package mil.peldaren.inscom.iep.ucd.writer;

import bigtable.client.model.AuthorizationLabel;
import bigtable.client.model.AuthorizedBigTableColumn;
import bigtable.client.model.BigTableColumn;
import bigtable.client.model.BigTableRow;
import bigtable.client.model.BigTableRowImpl;
import bigtable.client.query.QueryUser;
import bigtable.client.query.dal.StorageWriter;
import bigtable.client.serialization.LongByteArraySerializer;
import bigtable.client.serialization.StringByteArraySerializer;

import com.google.common.collect.Lists;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;
import javax.inject.Inject;

import jblocks.security.classification.InvalidClassificationException;

import mil.peldaren.inscom.iep.aa.model.serialization.TermKeyStringSerializer;
import mil.peldaren.inscom.iep.aa.model.serialization.TermMentionStringSerializer;
import mil.peldaren.inscom.iep.domain.model.Term;
import mil.peldaren.inscom.iep.domain.model.terms.TermKey;
import mil.peldaren.inscom.iep.domain.model.terms.TermMention;
import mil.peldaren.inscom.iep.domain.model.terms.TermMetadata;
import mil.peldaren.inscom.iep.ucd.UCDTables;
import mil.peldaren.inscom.iep.ucd.exceptions.ConstraintException;
import mil.peldaren.inscom.iep.ucd.exceptions.UCDIOException;
import mil.peldaren.inscom.iep.ucd.security.SecurityLabelUtil;
import mil.peldaren.inscom.iep.ucd.util.Util;
import mil.peldaren.inscom.ucd.spi.update.TermUpdateHandler;
import mil.peldaren.inscom.ucd.spi.update.UpdateStatus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TermWriterImpl implements TermWriter
{
   private Logger logger = LoggerFactory.getLogger(getClass());

   private StorageWriter<String, String, byte[]> storageWriter;

   // col serializers
   private TermKeyStringSerializer termKeySerializer = TermKeyStringSerializer.get();
   private StringByteArraySerializer stringSerializer = StringByteArraySerializer.get();
   private LongByteArraySerializer longSerializer = LongByteArraySerializer.get();
   private TermMentionStringSerializer mentionSerializer = TermMentionStringSerializer.get();
   private SecurityLabelUtil securityLabelUtil = new SecurityLabelUtil();

   private Set<TermUpdateHandler> handlers = null;

   @Inject
   public TermWriterImpl(StorageWriter<String, String, byte[]> storageWriter, @Nullable Set<TermUpdateHandler> handlers)
   {
      this.storageWriter = storageWriter;
      // A null injected set becomes an empty HashSet, so write can pass the set to the handler
      // step even when no term handlers are bound.
      this.handlers = handlers == null ? new HashSet<>() : handlers;
   }

   @Override
   public void writeTerm(Term term) throws UCDIOException, ConstraintException
   {
      // Writes every metadata entry of the term, one entry at a time. Entries are independent:
      // each gets its own hash, its own visibility label and its own two rows.
      logger.debug("Writing term {}", term);

      TermKey termKey = term.getKey();

      // The key is serialized once outside the loop, so every entry's rows share this string as
      // their row key or column family.
      String termString = termKeySerializer.serialize(termKey);
      // The metadata is copied into a new list before looping. A term with no metadata produces no
      // writes and no error.
      List<TermMetadata> metadatas = Lists.newArrayList(term.getMetadata());

      for (TermMetadata metadata : metadatas)
      {
         // The hash is computed outside the try, so an exception raised here propagates unwrapped,
         // and earlier entries are already stored.
         String termHash = Util.createTermHash(metadata);
         try
         {
            // The label comes from this entry's own marking, so two entries of the same term can
            // be stored under different visibilities.
            String authLabel = securityLabelUtil.capcoToVisibility(metadata.getSecurityMarking());
            logger.debug("Set authorizations to {}", authLabel);

            String artifactKey = metadata.getArtifactKey();

            BigTableRow<String, String, byte[]> row = createTermRow(termString, termHash, authLabel, metadata);

            // The Terms row is written before the index row. A failure on the index write leaves
            // this entry's Terms row in place, and later entries are not attempted.
            storageWriter.write(UCDTables.Terms.getName(), termHash, row);
            row = createArtifactTermRow(artifactKey, termString, termHash, authLabel);
            storageWriter.write(UCDTables.ArtifactTermIndex.getName(), termString, row);

         } catch (Exception e)
         {
            // The message includes the failing entry's metadata rather than the whole term.
            throw new UCDIOException("Error during write of term entry: " + metadata.toString(), e);
         }
      }
   }

   @Override
   public WriteResults<Term> write(Term term) throws UCDIOException, ConstraintException
   {
      return write(null, term);
   }

   @Override
   public WriteResults<Term> write(QueryUser<AuthorizationLabel> queryUser, Term t) throws UCDIOException, ConstraintException
   {
      // All entries are written before any handler runs. If writeTerm throws, no handler runs.
      writeTerm(t);
      // Handlers receive the query user, which is null when the call came through the no-user
      // form, and the whole term.
      List<UpdateStatus> statuses = UpdateHandlerUtils.runHandlers(handlers, queryUser, t);
      return new WriteResults<>(statuses, t);
   }

   private BigTableRow<String, String, byte[]> createArtifactTermRow(String artifactKey, String columnFamily,
                                                                     String columnQualifier, String authLabel)
   {
      // The qualifier carries the term hash and the value is empty, so the cell itself records
      // that the artifact references this term entry.
      AuthorizedBigTableColumn<String, byte[]> column =
                                                      new AuthorizedBigTableColumn<>(columnQualifier,
                                                         Util.EMPTY_BYTES, authLabel);
      List<BigTableColumn<String, byte[]>> columns = Lists.newArrayList();
      columns.add(column);

      // Argument order matches BigTableRowImpl(columnFamily, rowKey, columns): the term key is the
      // family and the artifact key is the row.
      return new BigTableRowImpl(columnFamily, artifactKey, columns);
   }

   private BigTableRow<String, String, byte[]> createTermRow(String rowKey, String columnFamily, String authLabel,
                                                             TermMetadata metadata) throws InvalidClassificationException
   {

      // create columns
      List<BigTableColumn<String, byte[]>> columns = stringColumns(authLabel, metadata);
      // Added after the six string columns, giving eight columns in total: six strings, the
      // mention and the date.
      columns.add(mentionColumn(authLabel, metadata));
      // The date is stored through the long serializer, unlike the other columns, which are stored
      // as strings.
      columns.add(dateLong(authLabel, metadata));

      // Here the hash is the column family and the term key is the row key, the reverse of the
      // roles used in the index row.
      return new BigTableRowImpl(columnFamily, rowKey, columns);
   }

   private BigTableColumn<String, byte[]> dateLong(String authLabel, TermMetadata metadata)
   {
      return new AuthorizedBigTableColumn<>("date",
         longSerializer.serialize(metadata.getDate()), authLabel);
   }

   private BigTableColumn<String, byte[]> mentionColumn(String authLabel, TermMetadata metadata)
   {
      // mention
      TermMention mention = metadata.getMention();
      // The mention goes through two steps: the mention serializer first turns it into a string,
      // and the string serializer then turns that string into bytes.
      String mentionAsString = mentionSerializer.serialize(mention);
      return new AuthorizedBigTableColumn<>("mention",
         stringSerializer.serialize(mentionAsString), authLabel);
   }

   /**
    * Builds the six string-valued columns in a fixed order. Each column carries the same label and
    * is added whatever its value.
    */
   private List<BigTableColumn<String, byte[]>> stringColumns(String authLabel, TermMetadata metadata)
   {
      List<BigTableColumn<String, byte[]>> columns = Lists.newArrayList();

      columns.add(new AuthorizedBigTableColumn<>("artifactKey",
         stringSerializer.serialize(metadata.getArtifactKey()),
         authLabel));
      columns.add(new AuthorizedBigTableColumn<>("artifactKey_sign",
         stringSerializer.serialize(metadata.getArtifactKeySign()),
         authLabel));
      columns.add(new AuthorizedBigTableColumn<>("author",
         stringSerializer.serialize(metadata.getAuthor()),
         authLabel));
      columns.add(new AuthorizedBigTableColumn<>("securityMarking",
         stringSerializer.serialize(metadata.getSecurityMarking()),
         authLabel));
      columns.add(new AuthorizedBigTableColumn<>("provenanceId",
         stringSerializer.serialize(metadata.getProvenanceId()),
         authLabel));
      columns.add(new AuthorizedBigTableColumn<>("geoLocation",
         stringSerializer.serialize(metadata.getGeoLocation()),
         authLabel));
      // The returned list is new and can be modified, so createTermRow can append the mention and
      // date columns to it.
      return columns;
   }
}
