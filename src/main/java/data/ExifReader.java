/*
 * Reads an image's metadata once, in the constructor, with metadata-extractor, and answers every
 * later query from that one Metadata object: the capture time, any Exif tag looked up by its name
 * without spaces, whether GPS data exists, the latitude and longitude as GPSPosition text, and the
 * map datum. If the read fails, the empty Metadata stays in place, so the getters return null or
 * false instead of throwing. The latitude and longitude getters need hasGPSData() to be true
 * first.
 */
package data;

import com.drew.imaging.ImageMetadataReader;
import com.drew.imaging.ImageProcessingException;
import com.drew.lang.GeoLocation;
import com.drew.metadata.Metadata;
import com.drew.metadata.Tag;
import com.drew.metadata.exif.ExifDirectoryBase;
import com.drew.metadata.exif.ExifSubIFDDirectory;
import com.drew.metadata.exif.GpsDirectory;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * 画像ファイルのExifを読みます(metadata-extractor を使います)。
 * ファイルがない場合やExifがない場合は、値を持たず、例外も出しません。
 */
public class ExifReader {
	/**
	 * Starts out empty so that a failed read in the constructor still leaves a usable object.
	 */
	private Metadata metadata = new Metadata();

	public ExifReader(File imageFile) {
		try {
			metadata = ImageMetadataReader.readMetadata(imageFile);
		} catch (ImageProcessingException | IOException e) {
			// A missing file or one that is no image keeps the empty metadata.
		}
	}

	/** @return 撮影日時(画像に書かれたローカル時刻)。ない場合は null */
	public GregorianCalendar getPicturedDate() {
		ExifSubIFDDirectory exif = metadata.getFirstDirectoryOfType(ExifSubIFDDirectory.class);
		// The Exif date carries no zone, so it is read in the JVM's default zone and the calendar
		// shows the local time written in the image.
		Date date = exif == null ? null : exif.getDateOriginal(TimeZone.getDefault());
		if (date == null) return null;
		GregorianCalendar cl = new GregorianCalendar();
		cl.setTime(date);
		return cl;
	}

	/**
	 * @param tagName Exifのタグ名("FocalLength", "Model" など)
	 * @return その値の表示用の文字列。ない場合は null
	 */
	public String getExifValueOf(String tagName) {
		// Searches every directory extending ExifDirectoryBase, so "Model" and "FocalLength" are
		// both found even when they sit in different IFDs; the first matching tag wins.
		for (ExifDirectoryBase directory : metadata.getDirectoriesOfType(ExifDirectoryBase.class)) {
			for (Tag tag : directory.getTags()) {
				// metadata-extractor names the tags with spaces, such as "Focal Length".
				if (tag.getTagName().replace(" ", "").equals(tagName)) return tag.getDescription();
			}
		}
		// Also reached when the metadata is empty.
		return null;
	}

	public boolean hasGPSData() {
		return getGeoLocation() != null;
	}

	/** @return GPSの緯度("N35.40.52.320" の形)。GPSデータがある場合だけ呼びます */
	public String getLatitudeByString() {
		return getGPSPosition().get緯度();
	}

	/** @return GPSの経度("E139.46.01.560" の形)。GPSデータがある場合だけ呼びます */
	public String getLongitudeByString() {
		return getGPSPosition().get経度();
	}

	/** @return GPSの測地系("WGS-84" など)。ない場合は null */
	public String getDetum() {
		GpsDirectory gps = metadata.getFirstDirectoryOfType(GpsDirectory.class);
		return gps == null ? null : gps.getString(GpsDirectory.TAG_MAP_DATUM);
	}

	private GeoLocation getGeoLocation() {
		GpsDirectory gps = metadata.getFirstDirectoryOfType(GpsDirectory.class);
		return gps == null ? null : gps.getGeoLocation();
	}

	private GPSPosition getGPSPosition() {
		GeoLocation location = getGeoLocation();
		return GPSPosition.parseFromDouble(new double[] { location.getLatitude(), location.getLongitude(), 0 });
	}
}
