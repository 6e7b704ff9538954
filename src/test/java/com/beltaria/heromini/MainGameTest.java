/*
 * Robolectric tests that drive MainGame in landscape through its view. Taps and touches go to the
 * game's view, and steps advances the main looper 33 ms per frame, so the Screen loop runs that
 * many Steps. The tests cover states, buttons, music and sounds, stored scores, the share and
 * store intents with their toast fallbacks, and how often the interstitial is shown.
 */
package com.beltaria.heromini;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import com.beltaria.nudge.Button;
import com.beltaria.nudge.HighScoreManager;
import com.beltaria.nudge.Instance;
import com.google.android.gms.ads.InterstitialAd;
import java.lang.reflect.Field;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class MainGameTest
{
	ActivityController<MainGame> controller;
	MainGame game;

	@Before
	public void open() {
		// The host's part: Robolectric's MediaPlayer plays only media it is told of.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
		// The tests use Start's buttons at once, so they need Start to have run during setup.
		controller = Robolectric.buildActivity(MainGame.class).setup();
		game = controller.get();
	}

	/**
	 * The loop reposts every 33 ms, so idling 33 ms times n runs about n Steps: steps(20) advances
	 * 660 ms.
	 */
	void steps(int n) { shadowOf(getMainLooper()).idleFor(Duration.ofMillis(33L*n)); }

	void touch(float x, float y) {
		// Child 0 is the game view added in onCreate, and touches reach Screen.onTouch through it.
		View view = game.layout.getChildAt(0);
		// A press and a release at the same point, so a game that acts on either one sees a single
		// tap.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * x plus half the width is the centre only for a corner-based origin of 0.
	 */
	void tap(Button button) { touch(button.x+button.getWidth()/2f, button.y+button.getHeight()/2f); }

	void startRun() {
		tap(game.btn_Play);
		// After Play the game waits with notstarted set, and this second touch near the top centre
		// starts the run.
		touch(game.ScreenWidth()/2f, 5);
	}

	void runToGameOver() {
		// Waits at most 1000 frames, about 33 s of loop time, before asserting that game over
		// came.
		for (int i=0;i<1000 && game.state!=game.GAMEOVER;i++){steps(1);}
		assertEquals(game.GAMEOVER, game.state);
	}

	/**
	 * After game over, the name field is the layout's second child, after the game view.
	 */
	EditText nameField() { return (EditText) game.layout.getChildAt(1); }

	@Test
	public void opensOnTheMenuInLandscape() {
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
		assertEquals(game.MENU, game.state);
		Bitmap frame = Bitmap.createBitmap(game.ScreenWidth(), game.ScreenHeight(), Bitmap.Config.ARGB_8888);
		game.Draw(new Canvas(frame));
		// Samples 5 px inside Play's left edge at its mid-height and masks off alpha to compare
		// the button's RGB.
		assertEquals(0x2E7D32, frame.getPixel((int) game.btn_Play.x+5, (int) (game.btn_Play.y+game.btn_Play.getHeight()/2)) & 0xFFFFFF);
	}

	@Test
	public void tappingAMonsterScoresAndKnocksItDown() {
		tap(game.btn_Play);
		assertTrue(game.notstarted);
		touch(game.ScreenWidth()/2f, 5);
		steps(1);
		Instance monster = game.monsterManager.Objects_live.get(0);
		// The new monster is first placed past the right edge.
		assertTrue(monster.x>game.ScreenWidth());
		steps(20);
		assertTrue(monster.x<game.ScreenWidth());
		touch(monster.x, monster.y);
		assertEquals(monster.tag+1, game.score);
		steps(20);
		assertFalse(game.monsterManager.Objects_live.contains(monster));
	}

	@Test
	public void pauseButtonPausesAndAnyTapResumes() {
		startRun();
		assertTrue(game.music.isPlaying());
		tap(game.btn_pause);
		assertTrue(game.pause);
		assertFalse(game.music.isPlaying());
		assertSame(game.play_btn_sprite, game.btn_pause.sprite);
		MediaPlayer stopped = game.music;
		touch(game.ScreenWidth()/2f, game.ScreenHeight()/2f);
		assertFalse(game.pause);
		assertTrue(game.music.isPlaying());
		// Resuming makes a new player; the paused one has been released, which leaves it in END.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(stopped).getState());
		// Pausing the activity also sets the game's pause flag.
		controller.pause();
		assertTrue(game.pause);
	}

	@Test
	public void aMonsterPastTheLeftEdgeEndsTheRun() {
		startRun();
		for (int i=0;i<1000 && game.game_over==false;i++){steps(1);}
		// game_over is set first; the state is still GAMEPLAY 19 frames later and GAMEOVER by
		// frame 21, so the switch lags by about 20 frames.
		steps(19);
		assertEquals(game.GAMEPLAY, game.state);
		steps(2);
		assertEquals(game.GAMEOVER, game.state);
		assertEquals(1, shadowOf(game.sp).getResourcePlaybacks(R.raw.gameover).size());
		assertFalse(game.music.isPlaying());
		// The field starts with the default name Player.
		assertEquals("Player", nameField().getText().toString());
	}

	@Test
	public void homeAndBackStoreTheScoreUnderTheTypedOrDefaultName() {
		startRun();
		runToGameOver();
		// Setting the score directly gives the stored row a known value of 4.
		game.score=4;
		nameField().setText("  Ann ");
		tap(game.btn_Home);
		assertEquals(game.MENU, game.state);
		// Home has stored the score and removed the name field, leaving only the game view.
		assertEquals(1, game.layout.getChildCount());
		startRun();
		runToGameOver();
		nameField().setText("");
		game.onBackPressed();
		HighScoreManager.Highscore[] scores = game.highscoreManager.load_localscores();
		// Ann's 4 must outrank the second run's score, and the emptied field makes that second row
		// Player.
		assertEquals("Ann", scores[0].hiscorename);
		assertEquals(4, scores[0].highscore);
		assertEquals("Player", scores[1].hiscorename);
		assertEquals(game.MENU, game.state);
	}

	@Test
	public void highscoresListsTheBestFirst() {
		// No name field exists here, so newScore stores the given names.
		game.highscoreManager.newScore(3, "Bo");
		game.highscoreManager.newScore(7, "Cy");
		tap(game.btn_Highscores);
		assertEquals(game.HIGHSCORES, game.state);
		assertEquals("Cy", game.highscore_list[0].hiscorename);
		assertEquals(3, game.highscore_list[1].highscore);
		tap(game.btn_Home);
		assertEquals(game.MENU, game.state);
	}

	@Test
	public void replayStartsAFreshRun() {
		startRun();
		runToGameOver();
		game.score=6;
		tap(game.btn_Replay);
		assertEquals(game.GAMEPLAY, game.state);
		assertEquals(0, game.score);
		assertTrue(game.monsterManager.Objects_live.isEmpty());
		// Replay stored the finished run's 6 before resetting the score and clearing the monsters.
		assertEquals(6, game.highscoreManager.load_localscores()[0].highscore);
	}

	@Test
	public void shareGoesToFacebookOrToastsWithoutIt() {
		startRun();
		runToGameOver();
		tap(game.btn_facebook);
		// Robolectric records started activities instead of launching them.
		Intent share = shadowOf(game).getNextStartedActivityForResult().intent;
		assertEquals("com.facebook.katana", share.getPackage());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(game.getString(R.string.facebook_share_title)+game.score));
		// From here intents that resolve to no activity throw ActivityNotFoundException, which
		// leads to the toast.
		shadowOf(game.getApplication()).checkActivities(true);
		tap(game.btn_facebook);
		assertEquals(game.getString(R.string.Error_no_facebook_app_installed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rateOpensTheStoreOrToastsWithoutIt() {
		tap(game.btn_rate);
		assertEquals(Uri.parse("market://details?id=com.beltaria.heromini"), shadowOf(game).getNextStartedActivity().getData());
		shadowOf(game.getApplication()).checkActivities(true);
		tap(game.btn_rate);
		assertEquals(game.getString(R.string.unable_to_reach_market), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void togglesMuteAndUnmuteSoundAndMusic() {
		tap(game.btn_sound_mute);
		assertTrue(game.sound_muted);
		assertSame(game.sound_off, game.btn_sound_mute.sprite);
		tap(game.btn_sound_mute);
		assertSame(game.sound_on, game.btn_sound_mute.sprite);
		startRun();
		// Music mute is checked during a run, while the music plays.
		tap(game.btn_music_mute);
		assertFalse(game.music.isPlaying());
		assertSame(game.music_off, game.btn_music_mute.sprite);
		tap(game.btn_music_mute);
		assertTrue(game.music.isPlaying());
		assertSame(game.music_on, game.btn_music_mute.sprite);
	}

	@Test
	public void backGoesUpAndExitCloses() {
		startRun();
		// Back during a run returns to MENU and stops the music; back again on MENU finishes the
		// activity.
		game.onBackPressed();
		assertEquals(game.MENU, game.state);
		assertFalse(game.music.isPlaying());
		game.onBackPressed();
		assertTrue(game.isFinishing());
		// A fresh activity is needed, since the old one is finishing.
		game = Robolectric.buildActivity(MainGame.class).setup().get();
		tap(game.btn_Exit);
		assertTrue(game.isFinishing());
	}

	@Test
	public void everyThirdGameOverShowsTheAd() throws Exception {
		// interstitial is private, so it is read through reflection.
		Field field = MainGame.class.getDeclaredField("interstitial");
		field.setAccessible(true);
		InterstitialAd ad = (InterstitialAd) field.get(game);
		boolean[] loaded = new boolean[3];
		startRun();
		for (int i=0;i<3;i++){
			// Later runs begin with Replay plus the starting touch.
			if (i>0){tap(game.btn_Replay); touch(game.ScreenWidth()/2f, 5);}
			runToGameOver();
			loaded[i] = ad.isLoaded();
		}
		// The ad class clears loaded only in show, so true, true, false means it was shown only at
		// the third game over.
		assertArrayEquals(new boolean[]{true, true, false}, loaded);
	}
}
