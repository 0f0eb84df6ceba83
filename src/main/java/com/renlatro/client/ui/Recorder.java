package com.renlatro.client.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.renlatro.R;
import com.renlatro.client.ApplicationActivity;
import com.renlatro.client.api.ApiAccessor;
import com.renlatro.client.util.Constants;

import java.io.File;

/**
 * Voice note for Fabu. record_button starts and stops an AMR recording under peihuotong/ on
 * external storage; on stop the file is uploaded with ApiAccessor.uploadfiles and the result is set
 * to RESULT_OK with "imagefile" (the uploaded name) and "files" (the local path). play_button plays
 * the recording back. Back returns to Fabu with that result.
 */
public class Recorder extends ApplicationActivity {
	private static final String LOG_TAG = "Recorder";
	private static final String DIR = "peihuotong/";
	private Handler handler = new Handler();
	private ProgressDialog progressDialog = null;
	private TextView time;
	private TextView time1;
	private Button recordButton;
	private Button playButton;
	private MediaRecorder mediaRecorder = null;
	private MediaPlayer mediaPlayer = null;
	private boolean isrecord = false;
	private String files = "";
	private String imagefile = "";
	/** Seconds recorded so far, shown in time while recording. */
	private int seconds = 0;

	/** Counts the recording time once a second while recording. */
	private Runnable timeTask = new Runnable() {
		public void run() {
			if (isrecord) {
				seconds++;
				time.setText(seconds + " 秒");
				handler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recorder);
		Constants.context = this;

		time = (TextView) findViewById(R.id.time);
		time1 = (TextView) findViewById(R.id.time1);
		time.setText("0 秒");
		time1.setText("点击录音开始录制语音");

		recordButton = (Button) findViewById(R.id.record_button);
		recordButton.setText("录 音");
		recordButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isrecord) {
					stopRecord();
					upload();
				} else {
					startRecord();
				}
			}
		});

		playButton = (Button) findViewById(R.id.play_button);
		playButton.setText("播 放");
		playButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				play();
			}
		});
	}

	private void startRecord() {
		File folder = new File(Environment.getExternalStorageDirectory() + "/" + DIR);
		folder.mkdirs();
		files = folder.getPath() + "/" + System.currentTimeMillis() + ".amr";
		try {
			mediaRecorder = new MediaRecorder();
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mediaRecorder.setOutputFile(files);
			mediaRecorder.prepare();
			mediaRecorder.start();
		} catch (Exception e) {
			Log.e(LOG_TAG, "record", e);
			mediaRecorder.release();
			mediaRecorder = null;
			new AlertDialog.Builder(Recorder.this)
					.setTitle("温馨提示")
					.setMessage("对不起,无法录音！")
					.setPositiveButton("确 定", null).show();
			return;
		}
		isrecord = true;
		seconds = 0;
		time.setText("0 秒");
		time1.setText("正在录音...");
		recordButton.setText("停 止");
		handler.postDelayed(timeTask, 1000);
	}

	private void stopRecord() {
		isrecord = false;
		handler.removeCallbacks(timeTask);
		try {
			mediaRecorder.stop();
		} catch (Exception e) {
			Log.e(LOG_TAG, "stop", e);
		}
		mediaRecorder.release();
		mediaRecorder = null;
		recordButton.setText("录 音");
	}

	/**
	 * Uploads the recording on a worker thread. A non-empty name from the server becomes the
	 * result; an empty one shows a notice and leaves the result unset.
	 */
	private void upload() {
		progressDialog = ProgressDialog.show(Recorder.this, "请稍等...", "正在上传语音...", true);
		final String path = files;
		new Thread() {
			public void run() {
				String name = "";
				try {
					name = ApiAccessor.uploadfiles(ApiAccessor.userid,
							new File(path).getName(), path);
				} catch (Exception e) {
					Log.e(LOG_TAG, "upload", e);
				}
				final String uploaded = name == null ? "" : name;
				handler.post(new Runnable() {
					public void run() {
						if (uploaded.length() > 0) {
							imagefile = uploaded;
							Intent data = new Intent();
							data.putExtra("imagefile", imagefile);
							data.putExtra("files", path);
							setResult(RESULT_OK, data);
							time1.setText("语音上传成功,可点击播放试听");
						} else {
							time1.setText("语音上传失败");
							new AlertDialog.Builder(Recorder.this)
									.setTitle("温馨提示")
									.setMessage("对不起,语音上传失败！")
									.setPositiveButton("确 定", null).show();
						}
					}
				});
				progressDialog.dismiss();
			}
		}.start();
	}

	private void play() {
		if (isrecord || files.length() == 0) {
			return;
		}
		try {
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(files);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			Log.e(LOG_TAG, "play", e);
		}
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(timeTask);
		if (mediaRecorder != null) {
			if (isrecord) {
				try {
					mediaRecorder.stop();
				} catch (Exception e) {
					Log.e(LOG_TAG, "stop", e);
				}
			}
			mediaRecorder.release();
			mediaRecorder = null;
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
