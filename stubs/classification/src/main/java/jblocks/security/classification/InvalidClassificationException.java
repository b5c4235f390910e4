/*
 * Stand-in for the in-house jblocks security classification library
 * (jblocks.security.classification), which cannot be had.
 * Written from the callers in this project; only the members they use.
 */
package jblocks.security.classification;

/** A marking that is not a valid classification, or a marking file that cannot be read. */
public class InvalidClassificationException extends Exception {
    private static final long serialVersionUID = 1L;

    public InvalidClassificationException(String message) {
        super(message);
    }

    public InvalidClassificationException(String message, Throwable cause) {
        super(message, cause);
    }
}
