package mil.peldaren.inscom.iep.ucd.writer;

import mil.peldaren.inscom.iep.domain.model.ArtifactAssociation;

/**
 * This writer handles Artifact Association objects
 */
public interface ArtifactAssociationWriter<A> extends UCDWriter<ArtifactAssociation, A> {
	// no additional methods except interface from UCDWriter
}
