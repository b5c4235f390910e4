/*
 * Gives each thread its own StringWriter and CSVWriter pair, created on that thread's first get;
 * records use the given delimiter, double-quote quoting, backslash escapes and an empty line
 * ending, so no newline follows a record.
 */
package mil.peldaren.inscom.iep.aa.model.serialization.escapers;

import au.com.bytecode.opencsv.CSVWriter;

import java.io.StringWriter;

public class ThreadSafeAccessToStringWriterCSVWriter extends ThreadLocal<StringWriterCSVWriterContainer> {
	private char delim;
	
	public ThreadSafeAccessToStringWriterCSVWriter(char delim) {
		this.delim = delim;
	}
	@Override
	protected StringWriterCSVWriterContainer initialValue() {
		StringWriter stringWriter = new StringWriter();
		return new StringWriterCSVWriterContainer(stringWriter, new CSVWriter(stringWriter, delim, '"', '\\', ""));
	}	
}
