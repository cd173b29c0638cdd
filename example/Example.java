import data.GPSPosition;
import data.GsdPointData;
import data.LocationImage;
import parser.NEMALogDataPaser;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The library's short example: a caller's part and no more.
 * Arguments: NMEA_LOG CSV_OUT GSD_LOG IMAGE LATITUDE LONGITUDE HEIGHT
 */
public class Example {
	public static void main(String[] args) throws Exception {
		// 1. NMEA log to CSV, and the number of records
		File nmeaLog = new File(args[0]);
		NEMALogDataPaser parser = new NEMALogDataPaser(NEMALogDataPaser.測地系_WGS84);
		parser.parseLog(nmeaLog, new File(args[1]));
		System.out.println(parser.getParserName() + ": " + parser.parseLogAndMakeList(nmeaLog).size() + " records");

		// 2. gsd log as rows
		System.out.println(GsdPointData.getColumn(","));
		for (String line : Files.readAllLines(Path.of(args[2]))) {
			GsdPointData point = GsdPointData.parseLine(line);
			if (point != null) System.out.println(point.toString(","));
		}

		// 3. an image with its position as a row, and the row read back
		double[] position = { Double.parseDouble(args[4]), Double.parseDouble(args[5]), Double.parseDouble(args[6]) };
		LocationImage image = new LocationImage(new File(args[3]), GPSPosition.parseFromDouble(position));
		String row = image.printLine(1);
		System.out.println(LocationImage.ColumnString);
		System.out.println(row);
		System.out.println(LocationImage.parseLine(row).printLine(1));
	}
}
