/*
 * Abstracts where fresh times, creation times and Zulu DTG strings come from.
 */
package mil.peldaren.inscom.iep.ucd.util;

public interface DateGenerator {

	public Long getNewTime();
	
	public Long getCreationTime();
	
	public String getZuluDtg();

}
