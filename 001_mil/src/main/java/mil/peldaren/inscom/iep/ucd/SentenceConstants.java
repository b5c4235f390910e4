/*
 * Maps the two sentence column families, Data and Metadata, to enums whose constants each carry
 * one qualifier string. Helpers compare a family or a qualifier and turn a stored qualifier back
 * into its constant.
 */
package mil.peldaren.inscom.iep.ucd;

import com.google.common.base.Objects;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

import java.util.Arrays;

public class SentenceConstants {
    
    /* Column Family "Data" Constants */
    public static String TERM_ID_CQ = "termId";
    
    public enum Data { 
        /* Column Qualifiers Constants */
        ARTIFACT_ID_CQ("artifactId"),
        START_CQ("start"),
        END_CQ("end"),
        TEXT_CQ("text");
        
        private String qualifier; 
        private final static String COLUMN_FAMILY = "Data";
        
        Data(String qualifier) { this.qualifier = qualifier; }
        public static String getColumnFamily() { return COLUMN_FAMILY; }
        /**
         * A null argument gives false.
         */
        public static boolean equalsCF(String columnFamily) { return COLUMN_FAMILY.equals(columnFamily); }
        public boolean equalsCQ(String columnQualifier) { return qualifier.equals(columnQualifier); }
        public String getCQ() { return qualifier; }
        /**
         * Matches on the qualifier string, not the constant name: asEnum("start") returns
         * START_CQ, while asEnum("START_CQ") or a null name matches nothing and Iterables.find
         * throws NoSuchElementException.
         */
        public static Data asEnum(String name) {
               return Iterables.find(Arrays.asList(Data.values()), new Predicate<Data>(){
                    @Override
                    public boolean apply(Data data){
                        return data.qualifier.equals(name);
                    }
               });
        };       
        
    };
    /* Column Family "Metadata" Constants */
    public enum Metadata { 
        /* Column Qualifiers Constants */
        SECURITY_MARKING_CQ("securityMarking"),
        DATE_CQ("date"),
        AUTHOR_CQ("author"),
        EXTRACTOR_ID_CQ("extractorId"),
        CTA_DATA_HASH("contentHash");        
     
        private String qualifier; 
        private final static String COLUMN_FAMILY = "Metadata";
        
        Metadata(String qualifier) { this.qualifier = qualifier; }
        /**
         * Objects.equal makes this null-safe, giving the same results as Data.equalsCF.
         */
        public static boolean equalsCF(String columnFamily) { return Objects.equal(COLUMN_FAMILY, columnFamily); }
        public boolean equalsCQ(String columnQualifier) { return qualifier.equals(columnQualifier); }
        public String getCQ() { return qualifier; }
        public static String getColumnFamily() { return COLUMN_FAMILY; }
        /**
         * Same lookup rule as Data.asEnum: "contentHash" returns CTA_DATA_HASH, and an unknown
         * qualifier throws NoSuchElementException.
         */
        public static Metadata asEnum(String name) {
               return Iterables.find(Arrays.asList(Metadata.values()), new Predicate<Metadata>(){
                    @Override
                    public boolean apply(Metadata data){
                        return data.qualifier.equals(name);
                    }
               });
        };
   };


    
}
