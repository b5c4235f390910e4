/*
 * Gathers, for one artifact id, which concepts appear in it and how often, which concepts belong
 * to each model key, and the sign pairs tied to each concept, together with a security marking. A
 * Builder collects these through its add methods or takes whole maps. build hands its map
 * references straight to the new object, so the built object and the builder share the same maps
 * and later builder calls show up in it.
 */
package mil.peldaren.inscom.iep.domain.model.concept;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import mil.peldaren.inscom.iep.domain.model.SecurityMarked;

public class ConceptsByArtifact implements SecurityMarked {
	private String securityMarking;
	private String artifactId;
	/**
	 * Maps a model key to its concepts, which are kept sorted and free of duplicates when filled
	 * through addModelKeyConcept.
	 */
	private Map<String,Set<String>> modelKeys;
	private Map<String,Set<SignConceptPair>> conceptSignMapping;
	/**
	 * Maps a concept to the number of times addConceptMention saw it.
	 */
	private Map<String, Integer> concepts;
	
	private ConceptsByArtifact(Builder builder) {
		this.securityMarking = builder.securityMarking;
		this.modelKeys = builder.modelKeys;
		this.concepts = builder.concepts;
		this.artifactId = builder.artifactId;
		this.conceptSignMapping = builder.conceptSignMapping;
	}
	
	public Map<String,Set<String>> getModelKeys() {
		return this.modelKeys;
	}
	
	public Map<String, Integer> getConcepts() {
		return this.concepts;
	}
	
	public Map<String,Set<SignConceptPair>> getConceptSignMapping() {
		return conceptSignMapping;
	}
	
	public String getArtifactId() {
		return this.artifactId;
	}
	
	@Override
	public String getSecurityMarking() {
		return this.securityMarking;
	}
	
	public static Builder newBuilder(String artifactId) {
		return new Builder(artifactId);
	}
	
	public static class Builder {
		private String securityMarking;
		private Map<String,Set<String>> modelKeys = Maps.newHashMap();
		private Map<String, Integer> concepts = Maps.newHashMap();
		private String artifactId;
		private Map<String,Set<SignConceptPair>> conceptSignMapping = Maps.newHashMap();
		
		public Builder(String artifactId) {
			this.artifactId = artifactId;
		}
		
		public ConceptsByArtifact build() {
			return new ConceptsByArtifact(this);
		}
		
		public Builder securityMarking(String securityMarking) {
			this.securityMarking = securityMarking;
			return this;
		}
		
		/**
		 * Replaces the collected map outright, dropping anything added before. Later add calls
		 * then write into the passed map itself, so passing a null map makes them throw a
		 * NullPointerException.
		 */
		public Builder modelKeys(Map<String,Set<String>> modelKeys) {
			this.modelKeys = modelKeys;
			return this;
		}
		
		public Builder concepts(Map<String, Integer> concepts) {
			this.concepts = concepts;
			return this;
		}
		
		/**
		 * Overrides the id given to the constructor.
		 */
		public Builder artifactId(String artifactId) {
			this.artifactId = artifactId;
			return this;
		}
		
		/**
		 * Pairs go into a TreeSet, so SignConceptPair must be comparable, and a pair that compares
		 * as 0 to one already stored is not added again.
		 */
		public Builder addConceptSign(String concept, SignConceptPair conceptSign) {
			if (this.conceptSignMapping.containsKey(concept)) {
				this.conceptSignMapping.get(concept).add(conceptSign);
			} else {
				Set<SignConceptPair> tmp = new TreeSet<>();
				tmp.add(conceptSign);
				this.conceptSignMapping.put(concept,tmp);
			}
			return this;
		}
		
		public Builder addModelKeyConcept(String modelKey, String concept) {
			if (this.modelKeys.containsKey(modelKey)) {
				this.modelKeys.get(modelKey).add(concept);
			} else {
				Set<String> tmp = Sets.newTreeSet();
				tmp.add(concept);
				this.modelKeys.put(modelKey, tmp);
			}
			return this;
		}
		
		public Builder addConceptMention(String concept) {
			if (this.concepts.containsKey(concept)) {
				// Counting starts at 1: three calls with the same concept leave its count at 3.
				Integer newCount = concepts.get(concept) + 1;
				this.concepts.put(concept, newCount);
			} else {
				this.concepts.put(concept, 1);
			}
			return this;
		}

		public String getSecurityMarking() {
			return securityMarking;
		}

		public Map<String, Set<String>> getModelKeys() {
			return modelKeys;
		}

		public Map<String, Integer> getConcepts() {
			return concepts;
		}

		public Map<String, Set<SignConceptPair>> getConceptSignMapping() {
			return conceptSignMapping;
		}

		public String getArtifactId() {
			return artifactId;
		}

		@Override
		public String toString() {
			return "Builder [securityMarking=" + securityMarking + ", modelKeys=" + modelKeys + ", concepts=" + concepts
					+ ", artifactId=" + artifactId + ", conceptSignMapping=" + conceptSignMapping + "]";
		}
	}

	@Override
	public String toString() {
		return "ConceptsByArtifact [securityMarking=" + securityMarking + ", artifactId=" + artifactId + ", modelKeys="
				+ modelKeys + ", conceptSignMapping=" + conceptSignMapping + ", concepts=" + concepts + "]";
	}
}
