/*
 * Checks that NEMALogDataPaser turns a fixed NMEA log into the same three records, whether it
 * writes them as CSV or returns them as a list. It also checks the default 9-hour shift,
 * setTimeZone(0), and the parser name for each datum.
 */
package parser;

import static org.junit.jupiter.api.Assertions.*;

import data.GPSLogElement;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NEMALogDataPaserTest {
	private static final List<String> LOG = List.of(
			"$GPRMC,123519,A,4807.038,N,01131.000,E,022.4,084.4,010312,003.1,W*6A",
			"$GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,*47",
			"$GPGSA,A,3,04,05,,09,12,,,24,,,,,2.5,1.3,2.1*39",
			"$GPRMC,153520,A,4807.038,S,01131.000,W,10.0,084.4,310312,003.1,W*6A",
			"$GPGGA,153520.00,4807.038,S,01131.000,W,1,08,0.9,12.0,M,46.9,M,,*47",
			"$GPRMC,160000,V,4807.038,N,01131.000,E,0.0,084.4,010412,003.1,W*6A",
			"$GPRMC,160000,A,4807.038,N,01131.000,E,,084.4,010412,003.1,W*6A",
			"$GPGGA,160000,4807.038,N,01131.000,E,1,08,0.9,1.0,M,46.9,M,,*47",
			"$GPRMC,170000,A,4807.038,N,01131.000,E,0.0,084.4,010412,003.1,W*6A",
			"$GPGGA,170000,4807.038,N,01131.000,E,0,00,0.9,2.0,M,46.9,M,,*47",
			"$GPGGA,170001,4807.038,N,01131.000,E,1,08,0.9,3.0,M,46.9,M,,*47");
	/** 9時間進めた行。二行目は UTC 15時 + 9 で翌日になる */
	private static final List<String> ROWS = List.of(
			"1,2012-03-01,21:35:19,48.11730,11.51667,41.485,545.4,false",
			"2,2012-04-01,00:35:20,-48.11730,-11.51667,18.520,12.0,false",
			"3,2012-04-02,02:00:01,48.11730,11.51667,0.000,3.0,false");

	@TempDir
	Path dir;

	private File log() throws Exception {
		return Files.write(dir.resolve("log.nmea"), LOG).toFile();
	}

	@Test
	void logIsConvertedToCsv() throws Exception {
		File csv = dir.resolve("log.csv").toFile();
		new NEMALogDataPaser(NEMALogDataPaser.測地系_WGS84).parseLog(log(), csv);
		String nl = System.lineSeparator();
		// The CSV starts with a UTF-8 byte order mark, then the header, and ends every line,
		// including the last, with the platform line separator.
		assertEquals("\uFEFF" + GPSLogElement.getColumn() + nl + String.join(nl, ROWS) + nl,
				Files.readString(csv.toPath(), StandardCharsets.UTF_8));
	}

	@Test
	void logIsReadIntoRecords() throws Exception {
		File log = log();
		List<String> rows = new ArrayList<String>();
		// This constructor also takes a log file, but the list read below depends only on the file
		// passed to parseLogAndMakeList.
		NEMALogDataPaser parser = new NEMALogDataPaser(log, NEMALogDataPaser.測地系_WGS84);
		for (GPSLogElement element : parser.parseLogAndMakeList(log)) {
			rows.add(element.toString());
		}
		assertEquals(ROWS, rows);
		// 同じパーサーで別のログを読むと、そのログの記録だけになる
		File other = Files.write(dir.resolve("other.nmea"), LOG.subList(0, 2)).toFile();
		// The first two sentences (one RMC and one GGA) make a single record, and nothing from the
		// earlier call carries over.
		assertEquals(1, parser.parseLogAndMakeList(other).size());
	}

	@Test
	void timeZoneAndDatumName() throws Exception {
		NEMALogDataPaser parser = new NEMALogDataPaser(NEMALogDataPaser.測地系_TOKYO);
		// With offset 0, the 153520 fix on 310312 stays 2012-03-31 15:35:20 UTC; in ROWS the
		// default shift moved it to 00:35:20 the next day.
		parser.setTimeZone(0);
		ArrayList<GPSLogElement> list = parser.parseLogAndMakeList(log());
		assertEquals("2,2012-03-31,15:35:20,-48.11730,-11.51667,18.520,12.0,false", list.get(1).toString());
		// The datum given to the constructor appears in parentheses in the parser name.
		assertEquals("NEMA準拠データ(TOKYO)", parser.getParserName());
		assertEquals("NEMA準拠データ(WGS-84)", new NEMALogDataPaser(NEMALogDataPaser.測地系_WGS84).getParserName());
	}
}
