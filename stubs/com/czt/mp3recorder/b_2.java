/*
 * Stands in for the czt MP3Recorder (obfuscated com.czt.mp3recorder.b_2), which no registry serves
 * (it needs a native LAME encoder): records the microphone into the given file with the platform's
 * MediaRecorder, as AAC in an MPEG-4 container whatever the file is named.
 */
package com.czt.mp3recorder;

import android.media.MediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class b_2 {
    private final File file;
    private MediaRecorder recorder;
    private FileOutputStream out;

    public b_2(File file) {
        this.file = file;
    }

    /** start */
    public void i() throws IOException {
        out = new FileOutputStream(file);
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(out.getFD());
        recorder.prepare();
        recorder.start();
    }

    /** stop */
    public void j() {
        if (recorder == null) return;
        try {
            recorder.stop();
        } catch (RuntimeException nothingRecorded) {
            // stopped right after start: the file stays empty
        }
        recorder.release();
        recorder = null;
        try {
            out.close();
        } catch (IOException ignored) {
        }
    }
}
