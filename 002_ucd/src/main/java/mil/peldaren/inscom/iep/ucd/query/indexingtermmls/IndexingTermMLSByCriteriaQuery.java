/*
 * Runs a regular-expression query over the IndexingTermMLS table. Unlike the range-based
 * IndexingTermML query, it accepts any PagableCriteria. The criteria render themselves into a
 * BigTableRenderedCriteriaMap under their own criteria type. That map, the table name and the
 * criteria's count and offset then configure a regex query. The query is built from the injected
 * reader and the serializers made once in the constructor.
 */
package mil.peldaren.inscom.iep.ucd.query.indexingtermmls;

import bigtable.client.accumulo.dal.AccumuloFactory;
import bigtable.client.model.AuthorizationLabel;
import bigtable.client.model.BigTableRow;
import bigtable.client.query.AbstractQuery;
import bigtable.client.query.QueryResult;
import bigtable.client.query.QueryUser;
import bigtable.client.query.criteria.BigTableRenderedCriteriaMap;
import bigtable.client.query.criteria.PagableCriteria;
import bigtable.client.query.dal.StorageReaderAPI;
import bigtable.client.serialization.BigTableSerializer;
import bigtable.client.serialization.NoOpSerializer;
import bigtable.client.serialization.StringStringSerializer;

import java.util.Collection;

import javax.inject.Inject;

import mil.peldaren.inscom.iep.aa.model.serialization.IndexingTermMLSKeyStringSerializer;
import mil.peldaren.inscom.iep.domain.model.indexingtermmls.IndexingTermMLSKey;
import mil.peldaren.inscom.iep.ucd.UCDTables;

public class IndexingTermMLSByCriteriaQuery {
  private StorageReaderAPI<String, String, String, byte[], AuthorizationLabel> storageReaderAPI;
  private IndexingTermMLSKeyStringSerializer indextermmlsKeySerializer;
  private StringStringSerializer sss;
  private NoOpSerializer<byte[]> noOpSerializer;

  @Inject
  public IndexingTermMLSByCriteriaQuery(StorageReaderAPI<String, String, String, byte[], AuthorizationLabel> storageReaderAPI) {
    this.storageReaderAPI = storageReaderAPI;
    sss = StringStringSerializer.get();
    noOpSerializer = new NoOpSerializer<>();
    indextermmlsKeySerializer = IndexingTermMLSKeyStringSerializer.get();
  }

  public QueryResult<Collection<BigTableRow<IndexingTermMLSKey, String, byte[]>>> queryIndexingTermMLSByCriteria(PagableCriteria criteria, QueryUser<AuthorizationLabel> queryUser) throws Exception {
    BigTableRenderedCriteriaMap bigtableRendered = new BigTableRenderedCriteriaMap();
    // The rendered form is stored under the criteria's own type, so the regex query receives
    // whatever the criteria object renders; no type check is made here, unlike the IndexingTermML
    // query.
    bigtableRendered.addRenderedCriteria(criteria.getCriteriaType(), criteria.renderCriteria());

   // Keys are decoded with the IndexingTermMLS key serializer, columns as strings and values as
   // raw byte[]. Count and offset are taken from the criteria.
   final AbstractQuery<IndexingTermMLSKey, String, String, byte[], QueryUser<AuthorizationLabel>, Collection<BigTableRow<IndexingTermMLSKey, String, byte[]>>> query = //
        AccumuloFactory.createRegExQuery(storageReaderAPI, indextermmlsKeySerializer, sss, sss, noOpSerializer, queryUser) //
            .setBigtableRenderedCriteria(bigtableRendered) //
            .setKeyspace(UCDTables.IndexingTermMLS.getName()) //
            .count(criteria.getCount()) //
            .offset(criteria.getOffset());

    // Executing runs the read as the caller's QueryUser, which was handed to the factory together
    // with the reader.
    return query.execute();
  }

}
