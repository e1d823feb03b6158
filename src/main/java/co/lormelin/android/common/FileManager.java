/*
 * Creates and fills media files for capture and upload: fixed or unique temp files in the app's
 * external cache, timestamped photo and video files in an album folder under DCIM, and avatar,
 * banner and cover images in an "uploads" folder in that cache. createVideoFile moves a recorded
 * file into the album, then getThumbnail pulls a frame, cropThumbnail squares it and
 * saveImageToFile writes it as JPEG. getThumbnail and getPreviewFrame share one lazily created
 * MediaMetadataRetriever and the path it was last loaded from. releaseMediaRetriever frees that
 * retriever, and the next frame request builds a new one. Files placed in the album are passed to
 * the media scanner.
 */
package co.lormelin.android.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class FileManager {

	private final String TAG = "FileManager";
	
	private Context mContext;
	
	private MediaMetadataRetriever mRetriever;
	/**
	 * Path of the video mRetriever was last given as its data source; getThumbnail and
	 * getPreviewFrame compare it with the requested file before loading.
	 */
	private String mPathToExtract;
	
	/**
	 * Appended straight to the public DCIM directory path, so the leading slash supplies the
	 * separator.
	 */
	private static final String ALBUM_NAME = "/Oneset";
	
	public enum FileType {
		PHOTO, VIDEO;
	}
	
	public FileManager(Context context) {
		mContext = context;
	}
	
	/**
	 * Returns the duration in milliseconds as reported by MediaPlayer, or 0 when creating or
	 * querying the player throws; MediaPlayer.create returns null on failure, so the next call
	 * throws and is caught here.
	 */
	public int getVideoLength(File video) {
	    int duration = 0;
	    try {
	        MediaPlayer mp = MediaPlayer.create(mContext, Uri.fromFile(video));
	        duration = mp.getDuration();
	        mp.release();
	    } catch (Exception e) {
	    }
	    return duration;
	}
	
	/**
	 * Returns the same fixed cache path on every call and leaves any file already there untouched.
	 */
	public File getCachedRecordingFile() throws IOException {
		return new File(mContext.getExternalCacheDir(), "recording" + ".temp");
	}
	
	/**
	 * Deletes any leftover file so the caller gets a path with nothing at it; getCachedCopiedfile
	 * does the same for its own fixed name.
	 */
	public File getCachedProcessingfile() throws IOException {
		File video = new File(mContext.getExternalCacheDir(), "processing" + ".temp");
		if (video.exists()) {
			video.delete();
		}
		return video;
	}
	
	public File getCachedCopiedfile() throws IOException {
		File video = new File(mContext.getExternalCacheDir(), "copy" + ".temp");
		if (video.exists()) {
			video.delete();
		}
		return video;
	}
	
	/**
	 * Creates an empty file whose name starts with an eight-digit day stamp; File.createTempFile
	 * adds random digits, so several calls on one day don't collide, and the stamp meets that
	 * method's three-character prefix minimum.
	 */
	public File createTempFile() throws IOException {
		String timeStamp = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
	    return File.createTempFile(timeStamp, ".temp", mContext.getExternalCacheDir());
	}
	
	/**
	 * Returns { movedVideo, coverImage }, or null when either folder can neither be created nor
	 * found.
	 */
	public File[] createVideoFile(File video) throws IOException {
		File[] files = null;
		File albumF = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + ALBUM_NAME);
	    File thumbnailAlbumF = new File(mContext.getExternalCacheDir(), "uploads");
	    // mkdirs returns false when the folder already exists, so exists() is checked as well
	    // before this counts as a failure.
	    if (!albumF.mkdirs() && !albumF.exists()) {
	        Log.e(TAG, "Error creating video album directory.");
	    } else if (!thumbnailAlbumF.mkdirs() && !thumbnailAlbumF.exists()) {
	        Log.e(TAG, "Error creating thumbnail album directory.");
	    } else {
		    // Both names use one stamp with seconds resolution, so a video and its cover share a
		    // suffix, as in video_S.mp4 and cover_S.jpg.
		    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
		    File saveVideo = new File(albumF.getPath(), "video_" + timeStamp + ".mp4");
		    File saveThumbnail = new File(thumbnailAlbumF.getPath(), "cover_" + timeStamp + ".jpg");
		    
		    // Moves by renaming, then scans the new path; the thumbnail is read from the moved
		    // file, so this step must come first.
		    saveVideo = moveFile(video, saveVideo);
	        // Frame at 0 ms, squared by cropThumbnail and written as JPEG at quality 90.
	        saveThumbnail = saveImageToFile(getThumbnail(saveVideo, 0), saveThumbnail);
	        
	        files = new File[] { saveVideo, saveThumbnail };
	    }
	    return files;
	}
	
	/**
	 * Returns only a path, writing no file here, or null when the album folder can't be made.
	 */
	public File createPhotoFile() {
		File photo = null;
		File albumF = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + ALBUM_NAME);
	    if (!albumF.mkdirs() && !albumF.exists()) {
	    	Log.e(TAG, "Error creating photo album directory.");
	    } else {
	    	String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
	    	photo = new File(albumF.getPath(), "photo_" + timeStamp + ".jpg");
	    	// Registers the path with the media scanner without waiting for a result, as both
	    	// callback arguments are null.
	    	MediaScannerConnection.scanFile(mContext.getApplicationContext(), new String[] { photo.getAbsolutePath() }, null, null);
	    }
	    return photo;
	}
	
	/**
	 * Returns a timestamped JPEG path in the cache "uploads" folder without creating the file, or
	 * null when that folder is missing and can't be made; createBannerFile works the same way.
	 */
	public File createAvatarFile() {
		File avatar = null;
	    File thumbnailAlbumF = new File(mContext.getExternalCacheDir(), "uploads");
	    if (!thumbnailAlbumF.mkdirs() && !thumbnailAlbumF.exists()) {
	    	Log.e(TAG, "Error creating thumbnail album directory.");
	    } else {
	    	String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
	    	avatar = new File(thumbnailAlbumF.getPath(), "avatar_" + timeStamp + ".jpg");
	    }
	    return avatar;
	}
	
	public File createBannerFile() {
		File banner = null;
	    File thumbnailAlbumF = new File(mContext.getExternalCacheDir(), "uploads");
	    if (!thumbnailAlbumF.mkdirs() && !thumbnailAlbumF.exists()) {
	    	Log.e(TAG, "Error creating thumbnail album directory.");
	    } else {
	    	String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
	    	banner = new File(thumbnailAlbumF.getPath(), "banner_" + timeStamp + ".jpg");
	    }
	    return banner;
	}
	
	/**
	 * Writes the bitmap as JPEG at quality 90; errors, including a null bitmap, are only logged,
	 * and the same imageFile is returned whether or not writing succeeded.
	 */
	public File saveImageToFile(Bitmap bitmapImage, File imageFile) { 
	    FileOutputStream fileOutputStream = null;
	    try {
	        fileOutputStream = new FileOutputStream(imageFile);
	        bitmapImage.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
	    } catch (Exception e) { 
	    	Log.d(TAG, "Exception: " + e);
	        e.printStackTrace();
	    } finally {
	        // close the output stream
	        if (fileOutputStream != null) {
	            try {
	                fileOutputStream.close();
	            } catch (IOException e) {
	            	Log.d(TAG, "IOException: " + e);
	                e.printStackTrace();
	            }
	        }
	    }
	    return imageFile;
	}
	
	/**
	 * Moves by renaming, then registers the new path with the media scanner and returns
	 * outputFile.
	 */
	private File moveFile(File inputFile, File outputFile) throws IOException {  
        inputFile.renameTo(outputFile);
        MediaScannerConnection.scanFile(mContext.getApplicationContext(), new String[] { outputFile.getAbsolutePath() }, null, null);
        return outputFile;
    }
	
	/**
	 * Streams the content behind uri into imageFile in 1 KB chunks and returns imageFile.
	 */
	public File copyFile(Uri uri, File imageFile) throws IOException {
		InputStream in = mContext.getContentResolver().openInputStream(uri);
		OutputStream out = new FileOutputStream(imageFile);
		byte[] buf = new byte[1024];
		int len;
		// read returns -1 at end of stream; the loop also stops on a zero-length read.
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
		in.close();
		out.close();
		return imageFile;
	}

	/**
	 * frameLocation is in milliseconds; times 1000 gives the microseconds getFrameAtTime expects,
	 * e.g. 2500 ms becomes 2,500,000 µs. OPTION_CLOSEST_SYNC picks the nearest sync frame, which
	 * may lie a little before or after that time.
	 */
	public Bitmap getThumbnail(File video, long frameLocation) {
		if (mRetriever == null) {
			mRetriever = new MediaMetadataRetriever();
		}
		if (mPathToExtract != video.getAbsolutePath()) {
			try {
				FileInputStream inputStream = new FileInputStream(video.getAbsolutePath());
				// Tries a file descriptor first; if opening the stream throws IOException, falls
				// back to passing the path.
				mRetriever.setDataSource(inputStream.getFD());
				inputStream.close();
			} catch (IOException e) {
				mRetriever.setDataSource(video.getAbsolutePath());
			}
            mPathToExtract = video.getAbsolutePath();
		}
		// Null when no frame can be retrieved, since cropThumbnail passes null through.
		return cropThumbnail(mRetriever.getFrameAtTime(frameLocation * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC));
	}
	
	/**
	 * Frees the shared retriever and nulls it so the next frame request creates a fresh one; call
	 * when frame extraction is finished.
	 */
	public void releaseMediaRetriever() {
		if (mRetriever != null) {
			try {
				mRetriever.release();
			} catch (IOException e) {
				// Declared from API 29 on; the retriever is dropped either way.
				e.printStackTrace();
			}
			mRetriever = null;
		}
	}
	
	/**
	 * Crops the centred square whose side is the shorter edge: for 1920×1080, x = 960 − 540 = 420,
	 * giving 1080×1080 from x 420 to 1500. Portrait 1080×1920 gives y = 420 the same way, and a
	 * square frame gives offset 0.
	 */
	private Bitmap cropThumbnail(Bitmap photo) {
	    if (photo == null) {
	        return null;
	    } else if (photo.getWidth() >= photo.getHeight()){
	        photo = Bitmap.createBitmap(photo, photo.getWidth()/2 - photo.getHeight()/2, 0, photo.getHeight(), photo.getHeight());
	    } else {
	        photo = Bitmap.createBitmap(photo, 0, photo.getHeight()/2 - photo.getWidth()/2, photo.getWidth(), photo.getWidth());
	    }
	    return photo;
	}
	
	/**
	 * Same square sizes as cropThumbnail, but crop is the caller's offset along the longer edge (x
	 * for landscape, y for portrait); createBitmap throws IllegalArgumentException if crop plus
	 * the side passes that edge, e.g. crop 900 on 1920×1080 since 900 + 1080 > 1920.
	 */
	public Bitmap cropPhoto(Bitmap photo, int crop) {
	    if (photo == null) {
	        return null;
	    } else if (photo.getWidth() >= photo.getHeight()){
	        photo = Bitmap.createBitmap(photo, crop, 0, photo.getHeight(), photo.getHeight());
	    } else {
	        photo = Bitmap.createBitmap(photo, 0, crop, photo.getWidth(), photo.getWidth());
	    }
	    return photo;
	}
	
	/**
	 * coverX and coverY are the top-left corner of the square. A square frame is returned as is.
	 * An out-of-range corner is reported to Crashlytics, and the uncropped frame is returned.
	 * Null when the video has no frame at that time.
	 */
	public Bitmap getPreviewFrame(File video, long frameLocation, int coverX, int coverY) {
		if (mRetriever == null) {
			mRetriever = new MediaMetadataRetriever();
		}
		if (mPathToExtract != video.getAbsolutePath()) {
			mRetriever.setDataSource(video.getAbsolutePath());
            mPathToExtract = video.getAbsolutePath();
		}
		// Same millisecond to microsecond conversion as getThumbnail.
		Bitmap frame = mRetriever.getFrameAtTime(frameLocation * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
	    try {
		    if (frame == null) {
		        return null;
		    } else if (frame.getWidth() > frame.getHeight()){
                frame = Bitmap.createBitmap(frame, coverX, coverY, frame.getHeight(), frame.getHeight());
		    } else if (frame.getWidth() < frame.getHeight()) {
		    	frame = Bitmap.createBitmap(frame, coverX, coverY, frame.getWidth(), frame.getWidth());
		    }
	    } catch (IllegalArgumentException e) {
	    	Crashlytics.setInt("Thumbnail - Video X", coverX);
	    	Crashlytics.setInt("Thumbnail - Video Y", coverY);
	    	Crashlytics.setInt("Thumbnail - Video Width", frame.getWidth());
	    	Crashlytics.setInt("Thumbnail - Video Height", frame.getHeight());
	    	Crashlytics.logException(e);
	    }
	    return frame;
	}
	
	/**
	 * The MIME type decides first by substring, e.g. "image/png" gives PHOTO and "video/mp4" gives
	 * VIDEO; only otherwise is extention tested.
	 */
	public FileType getType(String mimeType, String extention) {
		if (mimeType.toString().contains("image")) {
			return FileType.PHOTO;
		} else if (mimeType.toString().contains("video")) {
			return FileType.VIDEO;
		} else {
			// matches() must cover the whole string: exactly one character then the extension, in
			// any case, so ".JPG" gives PHOTO while "jpg" and "a.jpg" match neither pattern.
			if (Pattern.compile("(.(?i)(jpg|png|gif|bmp|jpeg)$)").matcher(extention).matches()) {
				return FileType.PHOTO;
			} else if (Pattern.compile("(.(?i)(mp4|mov|flv|avi|swf|wmv|mpg|mpeg)$)").matcher(extention).matches()) {
				return FileType.VIDEO;
			}
		}
		// Null when neither the MIME type nor the extension is recognised.
		return null;
	}
}
