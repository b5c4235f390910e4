/*
 * Stores a Statement as two rows with the same visibility label. The first goes to the Statements
 * table: its row key is the serialized statement key, its column family is a hash of the metadata,
 * and it holds the metadata fields as columns. The second goes to the ArtifactStatementIndex
 * table: an empty cell whose row key is the artifact key, whose family is the serialized statement
 * key and whose qualifier is the hash. After both writes, the update handlers run and their
 * statuses are returned.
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

import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import mil.peldaren.inscom.iep.aa.model.serialization.StatementsKeySerializer;
import mil.peldaren.inscom.iep.domain.model.Statement;
import mil.peldaren.inscom.iep.domain.model.statements.StatementMetadata;
import mil.peldaren.inscom.iep.domain.model.statements.StatementsKey;
import mil.peldaren.inscom.iep.ucd.UCDTables;
import mil.peldaren.inscom.iep.ucd.exceptions.UCDIOException;
import mil.peldaren.inscom.iep.ucd.security.SecurityLabelUtil;
import mil.peldaren.inscom.iep.ucd.util.Util;
import mil.peldaren.inscom.ucd.spi.update.StatementUpdateHandler;
import mil.peldaren.inscom.ucd.spi.update.UpdateStatus;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StatementWriterImpl implements StatementWriter
{
   private StorageWriter<String, String, byte[]> writer;

   // col serializers
   private StringByteArraySerializer stringSerializer = StringByteArraySerializer.get();
   private StatementsKeySerializer statementKeySerializer = new StatementsKeySerializer();
   private LongByteArraySerializer longSerializer = LongByteArraySerializer.get();

   private SecurityLabelUtil securityLabelUtil = new SecurityLabelUtil();
   private transient Logger logger = LoggerFactory.getLogger(getClass());

   /**
    * Used as injected, with no replacement for a null set.
    */
   private Set<StatementUpdateHandler> handlers;

   @Inject
   public StatementWriterImpl(StorageWriter<String, String, byte[]> writer, Set<StatementUpdateHandler> handlers)
   {
      this.writer = writer;
      this.handlers = handlers;
   }

   @Override
   public WriteResults<Statement> write(Statement statement) throws UCDIOException
   {
      // The no-user form passes null as the query user.
      return write(null, statement);
   }

   @Override
   public WriteResults<Statement> write(QueryUser<AuthorizationLabel> queryUser, Statement statement) throws UCDIOException
   {
      StatementsKey statementKey = statement.getKey();

      // The serialization and the hash are computed before the try, so an exception from either
      // one is not wrapped in a UCDIOException.
      String statementString = statementKeySerializer.serialize(statementKey);
      StatementMetadata metadata = statement.getMetadata();
      String statementHash = Util.createStatementHash(metadata);

      try
      {
         // One label, derived once from the marking, is applied to every column of both rows.
         String authLabel = securityLabelUtil.capcoToVisibility(metadata.getSecurityMarking());
         BigTableRow<String, String, byte[]> row = createStatementRow(statementString, statementHash, authLabel, metadata);
         // The middle argument is the statement hash, the same value used as the row's column
         // family.
         writer.write(UCDTables.Statements.getName(), statementHash, row);

         String artifactKey = metadata.getArtifactKey();
         row = createArtifactStatementRow(artifactKey, statementString, statementHash, authLabel);
         // The index row is written only after the statement row. If this second write fails, the
         // statement row is already stored and the method throws.
         writer.write(UCDTables.ArtifactStatementIndex.getName(), statementString, row);
      } catch (Exception exception)
      {
         logger.error("Error during write of statement", exception);
         throw new UCDIOException("error writing statement: " + statement.toString(), exception);
      }

      // Handlers run outside the try, so a handler exception reaches the caller unwrapped. They
      // run only when both row writes succeeded.
      List<UpdateStatus> statuses = UpdateHandlerUtils.runHandlers(handlers, queryUser, statement);
      return new WriteResults<>(statuses, statement);
   }

   /**
    * @param rowkey
    * the serialized {@link StatementsKey}
    */
   private BigTableRow<String, String, byte[]> createStatementRow(String rowkey, String statementHash,
                                                                  String authLabel, StatementMetadata metadata)
   {
      String securityMarking = metadata.getSecurityMarking();
      String extractorId = metadata.getExtractorId();
      String author = metadata.getAuthor();
      String sentence = metadata.getSentence();
      long date = metadata.getDate();
      String artifactId = metadata.getArtifactKey();

      // Builds the columns from the metadata. Five columns are always added, and a sixth is added
      // only when a sentence is present.
      List<BigTableColumn<String, byte[]>> columns = Lists.newArrayList();

      // Columns
      AuthorizedBigTableColumn<String, byte[]> artifactCol =
                                                           new AuthorizedBigTableColumn<>("artifactKey",
                                                              stringSerializer.serialize(artifactId), authLabel);
      // The raw marking is stored as a column in addition to being used, converted, as the label
      // on every column.
      AuthorizedBigTableColumn<String, byte[]> classificationCol =
                                                                 new AuthorizedBigTableColumn<>("securityMarking",
                                                                    stringSerializer.serialize(securityMarking), authLabel);
      AuthorizedBigTableColumn<String, byte[]> authorCol =
                                                         new AuthorizedBigTableColumn<>("author",
                                                            stringSerializer.serialize(author), authLabel);
      // The date is stored as a long through the long serializer, not as text.
      AuthorizedBigTableColumn<String, byte[]> dateCol =
                                                       new AuthorizedBigTableColumn<>("date",
                                                          longSerializer.serialize(date), authLabel);
      AuthorizedBigTableColumn<String, byte[]> extractorIdCol =
                                                              new AuthorizedBigTableColumn<>("extractorId",
                                                                 stringSerializer.serialize(extractorId),
                                                                 authLabel);
      columns.add(artifactCol);
      columns.add(classificationCol);
      columns.add(authorCol);
      columns.add(dateCol);
      columns.add(extractorIdCol);

      // The sentence column is added only when the sentence is non-empty. For example, a sentence
      // of "" gives a five-column row, while "x" gives six.
      if (StringUtils.isNotEmpty(sentence))
      {
         AuthorizedBigTableColumn<String, byte[]> sentenceCol =
                                                              new AuthorizedBigTableColumn<>("sentence",
                                                                 stringSerializer.serialize(sentence), authLabel);
         columns.add(sentenceCol);
      }

      // The first constructor argument is the column family and the second is the row key. The
      // hash groups the columns, and the serialized key identifies the row.
      return new BigTableRowImpl(statementHash, rowkey, columns);
   }

   private BigTableRow<String, String, byte[]> createArtifactStatementRow(String artifactId, String statementString,
                                                                          String statementHash, String authLabel)
   {
      List<BigTableColumn<String, byte[]>> columns = Lists.newArrayList();
      // The cell holds no value, so a reader learns what it needs only from the cell's existence
      // and its coordinates.
      AuthorizedBigTableColumn<String, byte[]> column = new AuthorizedBigTableColumn<>(statementHash, Util.EMPTY_BYTES, authLabel);
      columns.add(column);
      // Row key is the artifact key and column family is the serialized statement key. With the
      // hash as qualifier, one artifact row can collect a cell for each statement written against
      // it.
      return new BigTableRowImpl(statementString, artifactId, columns);
   }
}
