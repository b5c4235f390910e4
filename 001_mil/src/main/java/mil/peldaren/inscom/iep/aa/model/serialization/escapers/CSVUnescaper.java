package mil.peldaren.inscom.iep.aa.model.serialization.escapers;

import java.io.IOException;

public class CSVUnescaper implements Unescaper {
	private ThreadSafeAccessToStringReaderCSVReader stringReaderAndCSVReader;
	
	public CSVUnescaper(char delim) {
		stringReaderAndCSVReader = new ThreadSafeAccessToStringReaderCSVReader(delim);
	}
	
	public String[] unescape(String str) {
		stringReaderAndCSVReader.get().getStringReader().reset(str);
		final String[] unescaped;
		try {
			unescaped = stringReaderAndCSVReader.get().getCsvReader().readNext();
			// readNext yields null when there is no record to read, such as an empty string; that
			// case and I/O errors become RuntimeExceptions naming the input. The reader then stays
			// at its end, so this thread gets a new one for the next call.
			if (null == unescaped) {
				stringReaderAndCSVReader.remove();
				throw new RuntimeException("Parsed Invalid String: " + str);
			}
		} catch (IOException e) {
			throw new RuntimeException("Invalid Entity String: " + str, e);
		}	
		return unescaped;
	}
}
