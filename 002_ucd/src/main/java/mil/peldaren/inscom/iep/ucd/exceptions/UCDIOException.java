/*
 * Checked exception whose constructors pass the message and cause straight to Exception.
 */
package mil.peldaren.inscom.iep.ucd.exceptions;

public class UCDIOException extends Exception {

	private static final long serialVersionUID = 1L;

	public UCDIOException() {
		super();
	}

	public UCDIOException(String message, Throwable cause) {
		super(message, cause);
	}

	public UCDIOException(String message) {
		super(message);
	}

	public UCDIOException(Throwable cause) {
		super(cause);
	}

}
