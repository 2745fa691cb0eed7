/*
 * Records microphone audio into one 3GP file on external storage, keeping the recorder and the
 * file path in static fields that all callers share. getRecordPath builds the path on its first
 * call and reuses it afterwards. startRecord sets up, prepares and starts a MediaRecorder.
 * stopRecord stops and frees that recorder and returns the path, so it must follow a startRecord
 * that succeeded.
 */
package com.torbezo.mikepochi;

import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import java.io.IOException;

public class CallSdk {
    private static String LOG_TAG = "CallSdk";
	private static String ms_strRecordPath = null;
	
	private static MediaRecorder ms_recorder = null;
	
	public static String getRecordPath() {
	    // The path is fixed on the first call, so later changes to the storage location are not
	    // picked up.
	    if (ms_strRecordPath == null) {
	        String dir = Environment.getExternalStorageDirectory().getAbsolutePath();
	        ms_strRecordPath = dir + "/ivg_cvd_player_record.3gp";
	    }
	    return ms_strRecordPath;
	}
	
	public static void startRecord() {
	    String strRecordPath = getRecordPath();
	    
	    ms_recorder = new MediaRecorder();
	    // MediaRecorder needs the source, then the format, then the file and encoder, all set
	    // before prepare().
	    ms_recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
	    ms_recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
	    ms_recorder.setOutputFile(strRecordPath);
	    ms_recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
	    try {
	        ms_recorder.prepare();
	    } catch (IOException e) {
	        Log.e(LOG_TAG, "prepare() failed");
	        // The recorder is cleared on failure, so a later stopRecord logs "not start record"
	        // and returns null.
	        ms_recorder.release();
	        ms_recorder = null;
	        return;
	    }
	    
	    ms_recorder.start();
	    Log.v(LOG_TAG, "start record");
	}
	
	public static String stopRecord() {
	    String strPath = null;
	    
	    if (ms_recorder == null) {
	        Log.e(LOG_TAG, "not start record");
	    }
	    else {
	        ms_recorder.stop();
	        ms_recorder.release();
	        ms_recorder = null;
	        
	        // This is never null here, because startRecord filled it through getRecordPath before
	        // making the recorder.
	        strPath = ms_strRecordPath;
	        Log.v(LOG_TAG, "stop record");
	    }

	    return strPath;
	}
}
