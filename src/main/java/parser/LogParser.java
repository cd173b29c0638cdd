package parser;

import data.GPSLogElement;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * GPSログを解析し、CSVファイルまたはGPSLogElementのリストにするパーサです
 */
public interface LogParser {

	/**
	 * ログファイルからCSVに変換します
	 * @param inputFile 生のGPSログ
	 * @param outputFile CSV
	 */
	public void parseLog(File inputFile, File outputFile) throws IOException;

	/** パーサの名前 */
	public String getParserName();

	/**どれくらいGMT時間を進めるか
	 * @param plusGMT - GMT時間*/
	public void setTimeZone(int plusGMT);

	/**
	 * ログファイルを解析し、記録のリストを返します
	 * @param inputFile 生のGPSログ
	 */
	public ArrayList<GPSLogElement> parseLogAndMakeList(File inputFile) throws IOException;
}
