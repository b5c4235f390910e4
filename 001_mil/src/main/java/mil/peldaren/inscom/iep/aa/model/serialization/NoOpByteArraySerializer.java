/*
 * Passes byte arrays through unchanged in both directions, returning the same array reference
 * without copying, and null stays null.
 */
package mil.peldaren.inscom.iep.aa.model.serialization;

import bigtable.client.serialization.BigTableSerializer;

public class NoOpByteArraySerializer implements BigTableSerializer<byte[], byte[]> {

	private static final long serialVersionUID = 1L;

	@Override
	public byte[] deserialize(byte[] obj) {
		return obj;
	}
	@Override
	public byte[] serialize(byte[] obj) {
		return obj;
	}
}
