/*
 * Holds one reusable string reader together with the CSVReader that reads from it, so a caller can
 * reset the reader's text and then parse that text through the paired CSVReader.
 */
package mil.peldaren.inscom.iep.aa.model.serialization.escapers;

import au.com.bytecode.opencsv.CSVReader;

import org.apache.lucene.index.ATSReusableStringReader;

public class StringReaderCSVReaderContainer {
	private ATSReusableStringReader stringReader;
	private CSVReader csvReader;
	
	public StringReaderCSVReaderContainer(ATSReusableStringReader stringReader, CSVReader csvReader) {
		this.stringReader = stringReader;
		this.csvReader = csvReader;
	}
	
	public ATSReusableStringReader getStringReader() {
		return stringReader;
	}
	
	public CSVReader getCsvReader() {
		return csvReader;
	}
}
