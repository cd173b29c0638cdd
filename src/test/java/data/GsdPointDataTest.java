/*
 * Checks that GsdPointData.parseLine turns a record line into a row of local date, time, position,
 * speed and altitude, and that a non-matching line gives null.
 */
package data;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class GsdPointDataTest {

	@Test
	void lineIsWrittenAsRowInLocalTime() {
		assertEquals("日付,時刻,緯度,経度,速度(km/s),高度", GsdPointData.getColumn(","));
		// The same input parsed with offset 0 would show the UTC time; the one-argument form adds
		// 9 hours, which gives 18-30-15 here.
		assertEquals("2012-03-01,18-30-15,N35.12.20.736,E139.45.40.734,12.34,12.3",
				GsdPointData.parseLine("1=35123456,139456789,93015,10312,1234,123450").toString(","));
	}

	@Test
	void southWestNoAltitudeAndOffsetPastMidnight() {
		// The surrounding spaces are tolerated, and an altitude of -1 is written as 0.0.
		String line = " 2=-35123456,-5456789,200000,311212,0,-1 ";
		assertEquals("2013-01-01\t05-00-00\tS35.12.20.736\tW05.45.40.734\t0.00\t0.0", GsdPointData.parseLine(line).toString("\t"));
		// With offset 0 the time stays on 2012-12-31 at 20-00-00, so the default 9-hour offset is
		// what carries it into 2013-01-01.
		assertEquals("2012-12-31\t20-00-00", GsdPointData.parseLine(line, 0).toString("\t").substring(0, 19));
		// 度が 0 の緯度経度
		GPSPosition nearZero = GsdPointData.parseLine("3=-123456,12345,200000,311212,0,-1").getLocation();
		assertEquals("S00.12.20.736 E00.01.14.070", nearZero.get緯度() + " " + nearZero.get経度());
	}

	@Test
	void lineThatDoesNotMatchGivesNull() {
		// Five fields instead of six, or an empty line, gives null.
		assertNull(GsdPointData.parseLine("1=35123456,139456789,93015,10312,1234"));
		assertNull(GsdPointData.parseLine(""));
	}
}
