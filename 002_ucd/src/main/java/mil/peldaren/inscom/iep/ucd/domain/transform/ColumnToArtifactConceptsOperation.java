/*
 * Interface for turning the columns of an artifact's index query, together with the Artifact
 * itself, into a ConceptsByArtifact result; the transformation module binds it to
 * BigTableToArtifactConceptsTransformer.
 */
package mil.peldaren.inscom.iep.ucd.domain.transform;

import bigtable.client.model.BigTableColumn;
import bigtable.client.query.QueryResult;
import bigtable.client.query.Result;

import java.util.Collection;

import mil.peldaren.inscom.iep.domain.model.Artifact;
import mil.peldaren.inscom.iep.domain.model.concept.ConceptsByArtifact;

public interface ColumnToArtifactConceptsOperation {

	public Result<ConceptsByArtifact> createConceptsByArtifact(
			QueryResult<Collection<BigTableColumn<String, byte[]>>> artifactQueryResult, Artifact artifact);
}
