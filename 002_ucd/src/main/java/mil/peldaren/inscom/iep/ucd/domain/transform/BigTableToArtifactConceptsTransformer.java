/*
 * Builds a ConceptsByArtifact from the columns of one artifact's term-index row, where each column
 * family string is a serialized TermKey. The artifact id comes from the key of the query that
 * produced the result, and the security marking comes from the Artifact passed in.
 * createConceptsByArtifact delegates to transform, which returns an empty Result when there are no
 * columns or no artifact.
 */
package mil.peldaren.inscom.iep.ucd.domain.transform;

import bigtable.client.model.BigTableColumn;
import bigtable.client.query.AbstractSliceQuery;
import bigtable.client.query.QueryResult;
import bigtable.client.query.Result;
import bigtable.client.query.ResultImpl;

import com.google.inject.Inject;

import java.util.Collection;

import mil.peldaren.inscom.iep.aa.model.serialization.TermKeyStringSerializer;
import mil.peldaren.inscom.iep.domain.model.Artifact;
import mil.peldaren.inscom.iep.domain.model.artifact.ArtifactKey;
import mil.peldaren.inscom.iep.domain.model.concept.ConceptsByArtifact;
import mil.peldaren.inscom.iep.domain.model.concept.SignConceptPair;
import mil.peldaren.inscom.iep.domain.model.terms.TermKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BigTableToArtifactConceptsTransformer implements ColumnToArtifactConceptsOperation {

	private static final Logger LOG = LoggerFactory.getLogger(BigTableToArtifactConceptsTransformer.class);
	private TermKeyStringSerializer termKeySerializer;
	

	/**
	 * Marked for Guice injection, but the TermKey serializer comes from its static accessor rather
	 * than from injection.
	 */
	@Inject
	public BigTableToArtifactConceptsTransformer() {
		this.termKeySerializer = TermKeyStringSerializer.get();
	}

	@Override
	public Result<ConceptsByArtifact> createConceptsByArtifact(QueryResult<Collection<BigTableColumn<String, byte[]>>> artifactQueryResult, Artifact artifact) {
		return transform(artifactQueryResult, artifact);
	}

	public Result<ConceptsByArtifact> transform(QueryResult<Collection<BigTableColumn<String, byte[]>>> artifactQueryResult, Artifact artifact) {
		Collection<BigTableColumn<String, byte[]>> columns = artifactQueryResult.get();
		// ArtifactTermIndex table would have zero columns if there is no data for the requested Artifact
		@SuppressWarnings("unchecked")
		AbstractSliceQuery<ArtifactKey, ?, ?, ?, ?, ?> query = (AbstractSliceQuery<ArtifactKey, ?, ?, ?, ?, ?>) (Object) artifactQueryResult.getQuery();
		// The empty check comes before the artifact check, so a missing artifact is logged only
		// when the index actually holds columns for it.
		if (columns.size() == 0) {
			return new ResultImpl<ConceptsByArtifact>();
		}
	
		if (artifact == null) {
			// every Artifact in Artifact_Term_Index table should also exist in Artifact table
			LOG.error("ArtiafactTermIndex has artifact information but Artifact table does not have information "
					+ "for the same artifact.  artifactId: {}", query.getKey().getArtifactKey());
			return new ResultImpl<ConceptsByArtifact>();
		}
		
		String artifactId = query.getKey().getArtifactKey();
		ConceptsByArtifact.Builder resultBuilder = ConceptsByArtifact.newBuilder(artifactId);
		// columns are just name of the term ids and data stored in the column families
		for (BigTableColumn<String, byte[]> column : columns) {
			// Each column adds three entries for its concept: model key to concept, concept to its
			// sign and concept pair, and one mention; addConceptMention is called once per column,
			// so two columns for one concept call it twice.
			String columnFamily = column.getColumnFamily();
			TermKey term = termKeySerializer.deserialize(columnFamily);
			String concept = term.getConcept();
			String modelKey = term.getModel();
			SignConceptPair conceptSignPair = new SignConceptPair(term.getSign(), term.getConcept());
			resultBuilder.addModelKeyConcept(modelKey, concept);
			resultBuilder.addConceptSign(concept, conceptSignPair);
			resultBuilder.addConceptMention(concept);
		}
		String securityMarking = artifact.getArtifactContent().getSecurity();
		resultBuilder.securityMarking(securityMarking);
		return new ResultImpl<ConceptsByArtifact>(resultBuilder.build());
	}
}
