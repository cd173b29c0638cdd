/*
 * Turns a text log of NMEA sentences into GPSLogElement records. A record is made from a $GPRMC
 * sentence with status A followed by a $GPGGA sentence with a nonzero fix. openFile reads the
 * whole file into dataArray at once. The date and speed from the RMC line are carried into the
 * next GGA line, which adds the time, latitude, longitude and altitude, and the result is built as
 * a CSV string and passed to GPSLogElement.parse. parseLog and parseLogAndMakeList reread only
 * when no file has been read yet or a different file is given.
 */
package parser;

import data.GPSLogElement;
import data.GPSPosition;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NEMALogDataPaser implements LogParser {
	
	//GGAのカラム番号
	public static final int GPGGA_Colum_MesssageID = 0;
	public static final int GPGGA_Colum_UTCPosition = 1;
	public static final int GPGGA_Colum_緯度 = 2;
	public static final int GPGGA_Colum_NS識別子 = 3;
	public static final int GPGGA_Colum_経度 = 4;
	public static final int GPGGA_Colum_EW識別子 = 5;
	public static final int GPGGA_Colum_PositionFix識別子 = 6;
	public static final int GPGGA_Colum_使用衛星数 = 7;
	public static final int GPGGA_Colum_HDOP =8;
	public static final int GPGGA_Colum_高度 = 9;
	public static final int GPGGA_Colum_単位 = 10;
	public static final int GPGGA_Colum_チェックサム = 14;
	/**
	 * Every GGA line is padded to this length, so a short sentence can still be indexed up to the
	 * checksum column.
	 */
	public static final int GPGGA_Colum_Size = 15;
	
	//RMCのカラム番号
	public static final int GPRMC_Colum_MesssageID = 0;
	public static final int GPRMC_Colum_UTCPosition = 1;
	public static final int GPRMC_Colum_ステータス = 2;
	public static final int GPRMC_Colum_緯度 = 3;
	public static final int GPRMC_Colum_NS識別子 = 4;
	public static final int GPRMC_Colum_経度 = 5;
	public static final int GPRMC_Colum_EW識別子 = 6;
	public static final int GPRMC_Colum_地上速度 = 7;
	public static final int GPRMC_Colum_日付 = 9;
	public static final int GPRMC_Colum_チェックサム = 12;
	public static final int GPRMC_Colum_Size = 13;
	
	//測地系
	public static final int 測地系_TOKYO = 0;
	public static final int 測地系_WGS84 = 1;
	
	private static DecimalFormat speedFormat = new DecimalFormat("##0.000");
	/**
	 * Zero-pads to two digits, so 7 becomes "07"; used for the date parts, the hour and the
	 * seconds.
	 */
	private static DecimalFormat DoubleInteger = new DecimalFormat("00");
	
	private File openedFile;
	private ArrayList<GPSLogElement> dataArray = new ArrayList<GPSLogElement>();
	
	/**
	 * Maps each record's time from getTimeByLong to its index in dataArray; if two records share a
	 * time, the later index is kept.
	 */
	private HashMap<Long, Integer> HistryMapingTable = new HashMap<Long, Integer>();
	
	/*GPS測地系
	0：日本測地系
	1:WGS-84*/
	private int Detum;
	
	/**
	 * コンストラクタです これを生成した後、parseLogを呼び出すことで解析ができます
	 * @param dataFileName - 解析対象のファイル
	 * @param 測地系 - 一応日本測地系など
	 */
	public NEMALogDataPaser(String dataFileName, int 測地系) throws FileNotFoundException, IOException{
		this(new File(dataFileName),測地系);
	}
	
	/**
	 * コンストラクタです これを生成した後、parseLogを呼び出すことで解析ができます
	 * @param dataFile - 解析対象のファイル
	 * @param 測地系 - 一応日本測地系など
	 */
	public NEMALogDataPaser(File dataFile, int 測地系) throws FileNotFoundException, IOException{
		openedFile = dataFile;
		Detum = 測地系;
		// The file is parsed here, before setTimeZone can be called, so these records use the
		// default offset of 9 hours unless another file is read later.
		openFile();
	}
	
	/**
	 * コンストラクタです これを生成した後、parseLogを呼び出すことで解析ができます(ただし、解析時にログファイルを開くことになる)
	 * @param 測地系 - 一応日本測地系など
	 */
	public NEMALogDataPaser(int 測地系){
		openedFile = null;
		Detum = 測地系;
	}

	/**
	 * ログファイルからCSVに変換します
	 * @param inputFile 生のGPSログ
	 * @param outputFile CSV
	 */
	@Override
	public void parseLog(File inputFile, File outputFile) throws IOException{
		

		// Reading the same file again does nothing, and the records parsed earlier are written
		// out.
		if(openedFile == null){
			openedFile = inputFile;
			openFile();
		}else if(!openedFile.equals(inputFile)){
			System.err.println("初期設定と別のファイルを開きなおします");
			openedFile = inputFile;
			
			openFile();
		}
		
		PrintWriter writer =new PrintWriter(outputFile, "UTF-8");
		
		// U+FEFF written through the UTF-8 writer becomes a byte order mark at the start of the
		// CSV.
		writer.write(0xFEFF);
		
		//ヘッダーを表示
		writer.println(GPSLogElement.getColumn());
		
		//解析済みデータを保存する
		SaveParsedLog(writer);
		
		writer.close();
		
		
	}
	
    @Override
    public String getParserName() {
    	return "NEMA準拠データ(" + getDetum() + ")";
	}

	/**加算するGMT時間*/
	private int PlasGMTTime = 9;
	
	/**どれくらいGMT時間を進めるか
	 * @param plusGMT - GMT時間*/
	@Override
	public void setTimeZone(int plusGMT){
		// The offset is applied only while a file is read, so it affects only files read after
		// this call.
		PlasGMTTime = plusGMT;
	}
	
	/**ファイルを開きます*/
	private void openFile()throws FileNotFoundException, IOException{


		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(openedFile)));

		//前に開いたファイルの記録は残さない
		dataArray = new ArrayList<GPSLogElement>();
		// The list is replaced rather than cleared, so a list already handed out by
		// parseLogAndMakeList keeps the old records.
		HistryMapingTable.clear();
		try{
		String Line;
		// Filled by RMC lines and read by later GGA lines; the day can also be increased by a GGA
		// hour rollover.
		int[] Date = new int[3];//年・月・日
		String Speed ="";
		final double KT_To_KMH = 1.852; //ノット(kt)→キロメートル/時(km/h)
		
		boolean gprmcSet = false;
		
		// Increments only when a record is stored, so ids stay consecutive when lines are skipped.
		int dataId = 1;
		
		
		
		while((Line = reader.readLine()) !=null) {
			String id =Integer.toString(dataId);			
			
			String[] Elem = Line.split(",");
				
			if(Elem[0].toUpperCase().equals("$GPGGA")){
				//GPGGAの場合
				
				String[] GPGGAElem = new String[GPGGA_Colum_Size];
				// Missing trailing fields become "" instead of raising
				// ArrayIndexOutOfBoundsException.
				for(int i=0; i<GPGGAElem.length;i++)
				{
					if(i<Elem.length)
					{
						GPGGAElem[i] = Elem[i];
					}else
					{
						GPGGAElem[i] = "";
					}
				}
				
				try
				{
					int FixValue;
					// An empty or non-numeric fix field throws NumberFormatException, and the
					// catch below skips the line.
					FixValue=Integer.parseInt(GPGGAElem[GPGGA_Colum_PositionFix識別子]);
					
					//Fixされていないなら飛ばす
					if(FixValue==0)
					{
						continue;
					}
					
					//時刻の取得
					String Time ="";
					{
						// For "123519.00" the groups are "12", "35" and "19.00"; with the offset
						// of 9 this gives "21:35:19", because the seconds are cut to an int. If
						// the field does not match, Time stays "".
						Pattern TimePtn = Pattern.compile("(..)(..)(..\\.?.?.?.?)");
						Matcher mc = TimePtn.matcher(GPGGAElem[GPGGA_Colum_UTCPosition]);
						if(mc.matches())				{
							StringBuilder sbuf = new StringBuilder();
							
							// For "160000" plus 9 the hour is 25, which becomes 1, and Date[2]
							// goes up by one.
							int hour = Integer.parseInt(mc.group(1)) + PlasGMTTime;
							if(hour >= 24){
								hour %= 24;
								Date[2] ++; //日付を一日プラスする
							}
							
							sbuf.append( DoubleInteger.format(hour));
							sbuf.append(":");
							sbuf.append(mc.group(2));
							sbuf.append(":");
							sbuf.append(DoubleInteger.format((int)Double.parseDouble(mc.group(3))));
							Time = sbuf.toString();
						}
					}
					
					
					//緯度
					String 緯度 = "";
					{
						// For "3541.1234" with N, the result is "N35.41." followed by 0.1234 × 60
						// = 7.404, formatted by GPSPosition.secondFomrat.
						Pattern idoPtn = Pattern.compile("(..)(..)\\.(.+)");
						Matcher mc = idoPtn.matcher(GPGGAElem[GPGGA_Colum_緯度]);
						if(mc.matches())				{
							StringBuilder sbuf = new StringBuilder();
							sbuf.append(GPGGAElem[GPGGA_Colum_NS識別子]);
							sbuf.append(mc.group(1));
							sbuf.append(".");
							sbuf.append(mc.group(2));
							sbuf.append(".");
							
							sbuf.append(GPSPosition.secondFomrat.format( Double.parseDouble("0."+mc.group(3)) * 60.0));
							緯度 = sbuf.toString();
						}
					}
					
					//経度
					String 経度 = "";
					{
						// Longitude has three degree digits, so "13946.5000" with E gives
						// "E139.46." and then 0.5 × 60 = 30.0, formatted the same way.
						Pattern keidoPtn = Pattern.compile("(...)(..)\\.(.+)");
						Matcher mc = keidoPtn.matcher(GPGGAElem[GPGGA_Colum_経度]);
						if(mc.matches())				{
							StringBuilder sbuf = new StringBuilder();
							sbuf.append(GPGGAElem[GPGGA_Colum_EW識別子]);
							sbuf.append(mc.group(1));
							sbuf.append(".");
							sbuf.append(mc.group(2));
							sbuf.append(".");
							
							sbuf.append( GPSPosition.secondFomrat.format(Double.parseDouble("0." +mc.group(3)) * 60.0));
							経度 = sbuf.toString();
						}
					}
					
					//高度
					double 高度;
					{
						高度 = Double.parseDouble(GPGGAElem[GPGGA_Colum_高度]);
					}
					
					//ポジション
					GPSPosition postion = new GPSPosition(緯度,経度,高度);
					
					/*最終的に保存する文字列*/
					if(gprmcSet)
					{						
						// GPSLogElement.parse receives the fields in this order: id,
						// year-month-day, time, latitude, longitude, km/h speed, altitude,
						// waypoint flag.
						StringBuilder sbuf= new StringBuilder();
						//id
						sbuf.append(id);
						sbuf.append(",");
						//日付
						sbuf.append(DoubleInteger.format(Date[0]));
						sbuf.append("-");
						sbuf.append(DoubleInteger.format(Date[1]));
						sbuf.append("-");
						sbuf.append(DoubleInteger.format(Date[2]));
						sbuf.append(",");
						//時刻
						sbuf.append(Time);
						sbuf.append(",");
						//緯度経度
						double[] positionDouble = postion.getPositonByDoubleDegreeValue();
						sbuf.append(positionDouble[0]);
						sbuf.append(",");
						sbuf.append(positionDouble[1]);
						sbuf.append(",");
						//速度
						sbuf.append(Speed);
						sbuf.append(",");
						//高度
						sbuf.append(positionDouble[2]);
						sbuf.append(",");
						//WayPoint ログの点はWayPointではない
						sbuf.append(false);
						
						GPSLogElement data = GPSLogElement.parse(sbuf.toString());
						// If parse returns null, gprmcSet stays true, so the next GGA line reuses
						// the same date and speed.
						if(data != null){
							HistryMapingTable.put(data.getTimeByLong(), dataArray.size());
							dataArray.add( data);
							dataId++;
							
							//もう一度GPRMCでセットされるまで保存しない
							gprmcSet = false;
						}
						
					}
				}catch(NumberFormatException e)
				{
					printErrors("数値フォーマットエラー");
					continue;
				}
				
			}else if(Elem[0].toUpperCase().equals("$GPRMC")){
				//GPRMCの場合
				
				String[] GPRMCElem = new String[GPRMC_Colum_Size];
				for(int i=0; i<GPRMCElem.length;i++)
				{
					if(i<Elem.length)
					{
						GPRMCElem[i] = Elem[i];
					}else
					{
						GPRMCElem[i] = "";
					}
				}
				//問題ないかをチェックする ステータスが"A"かどうか
				if(GPRMCElem[GPRMC_Colum_ステータス].equals("A"))
				{
					//日付を取得
					{
						Pattern DatePtn = Pattern.compile("(..)(..)(..)");
						Matcher mc = DatePtn.matcher(GPRMCElem[GPRMC_Colum_日付]);
						if(mc.matches())
						{
							// The field is ddmmyy, so group 1 is the day, group 2 the month, and
							// the two-digit year has 2000 added.
							Date[0] = Integer.parseInt(mc.group(3)) + 2000;
							Date[1] = Integer.parseInt(mc.group(2));
							Date[2] = Integer.parseInt(mc.group(1));
						}
						
					}
										
					//地上速度 空なら、この行は飛ばす
					try{
						double konts = Double.parseDouble(GPRMCElem[GPRMC_Colum_地上速度]);
						// For 22.4 knots, 22.4 × 1.852 = 41.4848, which is formatted as "41.485".
						Speed =  speedFormat.format(konts * KT_To_KMH);
					}catch(NumberFormatException e)
					{
						printErrors("数値フォーマットエラー");
						continue;
					}
					
					// Set only after both the date and the speed were read; a non-A status leaves
					// the flag as it was.
					gprmcSet = true;
				}
				
				
				
			}//if GPRMC,GPGGA
			
		}
		
		}finally{
			reader.close();
		}
		
		
		 
	}
	
	/**データを保存していきます
	 * @param writer - 書き込み先のライター*/
	public void SaveParsedLog(PrintWriter writer){
		
		// Writes only the data rows; the header and BOM come from parseLog.
		for(GPSLogElement hs : dataArray){
			writer.println(hs.toString());
		}
		
	}
	
	private void printErrors(String message){
	 System.err.println(message);
		
	}

	public String getDetum()
	{
		// Detum is read only here; any value other than the two constants reports "UnKnown".
		switch(Detum)
		{
		case 測地系_TOKYO: return "TOKYO";
		case 測地系_WGS84: return "WGS-84";
		}
		
		return "UnKnown";
	}
	
	@Override
	public ArrayList<GPSLogElement> parseLogAndMakeList(File inputFile) throws IOException {
	
		if(openedFile == null){
			openedFile = inputFile;
			openFile();
		}else if(!openedFile.equals(inputFile)){
			System.err.println("初期設定と別のファイルを開きなおします");
			openedFile = inputFile;
			
			openFile();
		}
		
		// Returns the parser's own list and not a copy; a later read of another file replaces the
		// field but not this list.
		return dataArray;
		
	}

}
