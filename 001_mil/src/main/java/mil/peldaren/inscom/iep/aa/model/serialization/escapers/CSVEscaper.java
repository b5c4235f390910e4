package mil.peldaren.inscom.iep.aa.model.serialization.escapers;

/**
 * Builds one CSV record per call from a writer pair owned by the calling thread, so concurrent
 * callers need no locking.
 */
public class CSVEscaper implements Escaper {
	private ThreadSafeAccessToStringWriterCSVWriter stringWriterAndCSVWriter;
	
	public CSVEscaper(char delim) {
		stringWriterAndCSVWriter = new ThreadSafeAccessToStringWriterCSVWriter(delim);
	}
	
	public String escape(String... values) {
		// OpenCSVWriter will append all input if you simply call writeNext, 
		// so we need to clear the buffer ourselves
		stringWriterAndCSVWriter.get().getStringWriter().getBuffer().setLength(0);
		stringWriterAndCSVWriter.get().getCsvWriter().writeNext(values);
		// toString copies the buffer, so clearing it on the next call leaves this result intact.
		return stringWriterAndCSVWriter.get().getStringWriter().toString();
	}
}
