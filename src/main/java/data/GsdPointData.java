/*
 * Parses one line of a gsd GPS log into a position, a local time and a speed, and writes it back
 * as a separator-joined row whose columns match getColumn. parseLine matches the line against a
 * regular expression and turns the raw latitude and longitude integers (degrees followed by
 * minutes times 10000) into hemisphere-prefixed degree.minute.second strings for GPSPosition. It
 * also shifts the hour by a GMT offset, 9 by default, and scales altitude and speed. Lines that
 * don't match give null.
 */
package data;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GsdPointData
{
    private static DecimalFormat SpeedFormat = new DecimalFormat("0.00");

    private static SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat TimeFormat = new SimpleDateFormat("HH-mm-ss");
    /**
     * Hours added to the logged hour when parseLine is called without an explicit offset.
     */
    private static int DEFAULT_GMT_PLAS_TIME = 9;
    /** ログごとのヘッダにセットする列タイトルを、sep で区切って返すメソッド。
     * @param sep 列タイトル間のセパレータ
     * @return 列タイトル
     * **/
    public static String getColumn(String sep)
    {
    	StringBuilder sbuf = new StringBuilder();
    	sbuf.append("日付");
    	sbuf.append(sep);
    	sbuf.append("時刻");
    	sbuf.append(sep);
    	sbuf.append("緯度");
    	sbuf.append(sep);
    	sbuf.append("経度");
    	sbuf.append(sep);
    	sbuf.append("速度(km/s)");
    	sbuf.append(sep);
    	sbuf.append("高度");
    	return sbuf.toString();
    }
    
    /**
     * An index and '=', then six comma-separated integers: latitude, longitude, time, date, speed
     * and altitude. Only latitude, longitude and altitude may be negative, and whitespace is
     * allowed only at the ends.
     */
    private static final Pattern dataPattern = Pattern.compile("\\s*[0-9]+=(-?[0-9]+),(-?[0-9]+),([0-9]+),([0-9]+),([0-9]+),(-?[0-9]+)\\s*");
    
    /**
     * Pads time and date to six digits so the fixed two-digit substrings line up; for example,
     * time 83015 becomes "083015" and reads as 08:30:15.
     */
    private static final DecimalFormat dateTimeDataFormat = new DecimalFormat("000000");
    /** 度が 0 でも度の桁が残るよう、緯度経度を7桁にそろえる */
    private static final DecimalFormat positionDataFormat = new DecimalFormat("0000000");
    /**
     * gsdファイルの1行を引数に、そのデータをパースし、位置、速度、日時を取り出し、
     * 自分自身を生成するメソッド。
     * 引数の行がパターンに一致しない場合や、データが足りない場合は、nullが返る。
     * @param Line gsdLogラインデータ
     * @return 自分自身
     */
    public static GsdPointData parseLine(String Line)
    {
    	return parseLine(Line, DEFAULT_GMT_PLAS_TIME);
    }
    /**
     * gsdファイルの1行を引数に、そのデータをパースし、位置、速度、日時を取り出し、
     * 自分自身を生成するメソッド。
     * 引数の行がパターンに一致しない場合や、データが足りない場合は、nullが返る。
     * @param Line gsdLogラインデータ
     * @param GMTPlasHur GMTと対象となる地域のタイムゾーンがどのくらい異なるか
     * @return 自分自身
     */
	public static GsdPointData parseLine(String Line,int GMTPlasHur)
    {
    	Matcher mc = dataPattern.matcher(Line);
    	
    	if(mc.matches())
    	{
    		//データ整形
    		StringBuilder lat = new StringBuilder();	//緯度の文字をまとめる
    		// The last six digits are minutes times 10000 and the rest are degrees. For example,
    		// "35123456" gives degree "35" and minutes 12.3456, and "-123456" gives "-0" and 12.3456.
    		String latText = positionDataFormat.format(Long.parseLong(mc.group(1)));
    		int latCutPoint = latText.length()-6;	//度までの文字数をきめる
    		String deg = latText.substring(0, latCutPoint); //度をきりとる。
    		String min = latText.substring(latCutPoint);	//分をきりとる

    		// The sign is tested on the text because "-0" parses to 0, so a southern latitude with
    		// zero degrees would otherwise come out as N.
    		if(deg.startsWith("-"))	//正負判定
    		{
    			lat.append("S");	//負なら S（south）
    		}else
    		{
    			lat.append("N");	//正なら N（north）
    		}
    		lat.append(GPSPosition.degFomrat.format(Math.abs(Integer.parseInt(deg))));	//度の値ゲット
    		lat.append(".");			//値の短点
    		// Continuing the example above, "123456" / 10000 gives 12.3456 minutes. floor gives
    		// 12, and the rest, 0.3456 × 60, is 20.736 seconds. These values are formatted with
    		// GPSPosition's minute and second formats and joined by '.'.
    		double min_double = Double.parseDouble(min)/10000;	//分の値を計算
    		int min_int;
    		lat.append(GPSPosition.minFomrat.format(min_int = (int)Math.floor(min_double)));	//分を整数化
    		lat.append(".");	//値の短点
    		double sec_double = (min_double-min_int)*60d;		//秒を計算
    		lat.append(GPSPosition.secondFomrat.format(sec_double));	//秒を数値化
    		
    		StringBuilder lon = new StringBuilder();
    		String lonText = positionDataFormat.format(Long.parseLong(mc.group(2)));
    		int lonCutPoint = lonText.length()-6;
    		deg = lonText.substring(0,lonCutPoint);
    		min = lonText.substring(lonCutPoint);

    		// Longitude follows the same steps as latitude: negative degrees give W, otherwise E.
    		if(deg.startsWith("-"))
    		{
    			lon.append("W");
    		}else
    		{
    			lon.append("E");
    		}
    		lon.append(GPSPosition.degFomrat.format(Math.abs(Integer.parseInt(deg))));
    		lon.append(".");
    		min_double = Double.parseDouble(min)/10000;
    		lon.append(GPSPosition.minFomrat.format(min_int = (int)Math.floor(min_double)));
    		lon.append(".");
    		sec_double = (min_double-min_int)*60d;
    		lon.append(GPSPosition.secondFomrat.format(sec_double));
    		
    		// Altitude is stored in ten-thousandths, so 1234567 gives 123.4567.
    		double att = Double.parseDouble(mc.group(6))/10000;
    		//attに -1 が来ることがあるため、その場合は 0 とする
    		if(mc.group(6).equals("-1"))att = 0d;
    		GPSPosition p = new GPSPosition(lat.toString(),lon.toString(),att);
    		
    		//日時データ
    		int timeValue=Integer.parseInt(mc.group(3));
    		String formatedTime = dateTimeDataFormat.format(timeValue);
    		int hourOfDay = Integer.parseInt(formatedTime.substring(0, 2));
    		// After the offset the hour can exceed 23. GregorianCalendar is lenient by default and
    		// carries the excess into the next day, so 20 plus 9 gives 05 on the following day.
    		hourOfDay+=GMTPlasHur;
    		int minute = Integer.parseInt(formatedTime.substring(2, 4));
			int second = Integer.parseInt(formatedTime.substring(4, 6));
			
			int dateValue=Integer.parseInt(mc.group(4));
    		// The six date digits are day, month and a two-digit year. The year is taken as 2000
    		// plus those digits, and the month is reduced by one for Calendar's zero-based months.
    		String formatedDate = dateTimeDataFormat.format(dateValue);
			int dayOfMonth=Integer.parseInt(formatedDate.substring(0, 2));
			int month=Integer.parseInt(formatedDate.substring(2, 4));
			int year=Integer.parseInt(formatedDate.substring(4, 6))+2000;
			
			GregorianCalendar t = new GregorianCalendar(year,month-1,
					dayOfMonth,hourOfDay,
					minute,second);
			//速度データ
			double s = Double.parseDouble(mc.group(5))/100d;
			
			return new GsdPointData(p, t, s);
    		
    	}else
    	{
    		// An empty line returns null silently; any other non-matching line is reported first.
    		if(!Line.equals(""))System.err.println(Line+"はGsdPointDataのパターンにマッチしません");
    		return null;
    	}
    }
    
    private GPSPosition location;
    private GregorianCalendar time;
    private double Speed;
    
    public GsdPointData(GPSPosition p,GregorianCalendar t,double s)
    {
        location = p;
        time = t;
        Speed = s;
    }
    
    public GPSPosition getLocation()
    {
        return location;
    }
    
    public double getSpeed()
    {
        return Speed;
    }
    
    public GregorianCalendar getTime()
    {
        return time;
    }
    
    public String getDateByStringFormat(){
    	return DateFormat.format(time.getTime());
    }
    
    public String getTimeByStringFormat(){
    	return TimeFormat.format(time.getTime());
    }
    
    /**
     * Columns follow getColumn(sep). The time uses '-' between its parts, and altitude is the
     * third element of the degree array, formatted with GPSPosition.heightFomrat.
     */
    public String toString(String sep)
    {
    	StringBuilder sbuf = new StringBuilder();
    	sbuf.append(this.getDateByStringFormat());
    	sbuf.append(sep);
    	sbuf.append(this.getTimeByStringFormat());
    	sbuf.append(sep);
    	sbuf.append(this.getLocation().get緯度());
    	sbuf.append(sep);
    	sbuf.append(this.getLocation().get経度());
    	sbuf.append(sep);
    	sbuf.append(SpeedFormat.format(this.Speed));
    	sbuf.append(sep);
    	sbuf.append(GPSPosition.heightFomrat.format(this.getLocation().getPositonByDoubleDegreeValue()[2]));
    	return sbuf.toString();
    }
    
}
