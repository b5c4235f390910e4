package mil.peldaren.inscom.iep.ucd.writer;

import bigtable.client.model.AuthorizationLabel;

import mil.peldaren.inscom.iep.domain.model.Source;

/**
 * Interface to support writing source entries.
 */
public interface SourceWriter extends UCDWriter<Source, AuthorizationLabel>
{
}
