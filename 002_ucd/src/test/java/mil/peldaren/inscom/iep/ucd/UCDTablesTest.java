/*
 * Checks that UCDTables names each table by its own key when the loaded properties lack an entry
 * or the resource is missing. Because the resource name and loaded names are static, the finally
 * block restores the real resource and reloads it, so later tests see the configured names.
 */
package mil.peldaren.inscom.iep.ucd;

import static org.junit.Assert.assertEquals;

import java.util.Properties;

import org.junit.Test;

public class UCDTablesTest {

	@Test
	public void aMissingEntryOrResourceLeavesEachTableNamedByItsKey() {
		String resource = UCDTables.UCD_TABLE_NAMES_PROPERTIES;
		try {
			UCDTables.loadProperties(new Properties());
			assertEquals("IndexingStatements", UCDTables.IndexingStatements.getName());
			UCDTables.UCD_TABLE_NAMES_PROPERTIES = "no-such-ucd-tablenames.properties";
			UCDTables.loadProperties();
			assertEquals("Terms", UCDTables.Terms.getName());
		} finally {
			UCDTables.UCD_TABLE_NAMES_PROPERTIES = resource;
			UCDTables.loadProperties();
		}
	}
}
