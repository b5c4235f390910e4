/*
 * Pairs a StringWriter with the CSVWriter that writes into it, so a caller can clear the buffer,
 * write one record and then read the text back.
 */
package mil.peldaren.inscom.iep.aa.model.serialization.escapers;

import au.com.bytecode.opencsv.CSVWriter;

import java.io.StringWriter;

public class StringWriterCSVWriterContainer {
	private StringWriter stringWriter;
	private CSVWriter csvWriter;
	
	public StringWriterCSVWriterContainer(StringWriter stringWriter, CSVWriter csvWriter) {
		this.stringWriter = stringWriter;
		this.csvWriter = csvWriter;
	}

	public StringWriter getStringWriter() {
		return stringWriter;
	}

	public CSVWriter getCsvWriter() {
		return csvWriter;
	}
}
