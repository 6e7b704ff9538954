/*
 * Checks that scores stored by one HighScoreManager are read back by a second one on the same
 * activity, limited to the best five in descending order.
 */
package com.beltaria.nudge;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HighScoreManagerTest
{
	@Test
	public void storedScoresComeBackBestFirstAtMostFiveToANewManager() {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		HighScoreManager manager = new HighScoreManager(screen, null, screen.layout);
		// Each name encodes its score, so the dropped lowest score, 1, and every name-to-score
		// pairing can be checked.
		for (int score : new int[]{5, 9, 1, 7, 3, 8}){manager.newScore(score, "P"+score);}
		HighScoreManager.Highscore[] scores = new HighScoreManager(screen, null, screen.layout).load_localscores();
		assertEquals(5, scores.length);
		int[] best = {9, 8, 7, 5, 3};
		for (int i=0;i<5;i++){
			assertEquals(best[i], scores[i].highscore);
			assertEquals("P"+best[i], scores[i].hiscorename);
		}
	}
}
