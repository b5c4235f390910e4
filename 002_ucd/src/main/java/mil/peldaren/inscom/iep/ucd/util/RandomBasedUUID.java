/*
 * Produces random UUID strings through the UUIDGenerator singleton. It draws randomness from the
 * SecureRandom given to the constructor, or from the library's default source when none was given.
 */
package mil.peldaren.inscom.iep.ucd.util;

import java.io.Serializable;
import java.security.SecureRandom;

import org.safehaus.uuid.UUIDGenerator;

public class RandomBasedUUID implements IDGenerator, Serializable {

	private static final long serialVersionUID = 1L;

	private SecureRandom secureRandom;

	/**
	 * Guice uses this no-argument constructor under IdGenerationModule, so secureRandom stays null
	 * there.
	 */
	public RandomBasedUUID() {
		super();
	}

	public RandomBasedUUID(final SecureRandom secureRandom) {
		this.secureRandom = secureRandom;
	}

	@Override
	public String generateId() {
		if (secureRandom != null) {
			return UUIDGenerator.getInstance().generateRandomBasedUUID(secureRandom).toString();
		}
		return UUIDGenerator.getInstance().generateRandomBasedUUID().toString();
	}

}
