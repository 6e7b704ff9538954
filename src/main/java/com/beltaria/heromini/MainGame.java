/*
 * Runs a landscape tap game on a Screen subclass, with an integer state (menu, gameplay, high
 * scores, game over) that selects what Step advances, what onTouch reacts to and what Draw paints.
 * Start builds the paints, buttons, sprites, the five monster templates with their leftward
 * speeds, the timed spawn schedule and the audio objects; the fields it fills stay null until it
 * runs, and Step, onTouch and Draw dereference them. During play, taps on live monsters add points
 * by their tag, and once any monster's x drops below zero a step counter delays the switch to the
 * game-over state. Score, pause and mute flags are shared by all these methods, and the activity
 * lifecycle callbacks forward to the high-score manager and release audio.
 */
package com.beltaria.heromini;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.beltaria.nudge.Button;
import com.beltaria.nudge.HighScoreManager;
import com.beltaria.nudge.Instance;
import com.beltaria.nudge.ObjectManager;
import com.beltaria.nudge.Physics;
import com.beltaria.nudge.Screen;
import com.beltaria.nudge.Sprite;

public class MainGame extends Screen
{
	//******************************************
	// GUIs
		HighScoreManager highscoreManager;

		/**
		 * Gets a vertical gradient shader in Start; renderBackground fills the whole screen with
		 * it at the start of every Draw.
		 */
		Paint background_shader=new Paint();
		Paint Title_Paint = new Paint();
		Paint SubTitle_Paint = new Paint();
		Paint Score_Paint = new Paint();
		Paint Instruction_Paint = new Paint();

	//******************************************
	// Physics and Managers
		Physics physics = new Physics();
		/**
		 * Built in Start from the five monster templates; Step updates it and culls its
		 * Objects_live list, onTouch scores entries of that list, and Draw draws it.
		 */
		ObjectManager monsterManager;

	//******************************************
	// STATE AND VARIABLES
		final int MENU = 0;
		final int GAMEPLAY = 1;
		final int HIGHSCORES = 2;
		final int GAMEOVER = 3;
		/**
		 * Holds one of the four constants above; Step, onTouch and Draw each branch on it, and it
		 * is changed only by StartGame, GameOver, OpenHighscores, BackPressed and the Home button.
		 */
		int state=MENU;
		/**
		 * Set by pause() and cleared by unPause(); while true, Step skips monster updates, but the
		 * game-over counter below still advances.
		 */
		boolean pause=false;
		/**
		 * True from StartGame until the first ACTION_UP in gameplay; until then monsters are not
		 * updated and the tap-to-start text is drawn.
		 */
		boolean notstarted=true;
		int score=0;
		boolean sound_muted=false;
		boolean music_muted=false;
		final int BLACK = Color.argb(255, 51, 51, 51);
		final int RED = Color.argb(255, 255, 112, 80);
		final int WHITE = Color.argb(255, 255, 255, 255);
		final int YELLOW = Color.argb(255, 255, 237, 90);
		final int PEACH = Color.argb(255, 204, 196, 168);
		private InterstitialAd interstitial;
		/**
		 * Counts game-overs since the last interstitial; GameOver shows the ad when it reaches the
		 * configured count, then sets it to 0 and increments it, so it restarts at 1 just as here.
		 */
		int ad_counter=1;
		/**
		 * Counts Step calls since game_over became true; GameOver runs once it exceeds
		 * gameover_delay, so with 20 the switch happens on the 21st step, counting the step that
		 * set game_over.
		 */
		int gameover_counter=0;
		boolean game_over=false;
		int gameover_delay=20;
		/**
		 * A dp value; Start converts it with dpToPx and uses 50 or 60 percent of it as the bottom
		 * margin of the lower buttons.
		 */
		int sand_height=50;

	//******************************************
	// BUTTONS
		Button btn_Play ;
		Button btn_Highscores ;
		Button btn_Exit ;
		Button btn_facebook ;
		Button btn_Replay ;
		Button btn_Home ;
		Button btn_rate ;
		Button btn_sound_mute ;
		Button btn_music_mute ;
		/**
		 * Its sprite swaps between pause_btn_sprite and play_btn_sprite as the game is paused and
		 * resumed.
		 */
		Button btn_pause ;

	//******************************************
	//SOUNDs music and fxs
		MediaPlayer music;
		/**
		 * Sound ids below come from load calls in Start; every play site skips an id of 0 and
		 * skips playing while sound_muted is true.
		 */
		SoundPool sp;
		int sound_beep;
		int sound_touch;
		int sound_gameover;
	//******************************************
	//SPRITES and BITMAPS
		Sprite city_sprite;
		Sprite pause_btn_sprite;
		Sprite play_btn_sprite;
		Bitmap background;
	//******************************************
	//FACEBOOK STUFF
		Sprite score_cup;


		Sprite music_on;
		Sprite music_off;
		Sprite sound_on;
		Sprite sound_off;


		/**
		 * Filled by OpenHighscores each time that screen opens; Draw checks it for null before
		 * listing rows.
		 */
		HighScoreManager.Highscore highscore_list[];


		/**
		 * Each constant is both the slot in the monster array and the tag given to that Instance;
		 * onTouch awards tag plus one points, so MONSTER1 gives 1 and MONSTER5 gives 5.
		 */
		final int MONSTER1 = 0;
		final int MONSTER2 = 1;
		final int MONSTER3 = 2;
		final int MONSTER4 = 3;
		final int MONSTER5 = 4;

	//************************************************************************************************************************//
	//Start-Up and Destroy Stuff
	//************************************************************************************************************************//
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    // Only the landscape lock, the high-score manager and the interstitial's unit id are set
	    // up here; drawing and audio objects wait for Start, and ads are not requested until
	    // StartGame calls loadAds.
	    super.onCreate(savedInstanceState);
		// The layout below assumes width is larger than height.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		highscoreManager = new HighScoreManager(this, savedInstanceState, this.layout);


		// Create the interstitial
	    interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId(getResources().getString(R.string.InterstitialAd_unit_id));



	}


	/**
	 * Called at every StartGame, so a fresh request is in flight during the round and can be ready
	 * when GameOver asks to show it.
	 */
	private void loadAds(){
	    AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("YOUR_TEST_DEVICE_ID").build();

	    // Begin loading your interstitial
	    interstitial.loadAd(adRequest);
	}

	/**
	 * GameOver can be reached from Step, and the ad must be shown on the main thread, so the check
	 * and show are posted with runOnUiThread; if loading has not finished, nothing is shown.
	 */
	public void openAds(){
		runOnUiThread(new Runnable() {
		    public void run() {
				if (interstitial.isLoaded()) {
			        interstitial.show();
			    }
		    }
		});
	}


	/**
	 * Builds every drawing and audio object once; positions and sizes are fractions of ScreenWidth
	 * and ScreenHeight, so the layout scales with the screen.
	 */
	@Override
	public void Start() 
	{
		super.Start();


		//**************************//
		Typeface forte = Typeface.createFromAsset(getAssets(), "forte.ttf");
		
		Title_Paint.setTextSize(dpToPx(60));
		Title_Paint.setAntiAlias(true);
		Title_Paint.setColor(BLACK);
		Title_Paint.setTypeface(forte);

		SubTitle_Paint.setTextSize(dpToPx(20));
		SubTitle_Paint.setAntiAlias(true);
		SubTitle_Paint.setColor(BLACK);
		SubTitle_Paint.setTypeface(Typeface.DEFAULT_BOLD);
		
		Score_Paint.setTextSize(dpToPx(50));
		Score_Paint.setAntiAlias(true);
		Score_Paint.setColor(RED);
		Score_Paint.setTypeface(forte);

		Instruction_Paint.setTextSize(dpToPx(30));
		Instruction_Paint.setAntiAlias(true);
		Instruction_Paint.setColor(BLACK);
		Instruction_Paint.setTypeface(forte);

		//**************************//
		background_shader.setShader(new android.graphics.LinearGradient(ScreenWidth()/2, 0, ScreenWidth()/2, ScreenHeight(), Color.argb(255, 240, 230, 120), Color.argb(255, 50, 80, 180), android.graphics.Shader.TileMode.CLAMP));
		background_shader.setDither(true);

	
		//**************************//
		//Main Menu Buttons //
		btn_Play = new Button(new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.play),ScreenHeight()*0.3f),0,0,this, false);
		// Centres the play button: with a 1280 px wide screen and a 384 px wide button, x is 640
		// minus 192, which is 448.
		btn_Play.x=ScreenWidth()/2-btn_Play.getWidth()/2;
		btn_Play.y=ScreenHeight()/2-btn_Play.getHeight()/2;
		
		btn_Highscores = new Button(new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.btn_highscores),0.20f*ScreenWidth()),0,0,this, false);
		// With this button's width w, it spans 0.2w to 1.2w, and the rate button below starts at
		// 1.4w, leaving a gap of 0.2w between them.
		btn_Highscores.x=btn_Highscores.getWidth()*0.2f;
		btn_Highscores.y=ScreenHeight()-btn_Highscores.getHeight()-dpToPx(sand_height)*0.6f;
		
		btn_rate = new Button(new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.btn_rate),0.15f*ScreenWidth()),0,0,this, false);
		btn_rate.x=btn_Highscores.getWidth()*1.4f;
		btn_rate.y=ScreenHeight()-btn_rate.getHeight()-dpToPx(sand_height)*0.6f;

		
		btn_Exit = new Button(new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.btn_exit),0.2f*ScreenWidth()),0,0,this, false);
		// Exit and Home share one slot, with the right edge 0.2 button widths in from the screen
		// edge; Exit is drawn only in the menu and Home only in the high-score and game-over
		// states.
		btn_Exit.x=ScreenWidth()-btn_Exit.getWidth()*1.2f;
		btn_Exit.y=ScreenHeight()-btn_Exit.getHeight()-dpToPx(sand_height)*0.5f;

		btn_Home = new Button(new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.btn_home),0.20f*ScreenWidth()),0,0,this, false);
		btn_Home.x=ScreenWidth()-btn_Home.getWidth()*1.2f;
		btn_Home.y=ScreenHeight()-btn_Home.getHeight()-dpToPx(sand_height)*0.5f;
		
		btn_Replay = new Button(new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.btn_replay),0.2f*ScreenWidth()),0,0,this, false);
		// Occupies the same slot as the high-scores button, which is not drawn in the game-over
		// state where Replay appears.
		btn_Replay.x=btn_Replay.getWidth()*0.2f;
		btn_Replay.y=ScreenHeight()-btn_Replay.getHeight()-dpToPx(sand_height)*0.6f;

		// The share button is placed at x 0 and 5 percent of the screen height down, drawn only on
		// the game-over screen.
		btn_facebook = new Button(new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.share),0.2f*ScreenWidth()),0,ScreenHeight()*0.05f,this, false);
		
		//**************************//
		music_on = new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.music_on), ScreenHeight()*0.10f);
		music_off = new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.music_off), ScreenHeight()*0.10f);
		sound_off = new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.sound_off), ScreenHeight()*0.10f);
		sound_on = new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.sound_on), ScreenHeight()*0.10f);
		

		//**************************//
		btn_music_mute = new Button(music_on,0,0,this, false);
		btn_music_mute.x=ScreenWidth()-btn_music_mute.getWidth()*1.20f;
		btn_music_mute.y=btn_music_mute.getHeight()*0.06f;
		
		// Placed 2.5 music-button widths in from the right edge, to the left of the music button;
		// the pause button below sits at 4 widths.
		btn_sound_mute = new Button(sound_on,ScreenWidth()-(btn_music_mute.getWidth()*2.5f),btn_music_mute.getHeight()*0.15f,this, false);
		
		//**************************//
		play_btn_sprite=new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.play_pause), ScreenHeight()*0.08f);
		pause_btn_sprite=new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.pause), ScreenHeight()*0.08f);
		btn_pause= new Button(pause_btn_sprite,ScreenWidth()-(btn_music_mute.getWidth()*4f),btn_music_mute.getHeight()*0.17f,this, false);

		
		//**************************//
		setOrigin(1);

		//**************************//
		//MONSTER SPRITES//
		
		final Instance[] monster = new Instance[5];
		
		// The 500, 300 position is only for these templates; speedx is a negative fraction of the
		// screen width that grows from MONSTER1 to MONSTER5, so a 1280 px screen gives -8.96 for
		// the first and -29.44 for the fifth.
		monster[MONSTER1] = new Instance(new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.spiderman),ScreenHeight()*0.15f), 500, 300, this, true, MONSTER1);
		monster[MONSTER1].speedx=-ScreenWidth()*0.007f;
		
		monster[MONSTER2] = new Instance(new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.ironman),ScreenHeight()*0.15f), 500, 300, this, true, MONSTER2);
		monster[MONSTER2].speedx=-ScreenWidth()*0.012f;
		
		monster[MONSTER3] = new Instance(new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.captain),ScreenHeight()*0.15f), 500, 300, this, true, MONSTER3);
		monster[MONSTER3].speedx=-ScreenWidth()*0.015f;
		
		monster[MONSTER4] = new Instance(new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.batman),ScreenHeight()*0.20f), 500, 300, this, true, MONSTER4);
		monster[MONSTER4].speedx=-ScreenWidth()*0.018f;
		
		monster[MONSTER5] = new Instance(new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.cyclops),ScreenHeight()*0.4f), 500, 300, this, true, MONSTER5);
		monster[MONSTER5].speedx=-ScreenWidth()*0.023f;


		monsterManager = new ObjectManager(monster, this, true, 2);
		// The periods are contiguous, each ending where the next begins, up to 1000000. The index
		// arrays pick from the monster array above.
		monsterManager.add_timeperiod(0, 500, new Integer[]{MONSTER1}, 80);
		monsterManager.add_timeperiod(500, 1000, new Integer[]{MONSTER1,MONSTER2}, 80);
		monsterManager.add_timeperiod(1000, 3000, new Integer[]{MONSTER1,MONSTER2,MONSTER3}, 80);
		monsterManager.add_timeperiod(3000, 4000, new Integer[]{MONSTER1,MONSTER2,MONSTER3}, 90);
		monsterManager.add_timeperiod(4000, 5000, new Integer[]{MONSTER1,MONSTER2,MONSTER3,MONSTER4}, 80);
		monsterManager.add_timeperiod(5000, 7000, new Integer[]{MONSTER1,MONSTER2,MONSTER3,MONSTER4,MONSTER5}, 80);
		monsterManager.add_timeperiod(7000, 10000, new Integer[]{MONSTER1,MONSTER2,MONSTER5,MONSTER5,MONSTER5}, 90);
		monsterManager.add_timeperiod(10000, 12000, new Integer[]{MONSTER1,MONSTER2,MONSTER4,MONSTER3,MONSTER5,MONSTER5,MONSTER5}, 80);
		monsterManager.add_timeperiod(12000, 1000000, new Integer[]{MONSTER1,MONSTER2,MONSTER4,MONSTER3,MONSTER5,MONSTER5,MONSTER5}, 90);
		
		//**************************//
		// CITY SPRITE //
		city_sprite = new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.bg_city), ScreenWidth()*0.55f);


		//**************************//
		// SOUNDS //
		this.activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Up to five effects can overlap; setVolumeControlStream above makes the volume keys
		// adjust the same music stream these sounds and the music use.
		sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		music = MediaPlayer.create(activity, R.raw.music);
		sound_beep = sp.load(activity, R.raw.beep, 1);
		sound_touch = sp.load(activity, R.raw.touch, 1);
		sound_gameover = sp.load(activity, R.raw.gameover, 1);

		
	}
	
	
	//******************************************************************************************************
	//Game logic and Step functions
	//******************************************************************************************************
			public synchronized void Step() 
			{
				// Only gameplay does work here; monsters move only after the first tap and while
				// not paused.
				super.Step();

				if (state==MENU){
				
				}else if (state==GAMEPLAY){
				
					if (notstarted==false && pause==false){
						monsterManager.update();
							for (int d=0;d<monsterManager.Objects_live.size();d++){
								// The game_over check keeps the game-over sound to one play per
								// round even when several monsters cross the left edge.
								if (monsterManager.Objects_live.get(d).x<0&&game_over==false){
									game_over=true;
									 if (sound_gameover!=0 && sound_muted==false){sp.play(sound_gameover, 1, 1, 0, 0, 1);}
								}
								// Monsters that pass below the screen height are dropped from the
								// live list.
								if (monsterManager.Objects_live.get(d).y>ScreenHeight()){
									monsterManager.Objects_live.remove(d);
								}
							}
						
					} 
					// game_over stays true until StartGame clears it, so the counter climbs once
					// per step from the crossing until GameOver runs; GameOver then leaves the
					// gameplay state, so this branch stops and GameOver is not repeated.
					if (game_over==true){
						
						gameover_counter++;
					}else{
						gameover_counter=0;
					}
					if (gameover_counter>gameover_delay){this.GameOver();}
					
				}else if(state==HIGHSCORES){

				}else if(state==GAMEOVER){

				}
				
				
				
			}

			/**
			 * Accelerometer input has no effect.
			 */
			public synchronized void onAccelerometer(PointF Acceleration) {

			}


			/**
			 * Leaving gameplay this way returns to the menu without recording the score; leaving
			 * game over records it under the default name first; the menu exits the app.
			 */
			public synchronized void BackPressed() {
				if (state==GAMEPLAY){
					StopMusic();
					state=MENU;

				}else if (state==HIGHSCORES){
					state=MENU;

				}else if (state==MENU){
					StopMusic(); 
					Exit();

				}else if (state==GAMEOVER){
					highscoreManager.newScore(score,getResources().getString(R.string.Default_topscore_name));
					state=MENU;

					
				}
				
			}

			//*******************************************************************************************************
			//				Touch Events
			//*******************************************************************************************************
			public synchronized void onTouch(float TouchX,float TouchY, android.view.MotionEvent event)
			{
				// The mute buttons are handled before the state branches, so they work in every
				// state; a button highlights on down and acts only if the up event also lands on
				// it, so sliding off cancels the press.
				if (event.getAction()==MotionEvent.ACTION_DOWN){
					if (btn_sound_mute.isTouched(event)){btn_sound_mute.Highlight(RED);}
					if (btn_music_mute.isTouched(event)){btn_music_mute.Highlight(RED);}

				}
				if (event.getAction()==MotionEvent.ACTION_UP){
					btn_music_mute.LowLight();
					btn_sound_mute.LowLight();

					if (btn_sound_mute.isTouched(event)){toggleSoundFx();}
					if (btn_music_mute.isTouched(event)){toggleMusic();}
				}


				// Every button in a state is unhighlighted on any up event, then only the one
				// under the finger acts.
				if (state==MENU){
					if (event.getAction()==MotionEvent.ACTION_DOWN){
						if (btn_Play.isTouched(event)){btn_Play.Highlight(RED);}
						if (btn_Highscores.isTouched(event)){btn_Highscores.Highlight(RED);}
						if (btn_Exit.isTouched(event)){btn_Exit.Highlight(RED);}
						if (btn_rate.isTouched(event)){btn_rate.Highlight(RED);}

					}
					if (event.getAction()==MotionEvent.ACTION_UP){
						btn_Play.LowLight();
						btn_Highscores.LowLight();
						btn_Exit.LowLight();
						btn_rate.LowLight();
						if (btn_Play.isTouched(event)){if (sound_beep!=0 && sound_muted==false){sp.play(sound_beep, 1, 1, 0, 0, 1);} StartGame();}
						if (btn_Highscores.isTouched(event)){if (sound_beep!=0 && sound_muted==false){sp.play(sound_beep, 1, 1, 0, 0, 1);} OpenHighscores();}
						if (btn_rate.isTouched(event)){Rate();}
						if (btn_Exit.isTouched(event)){Exit();}

					}
				}else if (state==HIGHSCORES){
					if (event.getAction()==MotionEvent.ACTION_DOWN){
						if (btn_Home.isTouched(event)){btn_Home.Highlight(RED);}

					}
					if (event.getAction()==MotionEvent.ACTION_UP){
						btn_Home.LowLight();
						if (btn_Home.isTouched(event)){if (sound_beep!=0 && sound_muted==false){sp.play(sound_beep, 1, 1, 0, 0, 1);} state=MENU;}

					}
				}else if (state==GAMEOVER){
					if (event.getAction()==MotionEvent.ACTION_DOWN){
						if (btn_Home.isTouched(event)){btn_Home.Highlight(RED);}
						if (btn_facebook.isTouched(event)){btn_facebook.Highlight(WHITE);}
						if (btn_Replay.isTouched(event)){btn_Replay.Highlight(RED);}
					}
					if (event.getAction()==MotionEvent.ACTION_UP){
						btn_Home.LowLight();
						btn_facebook.LowLight();
						btn_Replay.LowLight();

						// Home and Replay both record the score under the default name before
						// leaving, while share keeps the game-over screen open.
						if (btn_Home.isTouched(event)){highscoreManager.newScore(score,getResources().getString(R.string.Default_topscore_name)); state=MENU; if (sound_beep!=0 && sound_muted==false){sp.play(sound_beep, 1, 1, 0, 0, 1);}}
						if (btn_facebook.isTouched(event)){highscoreManager.postToFacebook(getResources().getString(R.string.facebook_share_title)+score, getResources().getString(R.string.facebook_share_link), getResources().getString(R.string.facebook_share_description), getResources().getString(R.string.facebook_share_picture_url), getResources().getString(R.string.Error_no_facebook_app_installed)); if (sound_beep!=0 && sound_muted==false){sp.play(sound_beep, 1, 1, 0, 0, 1);}}
						if (btn_Replay.isTouched(event)){highscoreManager.newScore(score,getResources().getString(R.string.Default_topscore_name));StartGame(); if (sound_beep!=0 && sound_muted==false){sp.play(sound_beep, 1, 1, 0, 0, 1);}}
						
					}
				}else if (state==GAMEPLAY){
					if (event.getAction()==MotionEvent.ACTION_DOWN){
						if (btn_pause.isTouched(event)){btn_pause.Highlight(RED);}

					}
					// The first up in gameplay clears notstarted, and the same tap can already
					// score monsters under it.
					if (event.getAction()==MotionEvent.ACTION_UP){
						btn_pause.LowLight();
						if (notstarted==true){notstarted=false;}
						for (int s=0;s<monsterManager.Objects_live.size();s++){	
							if (monsterManager.Objects_live.get(s).isTouched(event)){
								// Points equal tag plus one, so tapping a MONSTER3 (tag 2) adds 3.
								if (monsterManager.Objects_live.get(s).tag==MONSTER1){score++;} 
								if (monsterManager.Objects_live.get(s).tag==MONSTER2){score=score+2;} 
								if (monsterManager.Objects_live.get(s).tag==MONSTER3){score=score+3;} 
								if (monsterManager.Objects_live.get(s).tag==MONSTER4){score=score+4;}
								if (monsterManager.Objects_live.get(s).tag==MONSTER5){score=score+5;}

								// Each tap sets the monster's vertical acceleration to minus 10 dp
								// converted to pixels.
								monsterManager.Objects_live.get(s).accelerationy=-dpToPx(10);

								if (sound_touch!=0 && sound_muted==false){sp.play(sound_touch, 1, 1, 0, 0, 1);}

							}
						}
							// While paused, any up event resumes play; otherwise only a tap on the
							// pause button pauses.
							if (pause==true){unPause();}else{
								if (btn_pause.isTouched(event)){togglePause(); if (sound_beep!=0 && sound_muted==false){sp.play(sound_beep, 1, 1, 0, 0, 1);}}}
						

					}
				}
			}

			//*******************************************************************************************************
			//				START GAME
			//*******************************************************************************************************
			public void StartGame() 
			{
				// Resets the spawn schedule, clears live monsters and zeroes score and camera, so
				// a replay starts from the first time period.
				monsterManager.restart();
				monsterManager.Objects_live.clear();
				score=0;
				cameraY=0;
				cameraX=0;
				notstarted=true;
				game_over=false;
				// state must be GAMEPLAY before PlayMusic, which plays only in that state.
				state=GAMEPLAY;
				PlayMusic();
				
				// Clears a pause left over from an earlier round, such as one paused and then left
				// with the back key, and restores the pause sprite.
				pause=false;
				btn_pause.sprite=pause_btn_sprite;

				loadAds();

			}

			//*******************************************************************************************************
			//					GAME OVER
			//*******************************************************************************************************
			public synchronized void GameOver() 
			{
				
				// If the configured count is 3, the first two game-overs raise the counter from 1
				// to 3, and the third shows the ad and resets it to 1.
				if (ad_counter>=getResources().getInteger(R.integer.add_shows_every_X_gameovers)){openAds(); ad_counter=0;}
				ad_counter++;
				StopMusic();   

				state=GAMEOVER;

				int field_width=0;
				int TwoThirdsWidth=(int) (ScreenWidth()/1.5f);
				// The name field is as wide as the smaller of two thirds of the screen width and
				// 250 dp. For example, 1280 px gives 853, and 250 dp at density 2 gives 500, so
				// 500 is used.
				if (TwoThirdsWidth<dpToPx(250)){field_width = TwoThirdsWidth;}else{field_width = dpToPx(250);}
				highscoreManager.AddName_Editview(field_width, getResources().getString(R.string.Default_topscore_name),(int) (ScreenHeight()*0.68f));

				
			}

			//*******************************************************************************************************
			//						Open High Scores activity
			//*******************************************************************************************************
			public void OpenHighscores() 
			{
				// The list is reloaded on every visit, so scores recorded since the last visit
				// appear.
				state=HIGHSCORES;
				
				highscore_list=highscoreManager.load_localscores();
			}

			//*******************************************************************************************************
			//						Toggle Music && SoundFXs
			//*******************************************************************************************************
						public void PlayMusic() 
						{
							// Plays only when music is unmuted and a round is running; the old
							// player is released and a new one created, since a player left
							// stopped by StopMusic cannot start again without preparing, and the
							// music restarts from the beginning at 40 percent volume, looping.
							if (music_muted==false && state==GAMEPLAY){
								if (music!=null){ music.release();}
								music = MediaPlayer.create(activity, R.raw.music);
								music.setVolume(0.4f,0.4f);
								music.start();
								music.setLooping(true);
							}
						}
						public void StopMusic() 
						{
							// Stops without releasing, so the player is still present for
							// PlayMusic to release.
							if (music!=null){ music.stop();}
						}
						public void toggleMusic() 
						{
							// Unmuting calls PlayMusic only when not paused, and PlayMusic itself
							// also needs the gameplay state, so unmuting in the menu plays
							// nothing.
							if (music_muted==true){
								music_muted=false;
								btn_music_mute.sprite=music_on;
								if (pause==false){PlayMusic();}
								
								
								
							}else{
								music_muted=true; 
								btn_music_mute.sprite=music_off;
								StopMusic();
								
							}
						}

						public void toggleSoundFx() 
						{
							// Only flips the flag and the icon; each effect play site reads
							// sound_muted.
							if (sound_muted==true){
								sound_muted=false;
								btn_sound_mute.sprite=sound_on;
							}else{
								sound_muted=true; 
								btn_sound_mute.sprite=sound_off;
							}
						}

						//******************************************************************************************************
						//								Pause
						//******************************************************************************************************
						public void pause() 
						{
							// Ignored outside gameplay; onPause calls it, so leaving the app
							// during a round pauses it and stops the music.
							if (state==GAMEPLAY){
								pause=true;
								StopMusic();
								btn_pause.sprite=play_btn_sprite;

							}
						}

						//******************************************************************************************************
						//								Un Pause
						//******************************************************************************************************
						public void unPause() 
						{
							// Has no state check; PlayMusic still refuses outside gameplay.
							pause=false;
							btn_pause.sprite=pause_btn_sprite;
							if (music_muted==false){   PlayMusic();}
						}

						//******************************************************************************************************
						//								Toggle Pause
						//******************************************************************************************************
						public void togglePause() 
						{
							if (state==GAMEPLAY){
								if (pause==false){ pause();}else{ unPause();}
							}
						}

						
						//******************************************************************************************************
						//                          Rate on google Play
						//******************************************************************************************************
							public void Rate()
							{
								// Opens this app's store listing by a market URI; if no installed
								// app can handle it, a toast shows instead of the exception.
								Uri uri = Uri.parse("market://details?id=" + getPackageName());
								Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
								try
								{
									startActivity(goToMarket);
								}
								catch (ActivityNotFoundException e)
								{
									Toast.makeText(this, getResources().getString(R.string.unable_to_reach_market), Toast.LENGTH_LONG).show();
								}
							}


			//*******************************************************************************************************
			//								Draw Objects
			//*******************************************************************************************************
			public void Draw(Canvas canvas)
			{
				// Paints the background first, then the state's content, then the mute buttons
				// over everything, then the base Screen drawing last.
				renderBackground(canvas);
				if (state==MENU){
					// Two copies of the city sprite, at x 0 and at half the width, are drawn at 70
					// percent of the screen height.
					city_sprite.draw(canvas,0,ScreenHeight()*0.7f);
					city_sprite.draw(canvas,ScreenWidth()/2,ScreenHeight()*0.7f);
					btn_Highscores.draw(canvas);
					btn_Exit.draw(canvas);
					btn_Play.draw(canvas);
					btn_rate.draw(canvas);
					// Centred text: x is half the width minus half the measured text width, so
					// with a 1280 px screen and a 400 px title, x is 440.
					canvas.drawText(getResources().getString(R.string.app_name), ScreenWidth()/2-Title_Paint.measureText(getResources().getString(R.string.app_name))/2,(float) (ScreenHeight()*0.25), Title_Paint);

				}else if (state==GAMEPLAY){
					city_sprite.draw(canvas,0,ScreenHeight()*0.7f);
					city_sprite.draw(canvas,ScreenWidth()/2,ScreenHeight()*0.7f);
					monsterManager.drawObjects(canvas);
					// Drawn after the monsters, so the score appears on top of them.
					canvas.drawText(""+score, ScreenWidth()*0.5f-Score_Paint.measureText(""+score)/2,ScreenHeight()*0.35f, Score_Paint);

					if (notstarted==true){
						canvas.drawText(getResources().getString(R.string.Tap_to_start), ScreenWidth()/2-Instruction_Paint.measureText(getResources().getString(R.string.Tap_to_start))/2,(float) (ScreenHeight()*0.5), Instruction_Paint);
						canvas.drawText(getResources().getString(R.string.Tap_to_start2), ScreenWidth()/2-Instruction_Paint.measureText(getResources().getString(R.string.Tap_to_start2))/2,(float) (ScreenHeight()*0.6), Instruction_Paint);
					}else{
						if (pause==true){
							canvas.drawText(getResources().getString(R.string.Paused), ScreenWidth()/2-Instruction_Paint.measureText(getResources().getString(R.string.Paused))/2,(float) (ScreenHeight()*0.5), Instruction_Paint);

						}
					}
					btn_pause.draw(canvas);
				}else if (state==HIGHSCORES){
					city_sprite.draw(canvas,0,ScreenHeight()*0.7f);
					city_sprite.draw(canvas,ScreenWidth()/2,ScreenHeight()*0.7f);
					btn_Home.draw(canvas);
					canvas.drawText(getResources().getString(R.string.Highscores), ScreenWidth()/2-Title_Paint.measureText(getResources().getString(R.string.Highscores))/2,(float) (ScreenHeight()*0.25), Title_Paint);
					
						if (highscore_list != null){
							for (int h=0;h<highscore_list.length;h++){
								// Rows start at 35 percent of the height and are 1.5 text sizes
								// apart; with a 1280 px width and 40 px text, names start at x
								// 320, scores at about 853, and row 2 lies 120 px below row 0.
								canvas.drawText(highscore_list[h].hiscorename, ScreenWidth()/2-ScreenWidth()/4,ScreenHeight()*0.35f+h*SubTitle_Paint.getTextSize()*1.5f, SubTitle_Paint);
								canvas.drawText(""+highscore_list[h].highscore,ScreenWidth()/2+ScreenWidth()/6,ScreenHeight()*0.35f+h*SubTitle_Paint.getTextSize()*1.5f, SubTitle_Paint);
							}
						}
						

				}else if (state==GAMEOVER){
					city_sprite.draw(canvas,0,ScreenHeight()*0.7f);
					city_sprite.draw(canvas,ScreenWidth()/2,ScreenHeight()*0.7f);
					btn_facebook.draw(canvas);
					btn_Home.draw(canvas);
					btn_Replay.draw(canvas);

					canvas.drawText(getResources().getString(R.string.game_over), ScreenWidth()/2 - Title_Paint.measureText(getResources().getString(R.string.game_over))/2, (float) (ScreenHeight()*0.25), Title_Paint);
					canvas.drawText(""+score, ScreenWidth()/2-Score_Paint.measureText(""+score)/2,(float) (ScreenHeight()*0.45), Score_Paint);
					canvas.drawText(getResources().getString(R.string.Enter_highscore_comment), ScreenWidth()/2-SubTitle_Paint.measureText(getResources().getString(R.string.Enter_highscore_comment))/2,(float) (ScreenHeight()*0.65), SubTitle_Paint);
				}
				btn_sound_mute.draw(canvas);
				btn_music_mute.draw(canvas);
				super.Draw(canvas);
			}

			//*******************************************************************************************************
			//								Render Background
			//*******************************************************************************************************
			public void renderBackground(Canvas canvas) 
			{
				// Covers the full screen, so nothing from the previous frame shows through.
				canvas.drawRect(0,0,ScreenWidth(),ScreenHeight(),background_shader);
			}


	//********************************************************************************************************
	//             Start of Facebook Activity Handeling
	//********************************************************************************************************
			protected void onActivityResult(int requestCode, int resultCode, Intent data) {
				// Forwards the result to the high-score manager along with the base class.
				super.onActivityResult(requestCode, resultCode, data);
				highscoreManager.onActivityResult(requestCode, resultCode, data);
			}

			@Override
			protected void onResume() {
				super.onResume();
				// Each lifecycle callback passes the call to the base class and then to the
				// high-score manager.
				highscoreManager.onResume();
	
			}

			@Override
			protected void onSaveInstanceState(Bundle outState) {
				super.onSaveInstanceState(outState);
				highscoreManager.onSaveInstanceState(outState);
			}

			@Override
			public void onPause() {
				super.onPause();
				// Pauses a running round before the manager's own pause handling.
				pause();
				highscoreManager.onPause();
			}

			@Override
			public void onDestroy() {
				super.onDestroy();
				highscoreManager.onDestroy();
				// Releases the player and the sound pool; neither can be played after this.
				if (music!=null){ music.release();}
				if (sp!=null){ sp.release();}
			}	

}
