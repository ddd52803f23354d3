/*
 * onCreate reads the source uri and the range from the intent and wires three buttons to slow-down
 * factors 2, 4 and 8. A click starts a SlowMotionTask, which copies the video track's samples in
 * the range into a new MP4, with each timestamp multiplied by the factor. Success shows the saved
 * message and opens GalleryActivity; failure shows the error text. The task reads selectedPath,
 * start and duration from the activity.
 */
package slow.motion.camera.camara.lenta.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.nio.ByteBuffer;

import slow.motion.camera.camara.lenta.android.utils.AppConstants;
import slow.motion.camera.camara.lenta.android.utils.BaseCustomLoaderTask;
import slow.motion.camera.camara.lenta.android.utils.FileUtils;
import video.slow.motion.video.camara.lenta.R;

/**
 * Lets the user pick a slower speed, then writes the range chosen in the editor, slowed, as a new
 * video in the SlowMotionVideo folder and opens the gallery.
 */
public class SelectSpeedActivity extends Activity {

    private static final String TAG = "SelectSpeedActivity";

    private String selectedPath;
    private long start;
    private long duration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_speed);

        // The editor sends start and length in ms, as strings.
        selectedPath = getIntent().getStringExtra(AppConstants.EXTRA_SELECTED_PATH);
        // parseLong throws NumberFormatException for a missing or non-numeric extra, so the caller
        // must send both.
        start = Long.parseLong(getIntent().getStringExtra(AppConstants.EXTRA_START));
        duration = Long.parseLong(getIntent().getStringExtra(AppConstants.EXTRA_DURATION));

        // The factor is how many times longer each gap between frames becomes, so 2 gives half
        // speed.
        setSpeedButton(R.id.btnSpeedHalf, 2);
        setSpeedButton(R.id.btnSpeedQuarter, 4);
        setSpeedButton(R.id.btnSpeedEighth, 8);
    }

    private void setSpeedButton(int buttonId, final int slowDownFactor) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh task is built on each click, because an AsyncTask can be executed only
                // once. The listeners are set before execute, so no result is missed.
                SlowMotionTask task = new SlowMotionTask(SelectSpeedActivity.this);
                task.setOnOperationPerformedListener(new BaseCustomLoaderTask.OnOperationPerformedListener<File>() {
                    @Override
                    public void onOperationPerformed(String result, File resultValue) {
                        Toast.makeText(SelectSpeedActivity.this, result, Toast.LENGTH_LONG).show();
                        startActivity(new Intent(SelectSpeedActivity.this, GalleryActivity.class));
                    }
                });
                task.setOnLoaderErrorListener(new BaseCustomLoaderTask.OnLoaderErrorListener() {
                    @Override
                    public void onLoaderError(String errorMsg) {
                        Toast.makeText(SelectSpeedActivity.this, errorMsg, Toast.LENGTH_LONG).show();
                    }
                });
                task.execute(slowDownFactor);
            }
        });
    }

    /**
     * Takes the factor as its one parameter and returns the written file, or null after reporting
     * an error.
     */
    private class SlowMotionTask extends BaseCustomLoaderTask<Integer, Void, File> {

        public SlowMotionTask(Context context) {
            super(context, R.string.making_slow_motion, R.string.slow_motion_saved);
        }

        /**
         * Copies the video track's samples without decoding them, so only their times change. The
         * sound track is left out: it can't be slowed without re-encoding.
         */
        @Override
        protected File doInBackground(Integer... params) {
            int slowDownFactor = params[0];
            MediaExtractor extractor = new MediaExtractor();
            MediaMuxer muxer = null;
            File output = null;
            boolean written = false;
            try {
                extractor.setDataSource(context, Uri.parse(selectedPath), null);
                // Without a video track nothing has been created yet, so only the error is
                // reported and there is no file to remove.
                int track = getVideoTrack(extractor);
                if (track < 0) {
                    notifyErrorOcurred(R.string.slow_motion_failed);
                    return null;
                }
                MediaFormat format = extractor.getTrackFormat(track);
                extractor.selectTrack(track);

                File folder = FileUtils.getSlowMotionVideoFolder();
                folder.mkdirs();
                output = new File(folder, "slow_motion_" + System.currentTimeMillis() + ".mp4");
                muxer = new MediaMuxer(output.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                // MediaMuxer accepts tracks only before start, so the one output track is added
                // first.
                int outputTrack = muxer.addTrack(format);
                muxer.start();

                // Sized from the track's maximum sample size when the format gives one, and
                // otherwise 1 << 20 bytes (1 MiB).
                ByteBuffer buffer = ByteBuffer.allocate(format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                        ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 1 << 20);
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                // Editor values are in ms and extractor times in µs: a start of 2000 and a
                // duration of 3000 give a last time of 5,000,000.
                long endUs = (start + duration) * 1000;
                long firstUs = -1;
                // Starts at the sync sample at or before the start, so the clip can be decoded.
                extractor.seekTo(start * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                int size;
                // Ends at the end of the stream, where readSampleData returns a negative size, or
                // at the first sample later than endUs. That sample is read but not written; a
                // sample exactly at endUs is kept.
                while ((size = extractor.readSampleData(buffer, 0)) >= 0 && extractor.getSampleTime() <= endUs) {
                    long timeUs = extractor.getSampleTime();
                    if (firstUs < 0) {
                        // The first sample read after the seek becomes time zero of the output.
                        firstUs = timeUs;
                    }
                    // The extractor's sync flag is carried over as the muxer's key-frame flag.
                    int flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                            ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    // Times are first shifted to zero, then stretched: a sample at 2,500,000 µs,
                    // with firstUs 2,000,000 and factor 2, lands at 1,000,000 µs.
                    info.set(0, size, (timeUs - firstUs) * slowDownFactor, flags);
                    muxer.writeSampleData(outputTrack, buffer, info);
                    extractor.advance();
                }
                muxer.stop();
                // Set only after stop returns, so a throw at any earlier point leaves the file to
                // be deleted below.
                written = true;
                return output;
            } catch (Exception e) {
                notifyErrorOcurred(R.string.slow_motion_failed, e, true, TAG);
                return null;
            } finally {
                // Runs on every path, the early null return included, so both native objects are
                // released and an unfinished output is removed from disk.
                extractor.release();
                if (muxer != null) {
                    muxer.release();
                }
                if (!written && output != null) {
                    output.delete();
                }
            }
        }

        /**
         * Returns the index of the first track whose MIME type starts with video/, or -1 when none
         * does, which includes a source with no tracks.
         */
        private int getVideoTrack(MediaExtractor extractor) {
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video/")) {
                    return i;
                }
            }
            return -1;
        }
    }
}
