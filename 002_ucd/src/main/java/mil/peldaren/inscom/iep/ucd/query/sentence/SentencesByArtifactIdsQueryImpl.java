/*
 * Reads every sentence row of several artifacts in one multiget slice query against the sentence
 * table. Each artifact key becomes one key range from its lowest to its highest SentenceKey bound,
 * and all ranges go into one map. The query pages across all of them with the criteria's count and
 * offset, matching every column family. The result is logged at trace level and returned
 * unchanged.
 */
package mil.peldaren.inscom.iep.ucd.query.sentence;

import bigtable.client.accumulo.dal.AccumuloFactory;
import bigtable.client.model.AuthorizationLabel;
import bigtable.client.model.BigTableRow;
import bigtable.client.query.QueryResult;
import bigtable.client.query.QueryUser;
import bigtable.client.query.criteria.PagableCriteria;
import bigtable.client.query.dal.StorageReaderAPI;
import bigtable.client.query.paging.NewRowKeyPredicate;
import bigtable.client.serialization.BigTableSerializer;
import bigtable.client.serialization.NoOpSerializer;
import bigtable.client.serialization.StringStringSerializer;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import mil.peldaren.inscom.iep.aa.model.serialization.SentenceKeyStringSerializer;
import mil.peldaren.inscom.iep.domain.model.artifact.ArtifactKey;
import mil.peldaren.inscom.iep.domain.model.sentence.SentenceKey;
import mil.peldaren.inscom.iep.ucd.UCDTables;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SentencesByArtifactIdsQueryImpl implements SentencesByArtifactIdsQuery {
  private BigTableSerializer<String, String> sss = StringStringSerializer.get();
  private NoOpSerializer<byte[]> noOpSerializer = new NoOpSerializer<>();
  private BigTableSerializer<SentenceKey, String> sentenceKeySerializer = SentenceKeyStringSerializer.get();
  private StorageReaderAPI<String, String, String, byte[], AuthorizationLabel> storageReaderAPI;
  /**
   * Upper value for both offsets in each range's end key; the zero offsets in the start key are
   * its lower counterpart.
   */
  private static final long MAX_SENTENCE_OFFSET = 9999999999999999L;
  private static final Logger LOG = LoggerFactory.getLogger(SentencesByArtifactIdsQueryImpl.class);

  @Inject
  public SentencesByArtifactIdsQueryImpl(StorageReaderAPI<String, String, String, byte[], AuthorizationLabel> storageReaderAPI) {
    this.storageReaderAPI = storageReaderAPI;
  }

  @SuppressWarnings("deprecation")
  @Override
  public QueryResult<Collection<BigTableRow<SentenceKey, String, byte[]>>> querySentencesByArtifactIds(Collection<ArtifactKey> artifactKeys, PagableCriteria criteria,
          QueryUser<AuthorizationLabel> queryUser) throws Exception {

    // for each artifact key, build a key range which contains the greatest possible sentence offset and the
    // greatest possible sentence length
    Map<SentenceKey, SentenceKey> keyRangeMap = new HashMap<>();
    for (ArtifactKey key : artifactKeys) {
      LOG.trace("Adding artifact '{}' to key range for sentences by artifact query", key);
      // Start and end are both 0 in the lower bound and both MAX_SENTENCE_OFFSET in the upper
      // bound, so for artifact A the map gains the entry A(0,0) to A(MAX,MAX).
      SentenceKey startRange = SentenceKey.Builder.newBuilder().artifactKey(key).end(0).start(0).build();
      SentenceKey endRange = SentenceKey.Builder.newBuilder().artifactKey(key).end(MAX_SENTENCE_OFFSET).start(MAX_SENTENCE_OFFSET).build();
      // An empty artifact collection leaves this map empty, and it is still passed to the query
      // below.
      keyRangeMap.put(startRange, endRange);
    }

    QueryResult<Collection<BigTableRow<SentenceKey, String, byte[]>>> queryResult =
            // build a query which can return the sentences of multiple artifacts at once
            AccumuloFactory.createMultigetSliceQuery(storageReaderAPI, sentenceKeySerializer, sss, sss, noOpSerializer, queryUser) //
                    .setKeyRangeMap(keyRangeMap).setColumnFamilyRegex(".*").setKeyspace(UCDTables.SENTENCE) //
                    .count(criteria.getCount()).offset(criteria.getOffset()) //
                    .logicalRecordDetector(new NewRowKeyPredicate<>()) //
                    .execute();
    // Logged only at trace level, so the full result is written out only when trace is enabled for
    // this class.
    LOG.trace("Sentences by artifact query for artifacts '{}' returned: '{}'", artifactKeys, queryResult);
    return queryResult;
  }
}
