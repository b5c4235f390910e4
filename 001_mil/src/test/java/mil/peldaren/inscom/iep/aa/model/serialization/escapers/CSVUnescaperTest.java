/*
 * Checks that a CSVUnescaper splitting on commas keeps a quoted comma inside its field, throws a
 * RuntimeException on an empty string, and still splits a later string correctly after that
 * failure.
 */
package mil.peldaren.inscom.iep.aa.model.serialization.escapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class CSVUnescaperTest {

	@Test
	public void anEmptyStringIsRefusedAndTheThreadStillUnescapesLaterStrings() {
		CSVUnescaper unescaper = new CSVUnescaper(',');
		assertArrayEquals(new String[] { "a", "b,c" }, unescaper.unescape("a,\"b,c\""));
		assertThrows(RuntimeException.class, () -> unescaper.unescape(""));
		assertArrayEquals(new String[] { "d", "e" }, unescaper.unescape("d,e"));
	}
}
