/*
 * Supplies shared concept constants under a fixed namespace; InstanceId is built once, keyed by
 * that namespace and the label instanceid.
 */
package mil.peldaren.inscom.iep.domain.model.concept;

import mil.peldaren.inscom.iep.domain.model.Concept;

public class DefaultConcepts {
	public static final String NAMESPACE = "urn:mil.peldaren.inscom.ucd";
	
	public static final Concept InstanceId =
			Concept.newBuilder()
				.key(new ConceptKey(NAMESPACE, "instanceid"))
				.build();
}
