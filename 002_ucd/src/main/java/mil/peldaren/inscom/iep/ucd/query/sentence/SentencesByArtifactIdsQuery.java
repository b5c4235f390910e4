/*
 * Contract for fetching, in pages, the stored sentence rows that belong to a set of artifacts,
 * read as a given query user.
 */
package mil.peldaren.inscom.iep.ucd.query.sentence;

import bigtable.client.model.AuthorizationLabel;
import bigtable.client.model.BigTableRow;
import bigtable.client.query.QueryResult;
import bigtable.client.query.QueryUser;
import bigtable.client.query.criteria.PagableCriteria;

import java.util.Collection;

import mil.peldaren.inscom.iep.domain.model.artifact.ArtifactKey;
import mil.peldaren.inscom.iep.domain.model.sentence.SentenceKey;

public interface SentencesByArtifactIdsQuery {
  /**
   * Rows come back raw, keyed by SentenceKey with string columns and byte[] values, for the caller
   * to convert.
   */
  QueryResult<Collection<BigTableRow<SentenceKey, String, byte[]>>> querySentencesByArtifactIds(Collection<ArtifactKey> artifactKeys, PagableCriteria criteria,
          QueryUser<AuthorizationLabel> queryUser) throws Exception;
}
