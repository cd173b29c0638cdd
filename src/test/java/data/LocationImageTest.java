/*
 * Checks ExifReader against a fixture image and against files with no usable Exif, and checks that
 * a LocationImage is written as a tab-separated row and read back to the same row.
 */
package data;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LocationImageTest {
	/**
	 * The path is relative, so the tests must run with the project root as the working directory.
	 */
	private static final File IMAGE = new File("src/test/resources/exif.jpg");

	@Test
	void exifGivesCaptureTimeTagsGpsAndDatum() {
		ExifReader exif = new ExifReader(IMAGE);
		// GregorianCalendar months start at 0, so 2 is March; the time is local because
		// getPicturedDate reads the Exif date in the default zone.
		assertEquals(new GregorianCalendar(2012, 2, 1, 9, 30, 15).getTime(), exif.getPicturedDate().getTime());
		assertEquals("TestCam", exif.getExifValueOf("Model"));
		// "FocalLength" matches the library's tag name "Focal Length" once its spaces are removed.
		assertEquals("4.5 mm", exif.getExifValueOf("FocalLength"));
		assertTrue(exif.hasGPSData());
		assertEquals("N35.40.52.320", exif.getLatitudeByString());
		assertEquals("E139.46.01.560", exif.getLongitudeByString());
		assertEquals("WGS-84", exif.getDetum());
	}

	@Test
	void fileWithoutExifOrMissingGivesNoData(@TempDir Path dir) throws Exception {
		// One file holds text that is no image, and the other does not exist; both leave the
		// metadata empty.
		for (File file : new File[] { Files.writeString(dir.resolve("a.jpg"), "no image").toFile(), dir.resolve("none.jpg").toFile() }) {
			ExifReader exif = new ExifReader(file);
			assertNull(exif.getPicturedDate());
			assertNull(exif.getExifValueOf("Model"));
			assertFalse(exif.hasGPSData());
			assertNull(exif.getDetum());
		}
	}

	@Test
	void imageIsWrittenAsRowAndReadBack() {
		assertEquals("#\tDirName\tFileName\tDate\tTime\tLat\tLong\tHeight\tSubID", LocationImage.ColumnString);
		// The third argument becomes the SubID column.
		LocationImage image = new LocationImage(IMAGE, GPSPosition.parseFromDouble(new double[] { 35.6812, 139.7671, 40.5 }), "A");
		// The directory column is the file's parent path, the date and time come from Exif, and
		// the coordinates are written as decimal degrees with five places.
		String row = "1\tsrc/test/resources\texif.jpg\t2012-03-01\t09:30:15\t35.68120\t139.76710\t40.50000\tA";
		assertEquals(row, image.printLine(1));
		assertEquals(row, LocationImage.parseLine(row).printLine(1));
	}

	@Test
	void withoutExifTheTimeIsTheFileDate(@TempDir Path dir) throws Exception {
		File file = Files.writeString(dir.resolve("b.jpg"), "no image").toFile();
		// Month 4 is May.
		GregorianCalendar modified = new GregorianCalendar(2011, 4, 6, 7, 8, 9);
		file.setLastModified(modified.getTimeInMillis());
		GPSPosition position = GPSPosition.parseFromDouble(new double[] { 1, 2, 3 });
		LocationImage image = new LocationImage(file, position);
		assertEquals(modified.getTime(), image.getPicturedTime().getTime());
		// The two-argument constructor leaves SubID unset, so it prints as "null".
		assertTrue(image.printLine(2).endsWith("\tnull"));
		// File.lastModified returns 0 for a missing file, so the time falls back to the epoch.
		assertEquals(0, new LocationImage(dir.resolve("none.jpg").toFile(), position).getPicturedTime().getTimeInMillis());
	}
}
