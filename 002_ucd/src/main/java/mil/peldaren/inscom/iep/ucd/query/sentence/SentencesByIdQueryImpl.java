/*
 * Looks up sentence rows by key in the sentence table with a single multiget slice query. The
 * query is built from the injected reader and the serializers fixed at construction.
 */
package mil.peldaren.inscom.iep.ucd.query.sentence;

import bigtable.client.accumulo.dal.AccumuloFactory;
import bigtable.client.model.AuthorizationLabel;
import bigtable.client.model.BigTableRow;
import bigtable.client.query.QueryResult;
import bigtable.client.query.QueryUser;
import bigtable.client.query.dal.StorageReaderAPI;
import bigtable.client.serialization.BigTableSerializer;
import bigtable.client.serialization.NoOpSerializer;
import bigtable.client.serialization.StringStringSerializer;

import java.util.Collection;

import javax.inject.Inject;

import mil.peldaren.inscom.iep.aa.model.serialization.SentenceKeyStringSerializer;
import mil.peldaren.inscom.iep.domain.model.sentence.SentenceKey;
import mil.peldaren.inscom.iep.ucd.UCDTables;

public class SentencesByIdQueryImpl implements SentencesByIdQuery {
  private BigTableSerializer<String, String> sss = StringStringSerializer.get();
  private NoOpSerializer<byte[]> noOpSerializer = new NoOpSerializer<>();
  private BigTableSerializer<SentenceKey, String> sentenceKeySerializer = SentenceKeyStringSerializer.get();
  private StorageReaderAPI<String, String, String, byte[], AuthorizationLabel> storageReaderAPI;

  @Inject
  public SentencesByIdQueryImpl(StorageReaderAPI<String, String, String, byte[], AuthorizationLabel> storageReaderAPI) {
    this.storageReaderAPI = storageReaderAPI;
  }

  @Override
  public QueryResult<Collection<BigTableRow<SentenceKey, String, byte[]>>> querySentencesById(Collection<SentenceKey> keys, QueryUser<AuthorizationLabel> queryUser)
          throws Exception {
    // The keys go to addSameKeyRange rather than into a start-to-end map as in the artifact query,
    // and all column families are matched. No count or offset is set, so the read is not paged.
    return AccumuloFactory.createMultigetSliceQuery(storageReaderAPI, sentenceKeySerializer, sss, sss, noOpSerializer, queryUser) //
            .addSameKeyRange(keys).setColumnFamilyRegex(".*").setKeyspace(UCDTables.SENTENCE).execute();
  }
}
