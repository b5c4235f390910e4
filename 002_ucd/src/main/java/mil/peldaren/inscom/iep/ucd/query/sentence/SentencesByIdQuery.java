/*
 * Contract for reading sentence rows by their SentenceKeys, read as a given query user.
 */
package mil.peldaren.inscom.iep.ucd.query.sentence;

import bigtable.client.model.AuthorizationLabel;
import bigtable.client.model.BigTableRow;
import bigtable.client.query.QueryResult;
import bigtable.client.query.QueryUser;

import java.util.Collection;

import mil.peldaren.inscom.iep.domain.model.sentence.SentenceKey;

public interface SentencesByIdQuery {
  /**
   * Takes no paging criteria, so no count or offset limit is placed on the read.
   */
  QueryResult<Collection<BigTableRow<SentenceKey, String, byte[]>>> querySentencesById(Collection<SentenceKey> keys, QueryUser<AuthorizationLabel> queryUser) throws Exception;
}
