/*
 * Counts how many index columns name each category for one document, then returns the counts with
 * the document id and the artifact's security marking. Each column family is a serialized TermKey,
 * and its concept is the category. A multiset tallies the categories, and the counts are copied
 * into a map sorted by category name. For each category it also collects the authorization labels
 * of its columns, which requires every column to be an AuthorizedBigTableColumn.
 */
package mil.peldaren.inscom.iep.ucd.domain.transform;

import bigtable.client.model.AuthorizedBigTableColumn;
import bigtable.client.model.BigTableColumn;
import bigtable.client.query.AbstractSliceQuery;
import bigtable.client.query.QueryResult;
import bigtable.client.query.Result;
import bigtable.client.query.ResultImpl;

import com.google.common.collect.HashMultiset;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import mil.peldaren.inscom.iep.aa.model.serialization.TermKeyStringSerializer;
import mil.peldaren.inscom.iep.domain.model.Artifact;
import mil.peldaren.inscom.iep.domain.model.DocumentCategoriesWithAuth;
import mil.peldaren.inscom.iep.domain.model.artifact.ArtifactKey;
import mil.peldaren.inscom.iep.domain.model.terms.TermKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ColumnsToDocumentCategoriesTransformer {

	private static final Logger LOG = LoggerFactory.getLogger(ColumnsToDocumentCategoriesTransformer.class);
	private TermKeyStringSerializer termKeySerializer;
	
    public ColumnsToDocumentCategoriesTransformer() {
		this.termKeySerializer = TermKeyStringSerializer.get();
	}

	public Result<DocumentCategoriesWithAuth> transform(QueryResult<Collection<BigTableColumn<String, byte[]>>> artifactQueryResult, Artifact artifact) {
		Collection<BigTableColumn<String, byte[]>> columns = artifactQueryResult.get();
		// ArtifactTermIndex table would have zero columns if there is no data for the requested Artifact
		@SuppressWarnings("unchecked")
		AbstractSliceQuery<ArtifactKey, ?, ?, ?, ?, ?> query = (AbstractSliceQuery<ArtifactKey, ?, ?, ?, ?, ?>) (Object) artifactQueryResult.getQuery();
		// Empty columns return an empty Result before the null-artifact check, as in
		// BigTableToArtifactConceptsTransformer.
		if (columns.size() == 0) {
			return new ResultImpl<DocumentCategoriesWithAuth>();
		}
		
                if (artifact == null) {
                        // every Artifact in Artifact_Term_Index table should also exist in Artifact table
                        LOG.error("ArtiafactTermIndex has artifact information but Artifact table does not have information "
                                        + "for the same artifact.  artifactId: {}", query.getKey().getArtifactKey());
                        return new ResultImpl<DocumentCategoriesWithAuth>();
                }

		
		// The document id is taken from the query key, not from the Artifact.
		String documentId = query.getKey().getArtifactKey();
		HashMultiset<String> categories = HashMultiset.create();
		Map<String, Set<String>> categoryToSecurityLabel = new HashMap<>();
		for(BigTableColumn<String, byte[]> column:columns){
			String columnFamily = column.getColumnFamily();
			TermKey term = termKeySerializer.deserialize(columnFamily);
			String category = term.getConcept();
			categories.add(category);
		
			// This unchecked cast throws ClassCastException for any column that is not an
			// AuthorizedBigTableColumn, and that aborts the whole transform.
			@SuppressWarnings("unchecked")
			AuthorizedBigTableColumn<String,byte[]> authColumn = (AuthorizedBigTableColumn<String,byte[]>)column;
			addSecurityLabelToMap(categoryToSecurityLabel, category, authColumn.getAuthorizations());
		}
		// A TreeMap keeps categories in natural string order, so concepts A, B, A from three
		// columns give {A=2, B=1}.
		Map<String, Integer> mapCategories = Maps.newTreeMap(); 
		for(String cat : categories.elementSet()){
			mapCategories.put(cat, categories.count(cat));
		}
		DocumentCategoriesWithAuth docCategories =
			new DocumentCategoriesWithAuth(mapCategories, documentId, artifact.getArtifactContent().getSecurity());
		return new ResultImpl<DocumentCategoriesWithAuth>(docCategories);
	}
	
	/**
	 * Creates the set on a category's first label and adds to it afterwards, so a label repeated
	 * for one category is stored once.
	 */
	private void addSecurityLabelToMap(
			Map<String, Set<String>> categoryToSecurityLabel,
			String category, String securityLabel) {
		if(!categoryToSecurityLabel.containsKey(category))
			categoryToSecurityLabel.put(category, Sets.newHashSet(securityLabel));
		else
		{
			categoryToSecurityLabel.get(category).add(securityLabel);
		}
	}
}
