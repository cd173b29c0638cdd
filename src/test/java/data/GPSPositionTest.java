/*
 * Checks the conversion between hemisphere-prefixed degree-minute-second text and signed decimal
 * degrees in both directions, the carry when seconds round up, and the NumberFormatException for
 * text that cannot be split into three numbers.
 */
package data;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class GPSPositionTest {

	@Test
	void textAndDecimalDegreesConvertBothWays() {
		GPSPosition text = new GPSPosition("N48.07.02.280", "E011.31.00.000", 545.4);
		// 48 + 7/60 + 2.28/3600 = 48.1173, and 11 + 31/60 = 11.5166667.
		assertArrayEquals(new double[] { 48.1173, 11.5166667, 545.4 }, text.getPositonByDoubleDegreeValue(), 1e-7);

		// 0.20576° × 60 = 12.3456 min, and 0.3456 × 60 = 20.736 s; the negative sign selects the
		// letters S and W.
		GPSPosition fromDouble = GPSPosition.parseFromDouble(new double[] { -35.205760, -139.7671, 3 });
		assertEquals("S35.12.20.736", fromDouble.get緯度());
		assertEquals("W139.46.01.560", fromDouble.get経度());
		assertEquals(3, fromDouble.get高度());
		assertArrayEquals(new double[] { -35.20576, -139.7671, 3 }, fromDouble.getPositonByDoubleDegreeValue(), 1e-9);
		assertEquals(fromDouble, new GPSPosition("S35.12.20.736", "W139.46.01.560", 3));
		assertNotEquals(fromDouble, new GPSPosition("S35.12.20.736", "W139.46.01.560", 4));
	}

	@Test
	void secondsThatRoundUpCarryIntoTheMinute() {
		// 10.0166666666° × 3600000 = 36059999.9998, which rounds to 36060000 ms, so the result is
		// one full minute rather than 60.000 seconds.
		assertEquals("N10.01.00.000", GPSPosition.parseFromDouble(new double[] { 10.0166666666, 0, 0 }).get緯度());
	}

	@Test
	void textThatIsNoPositionThrowsNumberFormatException() {
		// An empty string splits into one piece, so the length check throws before charAt runs.
		assertThrows(NumberFormatException.class, () -> new GPSPosition("", "E011.31.00.000", 0));
		assertThrows(NumberFormatException.class, () -> new GPSPosition("N48.07", "E011.31.00.000", 0));
		assertThrows(NumberFormatException.class, () -> new GPSPosition("N48.xx.02.280", "E011.31.00.000", 0));
	}
}
