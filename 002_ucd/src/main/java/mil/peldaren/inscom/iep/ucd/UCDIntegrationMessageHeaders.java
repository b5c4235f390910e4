package mil.peldaren.inscom.iep.ucd;

/**
 * Message header names for UCD objects. Every name is MESSAGE_PREFIX plus its own suffix, which
 * keeps them apart from unrelated headers.
 */
public class UCDIntegrationMessageHeaders {

	private static final String MESSAGE_PREFIX = "UCD_INTEGRATION_MESSAGE_HEADERS_";

	/**
	 * Stores a UCD key object
	 */
	public static final String KEY_OBJ = MESSAGE_PREFIX + "KEY_OBJ";

	/**
	 * Stores a UCD artifact key
	 */
	public static final String ARTIFACT_KEY = MESSAGE_PREFIX + "ARTIFACT_KEY";
	
	/**
	 * Stores a list of UCD artifact keys
	 */
	public static final String ARTIFACT_KEY_LIST = MESSAGE_PREFIX + "ARTIFACT_KEY_LIST";

	/**
	 * Stores a UCD term key
	 */
	public static final String TERM_KEY = MESSAGE_PREFIX + "TERM_KEY";
	/**
	 * For example, this resolves to "UCD_INTEGRATION_MESSAGE_HEADERS_CRITERIA".
	 */
	public static final String CRITERIA = MESSAGE_PREFIX + "CRITERIA";
	public static final String QUERY_USER = MESSAGE_PREFIX + "QUERY_USER";
	
	/**
	 * Stores a UCD artifact
	 */
	public static final String ARTIFACT = MESSAGE_PREFIX + "ARTIFACT";


	
}
