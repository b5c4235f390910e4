/*
 * getNewTime reads the clock again on every call, while getCreationTime and getZuluDtg both report
 * the single instant taken when the instance was constructed.
 */
package mil.peldaren.inscom.iep.ucd.util;

import java.util.Date;

public class CurrentDateGenerator implements DateGenerator {

	private Date date = new Date();
	private DtgDateUtilities dtgDateUtil = new DtgDateUtilities();
	
	@Override
	public Long getNewTime() {
		Date now = new Date();
		
		return now.getTime();
	}

	@Override
	public Long getCreationTime() {
		return date.getTime();
	}

	@Override
	public String getZuluDtg() {
		return dtgDateUtil.convertDateToDtgString(date);
	}
}
