/*
 * Plays the sound named by the starting intent's files extra and offers buttons to pause, stop or
 * replay it, and to close the screen. A Player built around the seek bar does the playback. This
 * activity keeps two flags, ispaused and isstop, which decide what each press does and which label
 * each button shows. Dragging the seek bar turns the bar position into milliseconds and seeks once
 * the drag ends. Closing the screen stops and releases the player.
 */
package com.renlatro.client.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;

import com.renlatro.R;
import com.renlatro.client.ApplicationActivity;
import com.renlatro.client.util.Player;

public class MusicPlayer extends ApplicationActivity {
	private Button btnPlayUrl;
	private Button btnStop;
	private Button btnPause;
	private SeekBar skbProgress;
    private Player player;
    private boolean ispaused=false;
    private boolean isstop=false;
    private String files="";

    
    
    
    
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.play);
		// The extra is read as a Serializable and cast, so the caller must put a String under
		// files.
		files =(String)getIntent().getSerializableExtra("files");  
		
		
		
		 btnPlayUrl = (Button)this.findViewById(R.id.btnPlayUrl); 
		 btnPlayUrl.setOnClickListener(new ClickEvent());
		 
		 btnPause=(Button)this.findViewById(R.id.btnPause); 
		 btnPause.setOnClickListener(new ClickEvent());
		 
		 btnStop=(Button)this.findViewById(R.id.btnStop);
		 btnStop.setOnClickListener(new ClickEvent());

		 skbProgress = (SeekBar) this.findViewById(R.id.skbProgress); 
		 skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		 
		 // The same seek bar is handed to every Player, including the one rebuilt on replay.
		 player = new Player(skbProgress);
		 player.playUrl(files);
		
	}
	//添加按钮监听器
    class ClickEvent implements View.OnClickListener {
         @Override
          public void onClick(View v) {
              // While stopped, Pause presses are ignored. Otherwise each press flips between pause
              // and play, and the label names the action the next press will take.
              if (v == btnPause) { 	   
            	  if (!isstop){
                   if (!ispaused) {
                        player.pause(); 
                        btnPause.setText(" 播   放  "); 
                   } else { 
                        player.play(); 
                        btnPause.setText(" 暂  停  "); 
                   }
                   ispaused=! ispaused;
                   }
              } else if (v == btnPlayUrl) {
            	  // This button closes the screen instead of starting playback, and onDestroy then
            	  // stops and releases the player.
            	  finish();

              } else if (v == btnStop) {
            	  // The first press stops playback. The next press builds a new Player on the same
            	  // seek bar and plays files from the start, so the stopped Player is not reused.
            	  if (!isstop){
                	  player.stop();
                	  btnStop.setText(" 重   播  ");
            	  }
            	  else{
            		  player=new Player(skbProgress);
            		     player.playUrl(files);
            		     btnStop.setText(" 停   止  ");
            		     // the replay plays, so the next Pause press pauses
            		     ispaused=false;
            		     btnPause.setText(" 暂  停  ");
            	  }
            	  isstop=!isstop;

                    
              }
		}
	}
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
    	 /**
    	  * Holds the target position in milliseconds from the latest progress change, for use when
    	  * the drag ends.
    	  */
    	 int progress;
         @Override
          public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser) { 
                   // Scales the bar position to the track length. For example, progress 25 on a
                   // bar with max 100 and a 240000 ms track gives 60000 ms.
                   this.progress = progress * player.mediaPlayer.getDuration() 
                             / seekBar.getMax(); 
         }
         @Override
         public void onStartTrackingTouch(SeekBar seekBar) { 
         }
         @Override
         public void onStopTrackingTouch(SeekBar seekBar) { 
                   // Seeking only on release avoids a seek for every intermediate position passed
                   // during the drag.
                   player.mediaPlayer.seekTo(progress);
         } 
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The sound and its seek bar updates end with the screen.
		player.stop();
		// Release frees the MediaPlayer's native resources, so it comes after stop, and the player
		// cannot be used afterwards.
		player.mediaPlayer.release();
	}
}
