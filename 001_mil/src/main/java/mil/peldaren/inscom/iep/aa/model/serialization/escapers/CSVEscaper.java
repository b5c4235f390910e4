package mil.peldaren.inscom.iep.aa.model.serialization.escapers;

/**
 * Builds one CSV record per call from a writer pair owned by the calling thread, so concurrent
 * callers need no locking.
 */
public class CSVEscaper implements Escaper {
	private ThreadSafeAccessToStringWriterCSVWriter stringWriterwAndCSVWriter;
	
	public CSVEscaper(char delim) {
		stringWriterwAndCSVWriter = new ThreadSafeAccessToStringWriterCSVWriter(delim);
	}
	
	public String escape(String... values) {
		// OpenCSVWriter will append all input if you simply call writeNext, 
		// so we need to clear the buffer ourselves
		stringWriterwAndCSVWriter.get().getStringWriter().getBuffer().setLength(0);
		stringWriterwAndCSVWriter.get().getCsvWriter().writeNext(values);
		// toString copies the buffer, so clearing it on the next call leaves this result intact.
		return stringWriterwAndCSVWriter.get().getStringWriter().toString();
	}
}
