package mil.peldaren.inscom.iep.ucd.writer;

import java.util.List;

import mil.peldaren.inscom.iep.domain.model.Statement;
import mil.peldaren.inscom.iep.domain.model.terms.TermKey;
import mil.peldaren.inscom.iep.ucd.exceptions.UCDIOException;

/**
 * Interface to support writing context entries.
 */
public interface UcdObjectWriter
{
   /**
    * Write context objects in UCD.
    *
    * @param termKey TermKey to write to UCD.
    * @param statements List of statements to write to UCD.
    * @throws UCDIOException Thrown when there is an error during the write.
    */
   void writeToObjectIndex(TermKey termKey, List<Statement> statements) throws UCDIOException;
}
