/*
 * Writes a TermConstraintImpl through Java object serialization and reads it back. The test then
 * checks that the copy still accepts a term that has only a key.
 */
package mil.peldaren.inscom.iep.ucd.constraint;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import mil.peldaren.inscom.iep.domain.model.Term;
import mil.peldaren.inscom.iep.domain.model.terms.TermKey;

import org.junit.Test;

public class TermConstraintImplTest {

	@Test
	public void aSerializedConstraintStillChecksTerms() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(new TermConstraintImpl());
		}
		// The copy is read back from the written bytes, not taken from the original instance.
		TermConstraint copy = (TermConstraint) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertTrue(copy.check(Term.newBuilder().key(new TermKey("baghdad", "location", "model")).build()));
	}
}
