package mil.peldaren.inscom.iep.ucd.writer;

import bigtable.client.query.QueryUser;

import mil.peldaren.inscom.iep.domain.model.Artifact;
import mil.peldaren.inscom.iep.ucd.exceptions.UCDIOException;

/**
 * This writer takes a properly formed artifact, serializes the various attributes
 * and writes it to the artifact table.
 * 
 */
public interface ArtifactWriter<A> extends UCDWriter<Artifact, A> {
	/**
	 * The two writeArtifact overloads differ only in argument order; the second one also returns
	 * WriteResults.
	 */
	public abstract void writeArtifact(Artifact artifact, QueryUser<A> queryUser) throws UCDIOException;

	public abstract WriteResults<Artifact> writeArtifact(QueryUser<A> queryUser, Artifact artifact) throws UCDIOException;
	
    public abstract WriteResults<Artifact> write(Artifact artifact) throws UCDIOException;
}
