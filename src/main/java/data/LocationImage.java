/*
 * Links an image file to a GPS position, a capture time and a sub-ID, and reads and writes it as
 * one tab-separated row of nine columns. The static block fills outputColumn and the ColumnString
 * header from the column constants, in the order printLine writes. When no time is supplied, the
 * constructor takes it from the file's EXIF capture date, or else from the file's modification
 * time, and prints EXIF details while debug is on. parseLine rebuilds an instance from a row's
 * path, position and sub-ID.
 */
package data;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

public class LocationImage {
	/**
	 * Each index pairs with a header text; the index is the position both in outputColumn and in a
	 * split row.
	 */
	public static final int ColumnID_Number = 0;
	public static final String ColumnString_Number = "#";
	public static final int ColumnID_DirName = 1;
	public static final String ColumnString_DirName = "DirName";
	public static final int ColumnID_FileName = 2;
	public static final String ColumnString_FileName = "FileName";
	public static final int ColumnID_Date = 3;
	public static final String ColumnString_Date = "Date";
	public static final int ColumnID_Time = 4;
	public static final String ColumnString_Time = "Time";
	public static final int ColumnID_Lat = 5;
	public static final String ColumnString_Lat = "Lat";
	public static final int ColumnID_Long = 6;
	public static final String ColumnString_Long = "Long";
	public static final int ColumnID_Height = 7;
	public static final String ColumnString_Height = "Height";
	public static final int ColumnID_SubID = 8;
	public static final String ColumnString_SubID = "SubID";
	public static final int ColumnCount = 9;
	
	/**
	 * Tab separator shared by the header, printLine and parseLine.
	 */
	public static final String ColumnSeparaterString = "\t";
	public static String[] outputColumn = new String[ColumnCount];
	public static String ColumnString;
	static 
	{	StringBuilder sbuf = new StringBuilder();
		outputColumn[ColumnID_Number] = ColumnString_Number;
    	sbuf.append(ColumnString_Number);
    	sbuf.append(ColumnSeparaterString);
    	outputColumn[ColumnID_DirName] = ColumnString_DirName;
    	sbuf.append(ColumnString_DirName);
    	sbuf.append(ColumnSeparaterString);
    	outputColumn[ColumnID_FileName] = ColumnString_FileName;
    	sbuf.append(ColumnString_FileName);
    	sbuf.append(ColumnSeparaterString);
    	outputColumn[ColumnID_Date] = ColumnString_Date;
    	sbuf.append(ColumnString_Date);
    	sbuf.append(ColumnSeparaterString);
    	outputColumn[ColumnID_Time] = ColumnString_Time;
    	sbuf.append(ColumnString_Time);
    	sbuf.append(ColumnSeparaterString);
    	outputColumn[ColumnID_Lat] = ColumnString_Lat;
    	sbuf.append(ColumnString_Lat);
    	sbuf.append(ColumnSeparaterString);
    	outputColumn[ColumnID_Long] = ColumnString_Long;
    	sbuf.append(ColumnString_Long);
    	sbuf.append(ColumnSeparaterString);
    	outputColumn[ColumnID_Height] = ColumnString_Height;
    	sbuf.append(ColumnString_Height);
    	sbuf.append(ColumnSeparaterString);
    	outputColumn[ColumnID_SubID] = ColumnString_SubID;
    	sbuf.append(ColumnString_SubID);
    	ColumnString = sbuf.toString();
	}
	
	//番号	ディレクトリ名	ファイル名	日付	時間	緯度	経度	高度	SubID
	public static LocationImage parseLine(String line)
	{
		// The number, date and time columns are not read. The three-argument constructor passes a
		// null date, so the time comes again from EXIF or from the file's modification time, not
		// from the row. Non-numeric coordinates throw NumberFormatException and short rows throw
		// ArrayIndexOutOfBoundsException; both propagate. String.split drops trailing empty
		// fields, so an empty SubID makes the row too short.
		String[] elements = line.split(ColumnSeparaterString);
		// Joins the directory and name with the platform separator; the "." that printLine writes
		// for a bare name gives a relative path to the same file.
		File datafile = new File(elements[ColumnID_DirName]+File.separator+elements[ColumnID_FileName]);
		double lat = Double.parseDouble(elements[ColumnID_Lat]);
		double lon = Double.parseDouble(elements[ColumnID_Long]);
		double height = Double.parseDouble(elements[ColumnID_Height]);
		double[] position_d = {lat, lon, height};
		GPSPosition pos = GPSPosition.parseFromDouble(position_d);
		return new LocationImage(datafile,pos,elements[ColumnID_SubID]);
	}
	
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	private static final DecimalFormat numFormat = new DecimalFormat("#00.00000");
	/**
	 * While true, each construction without a date prints the file's EXIF details to standard
	 * output.
	 */
	private static boolean debug = true;
	
	private File myFile;
	private GPSPosition myPosition;
	private GregorianCalendar dateAndTime;
	private String subID;

	public File getMyFile() {
		return myFile;
	}

	public GPSPosition getMyPosition() {
		return myPosition;
	}

	public GregorianCalendar getPicturedTime() {
		return dateAndTime;
	}

	public String getSubID() {
		return subID;
	}

	public LocationImage(File datafile,GPSPosition position)
	{
		// Passes the literal text "null" as the sub-ID, not a null reference.
		this(datafile,position,"null");
	}
	public LocationImage(File datafile,GPSPosition position,String sub)
	{
		this(datafile,position,null,sub);
	}
	public LocationImage(File datafile,GPSPosition position,GregorianCalendar date,String sub)
	{
		myFile=datafile;
        myPosition=position;
        subID = sub;
        // A supplied date is used as is, and the ExifReader is created only when none is given.
        if(date!=null)
        {
        	dateAndTime = date;
        }else{
	        ExifReader exifFile = new ExifReader(datafile);
	        
	        if(exifFile.getPicturedDate()!=null)
	        {
	        	dateAndTime=exifFile.getPicturedDate();
	        }else
	        {
	        	// Used when EXIF has no capture date.
	        	dateAndTime = new GregorianCalendar();
	        	dateAndTime.setTimeInMillis(myFile.lastModified());
	        }//日付データのキャッチ
	        if(debug)
	        {
	        	// When EXIF has no capture date, getPicturedDate() returns null and the
	        	// capture-date print throws NullPointerException; the catch then prints the file
	        	// path instead.
	        	try{
			        System.out.println("ファイル名："+myFile.getPath());
			        System.out.println("撮影日時："+exifFile.getPicturedDate().getTime());
			        System.out.println("レンズの焦点距離："+exifFile.getExifValueOf("FocalLength"));
			        System.out.println("モデル："+exifFile.getExifValueOf("Model"));
			        if(exifFile.hasGPSData())
			        {
			        	System.out.println("緯度："+exifFile.getLatitudeByString());
			        	System.out.println("経度："+exifFile.getLongitudeByString());
			        	System.out.println("測地系："+exifFile.getDetum());
			        }//GPSデータがある場合
	        	}catch(NullPointerException e){
	        		System.out.println("NullPointerException:"+myFile.getPath());
	        	}
	        }//Debug
    	}//日付をExifデータから読むかファイルの日付をののせるか
		
	}
	//番号	ディレクトリ名	ファイル名	日付	時間	緯度	経度	高度	SubID
	public String printLine(int number)
	{
		// The row number comes from the caller and is not stored. Fields follow the ColumnString
		// order, and latitude, longitude and height all use five decimals.
		StringBuilder sbuf = new StringBuilder();
		sbuf.append(number);
		sbuf.append(ColumnSeparaterString);
		// A bare file name has no parent; "." keeps the row pointing at the same file.
		sbuf.append(myFile.getParent()!=null ? myFile.getParent() : ".");
		sbuf.append(ColumnSeparaterString);
		sbuf.append(myFile.getName());
		sbuf.append(ColumnSeparaterString);
		sbuf.append(dateFormat.format(dateAndTime.getTime()));
		sbuf.append(ColumnSeparaterString);
		sbuf.append(timeFormat.format(dateAndTime.getTime()));
		sbuf.append(ColumnSeparaterString);
		double[] location = myPosition.getPositonByDoubleDegreeValue();
		sbuf.append(numFormat.format(location[0]));
		sbuf.append(ColumnSeparaterString);
		sbuf.append(numFormat.format(location[1]));
		sbuf.append(ColumnSeparaterString);
		sbuf.append(numFormat.format(location[2]));
		sbuf.append(ColumnSeparaterString);
		sbuf.append(subID);
		return sbuf.toString();
	}
	
}
