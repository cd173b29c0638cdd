package data;

import java.text.DecimalFormat;
import java.util.Objects;

/**
 * 緯度、経度、高度の位置です。
 * 緯度と経度は、半球の文字(N か S、E か W)のあとに度・分・秒を "." でつないだ文字列で持ちます。
 * 例: "N48.07.02.280", "E011.31.00.000"。南と西は負の度になります。
 */
public class GPSPosition {
	public static DecimalFormat degFomrat = new DecimalFormat("00");
	public static DecimalFormat minFomrat = new DecimalFormat("00");
	public static DecimalFormat secondFomrat = new DecimalFormat("00.000");
	public static DecimalFormat heightFomrat = new DecimalFormat("0.0");

	private String 緯度;
	private String 経度;
	private double 高度;
	/** 緯度、経度、高度 [度.度度度度度, 度.度度度度度, m] */
	private double[] positionDouble;

	/**
	 * @param 緯度 "N48.07.02.280" の形の緯度
	 * @param 経度 "E011.31.00.000" の形の経度
	 * @param 高度 高度(m)
	 * @throws NumberFormatException 度・分・秒が数値として読めない場合
	 */
	public GPSPosition(String 緯度, String 経度, double 高度) {
		this.緯度 = 緯度;
		this.経度 = 経度;
		this.高度 = 高度;
		positionDouble = new double[] { toDegree(緯度, 'S'), toDegree(経度, 'W'), 高度 };
	}

	/**
	 * 10進の度から位置を作ります
	 * @param position 緯度、経度、高度。南と西は負
	 */
	public static GPSPosition parseFromDouble(double[] position) {
		return new GPSPosition(toText(position[0], "N", "S"), toText(position[1], "E", "W"), position[2]);
	}

	/** "N48.07.02.280" を 48.1173 のような10進の度にします。minus の半球なら負 */
	private static double toDegree(String text, char minus) {
		String[] dms = text.substring(Math.min(1, text.length())).split("\\.", 3);
		if (dms.length < 3) throw new NumberFormatException("度.分.秒ではありません: " + text);
		double degree = Integer.parseInt(dms[0]) + Integer.parseInt(dms[1]) / 60d + Double.parseDouble(dms[2]) / 3600d;
		return text.charAt(0) == minus ? -degree : degree;
	}

	/** 10進の度を、半球の文字と度・分・秒の文字列にします */
	private static String toText(double degree, String plus, String minus) {
		// Rounded to a thousandth of a second first, so that the seconds never print as 60.
		long msec = Math.round(Math.abs(degree) * 3600000d);
		return (degree < 0 ? minus : plus) + degFomrat.format(msec / 3600000) + "."
				+ minFomrat.format(msec / 60000 % 60) + "." + secondFomrat.format(msec % 60000 / 1000d);
	}

	/** @return 緯度、経度、高度 [度.度度度度度, 度.度度度度度, m] */
	public double[] getPositonByDoubleDegreeValue() {
		return positionDouble;
	}

	public String get緯度() {
		return 緯度;
	}

	public String get経度() {
		return 経度;
	}

	public double get高度() {
		return 高度;
	}

	@Override
	public boolean equals(Object arg0) {
		if (arg0 instanceof GPSPosition) {
			GPSPosition one = (GPSPosition) arg0;
			return one.緯度.equals(this.緯度) && one.経度.equals(this.経度) && one.高度 == this.高度;
		} else return false;
	}

	@Override
	public int hashCode() {
		return Objects.hash(緯度, 経度, 高度);
	}
}
