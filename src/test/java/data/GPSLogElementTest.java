/*
 * Checks that GPSLogElement.parse reads a CSV row and writes it back in the same columns, which
 * fields equality uses, and which malformed rows parse to null.
 */
package data;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class GPSLogElementTest {
	private static final String LINE = "1,2012-03-01,18:30:15,35.68120,-139.76710,18.520,40.5,true";

	@Test
	void recordIsReadAndWrittenInTheSameColumns() {
		GPSLogElement element = GPSLogElement.parse(LINE);
		assertEquals(LINE, element.toString());
		assertTrue(element.isWaypoint());
		// Only the leading record number differs here, and the record is expected to be equal with
		// the same hash, so the number plays no part in equals or hashCode.
		assertEquals(element, GPSLogElement.parse(LINE.replaceFirst("1", "2")));
		assertEquals(element.hashCode(), GPSLogElement.parse(LINE.replaceFirst("1", "2")).hashCode());
		// The last field does count for equality.
		assertNotEquals(element, GPSLogElement.parse(LINE.replace("true", "false")));
	}

	@Test
	void shortOrMalformedLinesGiveNull() {
		// Seven fields instead of eight, a date without dashes, or a speed that is not a number
		// each give null.
		assertNull(GPSLogElement.parse("1,2012-03-01,18:30:15,35.68120,139.76710,18.520,40.5"));
		assertNull(GPSLogElement.parse(LINE.replace("2012-03-01", "20120301")));
		assertNull(GPSLogElement.parse(LINE.replace("18.520", "fast")));
	}
}
