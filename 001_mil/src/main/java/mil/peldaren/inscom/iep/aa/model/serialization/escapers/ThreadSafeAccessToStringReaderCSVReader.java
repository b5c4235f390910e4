/*
 * Gives each thread its own reader and CSVReader pair, created on that thread's first get or on
 * the first get after remove; parsing uses the given delimiter, double-quote quoting, backslash
 * escapes and no skipped lines.
 */
package mil.peldaren.inscom.iep.aa.model.serialization.escapers;

import au.com.bytecode.opencsv.CSVReader;

import org.apache.lucene.index.ATSReusableStringReader;

public class ThreadSafeAccessToStringReaderCSVReader extends ThreadLocal<StringReaderCSVReaderContainer>{
	private char delim;
	
	public ThreadSafeAccessToStringReaderCSVReader(char delim) {
		this.delim = delim;
	}
	@Override
	protected StringReaderCSVReaderContainer initialValue() {
		ATSReusableStringReader stringReader = new ATSReusableStringReader();
		return new StringReaderCSVReaderContainer(stringReader, new CSVReader(stringReader, delim, '"', '\\', 0));
	}	
}
