/*
 * Holds one GPS log record (ID, timestamp, position with altitude, speed and a waypoint flag) and
 * converts it to and from a comma-separated line. parse splits a line by the Colum_ indices,
 * builds a GregorianCalendar and a GPSPosition, and returns null on malformed input. toString
 * writes the same eight fields in the column order parse reads, with latitude and longitude
 * rounded to five decimals. equals and hashCode compare every field except the ID.
 */
package data;

import java.text.DecimalFormat;
import java.util.GregorianCalendar;
import java.util.Objects;

public class GPSLogElement {
	/** ID, 日付, 時間, 緯度[度.度度度度度], 経度[度.度度度度度], 速度(km/hour), 高度(m), WayPoint フラグ **/
	public static final String Column[]={"ID","日付","時間","緯度","経度","速度","高度","WayPoint"};
	/**
	 * Positions of the fields in a split line, shared by parse and toString; Colum_Size is the
	 * field count of eight.
	 */
	public static final int Colum_ID              = 0;
	public static final int Colum_Date            = 1;
	public static final int Colum_Time            = 2;
	public static final int Colum_緯度            = 3;
	public static final int Colum_経度            = 4;
	public static final int Colum_速度            = 5;
	public static final int Colum_高度            = 6;
	public static final int Colum_WayPoint        = 7;
	public static final int Colum_Size            = 8;
	
	private String Id;
	private GregorianCalendar dayAndTime;
	private GPSPosition gpsPosition;
	private double speed;
	private boolean waypoint;
	
	/**
	 * Returns null rather than throwing when the line is short or a date, time or number field is
	 * malformed; the reason is only printed to standard error.
	 */
	public static GPSLogElement parse(String DataLine)
	{
		// A line needs at least eight fields (indices 0 to 7); shorter lines return null before
		// anything is parsed.
		String [] Elem = DataLine.split(defalutSepalater);
		if(Elem.length<=Colum_WayPoint)return null;
		
		int [] date = new int[3];
		int [] time = new int[3];
		try{
			// The date must be year-month-day joined by '-' and the time hour:minute:second joined
			// by ':'. Fewer than three parts in either raises ArrayIndexOutOfBoundsException,
			// which is caught below. For example, time 08:30:15 gives {8, 30, 15}.
			String[] dateString = Elem[Colum_Date].split("-");
			String[] timeString = Elem[Colum_Time].split(":");
			for (int i = 0; i < 3; i++) {
				date[i] = Integer.parseInt(dateString[i]);
				time[i] = Integer.parseInt(timeString[i]);
			}
			//月は 0-11 のため、-1 する
			GregorianCalendar cl = new GregorianCalendar(date[0],date[1]-1,date[2],time[0],time[1],time[2]);
			// GPSPosition.parseFromDouble receives latitude, longitude and altitude in that order,
			// although in the line speed sits between longitude and altitude.
			double [] position = new double[3];
			position[0] = Double.parseDouble(Elem[Colum_緯度]) ;
			position[1] = Double.parseDouble(Elem[Colum_経度]) ;
			position[2] = Double.parseDouble(Elem[Colum_高度]) ;
			GPSPosition pos = GPSPosition.parseFromDouble(position);
			double speed = Double.parseDouble(Elem[Colum_速度]);
			boolean wp = false;
			if(Elem.length>Colum_WayPoint){
			 // Boolean.parseBoolean yields true only for "true" in any letter case; any other text
			 // becomes false without an error.
			 wp= Boolean.parseBoolean(Elem[Colum_WayPoint]);
			}
			return new GPSLogElement(Elem[Colum_ID], cl, pos, speed,wp);
		}catch(NumberFormatException e){
			System.err.println("数値フォーマットの異常");
			return null;
		}catch(ArrayIndexOutOfBoundsException e){
			e.printStackTrace();
			System.err.println("日付および時間フォーマットの異常");
			return null;
		}
		
	}
	
	/**
	 * Prints latitude and longitude in degrees with five decimals and at least two integer digits,
	 * for example 35.6812345 becomes 35.68123.
	 */
	public static DecimalFormat longlatFormat = new DecimalFormat("#00.00000");
	
	public GPSLogElement(String id, GregorianCalendar cl,GPSPosition pos,boolean wp)
	{
		// A record built without a speed stores -1 as its speed.
		this(id, cl, pos, -1, wp);
	}

	public GPSLogElement(String id, GregorianCalendar cl,
			GPSPosition pos,double spd,boolean wp) {
		Id = id;
		dayAndTime=cl;
		gpsPosition=pos;
		speed = spd;
		waypoint = wp;
	}
	
	@Override
	public boolean equals(Object arg0) {
		if(arg0 instanceof GPSLogElement)
		{
			GPSLogElement one = (GPSLogElement)arg0;
			return one.dayAndTime.equals(this.dayAndTime)&&one.gpsPosition.equals(this.gpsPosition)&&one.speed==this.speed&&one.waypoint==this.waypoint;
		}else return false;
	}
	
	@Override
	public int hashCode() {
		// The same fields as equals, so that elements differing only in ID share a hash code.
		return Objects.hash(dayAndTime, gpsPosition, speed, waypoint);
	}
	
	public static final String defalutSepalater=",";
	/**
	 * Speed is printed with three decimals. DoubleInteger pads to at least two digits, so 5
	 * becomes "05" and a four-digit year keeps all its digits.
	 */
	private static DecimalFormat speedFormat = new DecimalFormat("##0.000");
	private static DecimalFormat DoubleInteger = new DecimalFormat("00");
	
	@Override
	public String toString() {
		// Writes ID, date, time, latitude, longitude, speed, altitude and waypoint joined by
		// commas, the same order parse expects.
		StringBuilder sbuf = new StringBuilder();
		sbuf.append(Id);
		sbuf.append(defalutSepalater);
		sbuf.append(DoubleInteger.format(dayAndTime.get(GregorianCalendar.YEAR)));
		sbuf.append("-");
		sbuf.append(DoubleInteger.format(dayAndTime.get(GregorianCalendar.MONTH)+1));	//月だけ 0-11 のため、+1 する
		sbuf.append("-");
		sbuf.append(DoubleInteger.format(dayAndTime.get(GregorianCalendar.DATE)));
		sbuf.append(defalutSepalater);
		sbuf.append(DoubleInteger.format(dayAndTime.get(GregorianCalendar.HOUR_OF_DAY)));
		sbuf.append(":");
		sbuf.append(DoubleInteger.format(dayAndTime.get(GregorianCalendar.MINUTE)));
		sbuf.append(":");
		sbuf.append(DoubleInteger.format(dayAndTime.get(GregorianCalendar.SECOND)));
		sbuf.append(defalutSepalater);
		double [] position = gpsPosition.getPositonByDoubleDegreeValue();
		String ido = longlatFormat.format(position[0]);
		String keido = longlatFormat.format(position[1]);
		sbuf.append(ido);
		sbuf.append(defalutSepalater);
		sbuf.append(keido);
		sbuf.append(defalutSepalater);
		sbuf.append(speedFormat.format(speed));
		sbuf.append(defalutSepalater);
		// Altitude is appended by plain string conversion, without the fixed decimals used for
		// latitude and longitude.
		sbuf.append(gpsPosition.get高度());
		sbuf.append(defalutSepalater);
		sbuf.append(waypoint);
		return sbuf.toString();
	}
	
	public static String getColumn()
	{
		// Column titles with units; their count and order match the fields toString writes.
		return "ID,日付,時間,緯度,経度,速度(km/hour),高度(m),WayPoint";
	}
	
	public Long getTimeByLong()
	{
		// Milliseconds since the epoch for the stored calendar, boxed as a Long.
		return dayAndTime.getTime().getTime();
	}
	
	public GregorianCalendar getTime(){return this.dayAndTime;}
	public String getID(){return this.Id;}
	public GPSPosition getPosition()
	{
		return this.gpsPosition;
	}
	public double getSpeed(){return this.speed;}
	public boolean isWaypoint(){
		return this.waypoint;
	}
	
	
}
