package mil.peldaren.inscom.iep.ucd;

/**
 * Rows are keyed by the referenced object, and each qualifier is the UUID of one referencing
 * statement.
 */
public class ObjectIndexConstants {

    /* Column Families */

    /**
     * Each cell has a column qualifier equal to the UUIDs of objects that reference it, e.g. if three statements reference a 
     * an object, let's call it X, each with UUIDs SX1,SX2, and SX3, the column qualifiers will exist as SX1, SX2 and SX3 
     * respectfully within the same row, X. 
     */    
	public static final String OBJECT_STATEMENT_CF = "ObjectStatement";
    
}
