/*
 * Unchecked exception carrying a message and, optionally, a cause; as a RuntimeException it needs
 * no throws clause.
 */
package mil.peldaren.inscom.iep.aa.model.serialization.exception;

public class KeySerializationException extends RuntimeException {
	private static final long serialVersionUID = 542822543958518222L;

	public KeySerializationException(String message) {
		super(message);
	}
	
	public KeySerializationException(String message, Throwable cause) {
		super(message, cause);
	}
}
