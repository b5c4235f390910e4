package mil.peldaren.inscom.iep.aa.model.serialization;

import mil.peldaren.inscom.iep.domain.model.terms.TermKey;

/**
 * TermKeyRowScanStringSerializer is a implementation of BigTableSerializer<TermKey,String> which
 * serializes/deserializes a key to a key-row-scan string key.
 * 
 *
 */
public class TermKeyRowScanStringSerializer extends TermKeyStringSerializer {
    
    private static final long serialVersionUID = 7084235644689664489L;
    
    private static final TermKeyRowScanStringSerializer instance = new TermKeyRowScanStringSerializer();

    /**
     * Returns the bare sign, with no blank checks and no lowercasing; a null key gives null.
     */
    @Override
    public String serialize(TermKey key) {
        if (key == null) {
            return null;
        }
        return key.getSign();
    }

    /**
     * Get singleton
     * @return singleton
     */
    public static TermKeyRowScanStringSerializer get() {
        return instance;
    }

}
