/*
 * Converts between strings like "051430Z Jan 24" (day, hour, minute, month, year) and Dates in the
 * Zulu zone. Parsing tries the patterns in order and keeps the first that consumes the whole
 * input; failure is logged and yields the epoch rather than an exception.
 */
package mil.peldaren.inscom.iep.ucd.util;

import com.google.common.collect.Lists;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DtgDateUtilities {

    private static final Logger LOG = LoggerFactory.getLogger(DtgDateUtilities.class);

    public Date convertDtgStringToDate(final String dtgDate) {
        LOG.trace("convertDtgStringToDate: {}", dtgDate);

        try {
            List<String> parsePatterns = Lists.newArrayList(
                    "ddHHmm'Z' MMM yy",
                    "ddHHmm'Z' MMM yyyy",
                    "ddHHmm MMM yy",
                    "ddHHmm MMM yyyy",
                    "ddHHmm MM yy",
                    "ddHHmm MM yyyy"
            );

            SimpleDateFormat parser = null;
            ParsePosition pos = new ParsePosition(0);

            for (int i = 0; i < parsePatterns.size(); i++) {
                // The parser is built once with the Zulu zone, and later passes only swap the
                // pattern, so the zone carries over.
                if (i == 0) {
                    parser = new SimpleDateFormat(parsePatterns.get(0));
                    parser.setTimeZone(TimeZone.getTimeZone("Zulu"));
                } else {
                    parser.applyPattern(parsePatterns.get(i));
                }

                // A partial match on an earlier pattern leaves the index advanced, so it is reset
                // each pass.
                pos.setIndex(0);
                Date date = parser.parse(dtgDate, pos);
                // The end-of-input check rejects partial matches, so "051430Z Jan 24 x" fails
                // every pattern.
                if (date != null && pos.getIndex() == dtgDate.length()) {
                    return date;
                }
            }
            throw new ParseException("Unable to parse the date: " + dtgDate, -1);
        } catch (ParseException ex) {
            LOG.error("Error parsing date: " + dtgDate, ex);
            return new Date(0);
        }
    }


    public String convertDateToDtgString(final Date date) {
        LOG.trace("convertDateToDtgString: {}", date);
        // Formatting uses the first parse pattern, so its output is accepted on the first parse
        // pass.
        SimpleDateFormat dateFormat = new SimpleDateFormat("ddHHmm'Z' MMM yy");
        dateFormat.setTimeZone(TimeZone.getTimeZone("Zulu"));
        return dateFormat.format(date);
    }
}
