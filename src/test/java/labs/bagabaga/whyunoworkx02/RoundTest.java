/*
 * Tests a round from the intro to the end screen and back. Each test reaches the round through the
 * menu with a spied DesktopLauncher. It then drives ScreenGame by holding the pointer, calling
 * touchUp directly and rendering frames. Private fields are read by reflection: label1 is the
 * score and label2 the TNT count (or the intro text), along with state, prList and touchEffect.
 * drop fixes the people in place and releases a TNT from the bird.
 */
package labs.bagabaga.whyunoworkx02;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.List;

import labs.bagabaga.whyunoworkx02.desktop.DesktopLauncher;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RoundTest extends Harness {
	ActionResolver resolver;
	ScreenGame game;

	@BeforeEach
	void intro() {
		// The spy keeps the desktop behaviour, including being signed in, while recording calls
		// for verify.
		resolver = spy(new DesktopLauncher());
		start(resolver);
		toMenu();
		game = toRound();
	}

	String text(String label) {
		return ((Label) field(game, label)).getText().toString();
	}

	/**
	 * Stops every person in a row at the bottom, or with hit, the first one on the TNT's square
	 * below the bird, then holds on the bird and releases, and waits for the TNT to land.
	 */
	void drop(boolean hit) {
		List<Person> people = field(game, "prList");
		for (int i = 0; i < people.size(); i++) {
			Person p = people.get(i);
			// With zero speed the people stay where they are put: in a row at y 100, starting at x
			// 100 and spaced 90 apart.
			p.xSpeed = p.ySpeed = 0;
			p.px = 100 + 90 * i;
			p.py = 100;
		}
		if (hit) {
			// Screen (400, 640) is world (400, 1280 - 640 = 640), so (420, 660) is just beside the
			// bird's spot.
			people.get(0).px = 420;
			people.get(0).py = 660;
		}
		// Six frames make this a hold that drops a TNT, while a short touch only steers. The 13
		// frames afterwards give the TNT time to land.
		hold(400, 640, 6);
		game.touchUp(400, 640, 0, 0);
		frames(13);
	}

	@Test
	void aTouchOnTheIntroStartsTheRound() {
		assertEquals("TOUCH TO START", text("label2"));
		frames(3);
		// state is 1 while the intro waits for its touch.
		assertEquals(1, (byte) field(game, "state"));
		begin(game);
		assertEquals("0", text("label1"));
		assertEquals("5", text("label2"));
	}

	@Test
	void aTapSteersTheBirdWhichTurnsBackAtTheEdge() {
		begin(game);
		// Screen (600, 240) is world (600, 1040), above and to the right of the bird, so after ten
		// frames bx > 400 and by > 640. Fifty frames later the bird has turned back at the top
		// edge, so ySpeed < 0.
		hold(600, 240, 2);
		game.touchUp(600, 240, 0, 0);
		verify(sound(Assets.bird_turn), times(2)).play();
		Bird bird = field(game, "bird");
		frames(10);
		assertTrue(bird.bx > 400 && bird.by > 640);
		frames(50);
		assertTrue(bird.ySpeed < 0);
	}

	@Test
	void aDropScoresOnAHitAndCostsATntOnAMiss() {
		begin(game);
		drop(true);
		verify(sound(Assets.tnt_drop)).play();
		assertEquals("1", text("label1"));
		assertEquals("5", text("label2"));
		assertTrue(RoundTest.<List<Person>>field(game, "prList").get(0).tntHit);
		drop(false);
		assertEquals("1", text("label1"));
		// A miss leaves the score at 1 and drops the TNT count from 5 to 4.
		assertEquals("4", text("label2"));
	}

	@Test
	void combosCountDoubleGiveATntBackAndEndOnAMiss() {
		begin(game);
		// Twenty-one hits in a row: the score reaches 6 at hit 5, 20 at hit 19 and 24 at hit 21,
		// and the tenth hit raises the TNT count from 5 to 6. The following miss takes it back to
		// 5 and ends the combo, so the next hit adds only 1, giving 25.
		for (int hit = 1; hit <= 21; hit++) {
			drop(true);
			if (hit == 5) assertEquals("6", text("label1"));
			if (hit == 10) assertEquals("6", text("label2"));
			if (hit == 19) assertEquals("20", text("label1"));
		}
		assertEquals("24", text("label1"));
		drop(false);
		assertEquals("5", text("label2"));
		drop(true);
		assertEquals("25", text("label1"));
	}

	@Test
	void aDragPastAQuarterWidthCancelsTheDrop() {
		begin(game);
		hold(400, 640, 6);
		// A drag from x 400 to x 650 covers 250, which is more than a quarter of 800 (200). That
		// cancels the drop, with no fire, no TNT spent and no drop sound.
		hold(650, 640, 1);
		assertEquals(1, (int) field(field(game, "touchEffect"), "who"));
		game.touchUp(650, 640, 0, 0);
		frames(13);
		assertEquals(0, (int) field(game, "fire"));
		assertEquals("5", text("label2"));
		verify(sound(Assets.tnt_drop), never()).play();
	}

	@Test
	void backKeyPausesATouchResumesAndAHoldExits() {
		begin(game);
		backKey();
		// label3 is the pause text and shows while the round is paused.
		assertTrue(((Label) field(game, "label3")).isVisible());
		hold(400, 640, 2);
		game.touchUp(400, 640, 0, 0);
		assertFalse(((Label) field(game, "label3")).isVisible());
		// The resuming touch does not count towards the next one, which stays a tap.
		hold(600, 240, 3);
		game.touchUp(600, 240, 0, 0);
		verify(sound(Assets.tnt_drop), never()).play();
		backKey();
		// While paused, a ten-frame hold leaves the round for the menu, whereas a short touch
		// resumes it.
		hold(400, 640, 10);
		game.touchUp(400, 640, 0, 0);
		frames(1);
		assertTrue(base.getScreen() instanceof ScreenMenu);
	}

	@Test
	void fiveMissesEndTheRoundOnTheEndScreen() {
		begin(game);
		// The 10th hit gives a sixth TNT.
		for (int i = 0; i < 10; i++) drop(true);
		for (int i = 0; i < 6; i++) drop(false);
		assertTrue(base.getScreen() instanceof ScreenEnd);
		assertTrue(shows("SCORE 11") && shows("BEST 11"));
		verify(resolver).submitScoreGPGS(11);
		verify(resolver).unlockAchievementGPGS("score_10");
		verify(resolver).unlockAchievementGPGS(anyString());
		verify(resolver).showVideoAds();

		press(button("PLAY AGAIN"));
		frames(7);
		game = (ScreenGame) base.getScreen();
		begin(game);
		// The second round scores 0, so the best score stays 11. The back key on the end screen
		// returns to the menu.
		for (int i = 0; i < 5; i++) drop(false);
		assertTrue(shows("SCORE 0") && shows("BEST 11"));
		assertEquals(11, Cookie.best_score);
		backKey();
		assertTrue(base.getScreen() instanceof ScreenMenu);
	}
}
