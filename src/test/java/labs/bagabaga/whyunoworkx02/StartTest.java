/*
 * Tests start-up: the splash screen, the menu and its music, the save file bin/data.json, and what
 * happens on pause and resume. Each test builds a new Base through Harness.start. The Harness
 * setup deletes the save file before each test and removes it again afterwards.
 */
package labs.bagabaga.whyunoworkx02;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Json;

import java.util.ArrayList;
import java.util.Arrays;

import labs.bagabaga.whyunoworkx02.desktop.DesktopLauncher;

import org.junit.jupiter.api.Test;

class StartTest extends Harness {

	@Test
	void splashThenMenuWithMusicAfterSignIn() {
		ActionResolver resolver = new DesktopLauncher();
		start(resolver);
		// Start must have signed the player in before the first frame.
		assertTrue(resolver.getSignedInGPGS());
		frames(1);
		// For the first frame there is no Screen yet; the splash is drawn directly over a white
		// clear color.
		assertNull(base.getScreen());
		verify(gl, atLeastOnce()).glClearColor(1, 1, 1, 1);
		toMenu();
		assertTrue(base.getScreen() instanceof ScreenMenu);
		verify(base.music, atLeastOnce()).play();
		button("START");
	}

	@Test
	void firstStartWritesTheSaveAndTheNextReadsItBack() {
		start(new DesktopLauncher());
		ArrayList<?> saved = new Json().fromJson(ArrayList.class, Gdx.files.local("bin/data.json"));
		// The first start writes the defaults in the order best score, sounds, music: 0, 1, 1.
		assertEquals(Arrays.asList(0, 1, 1), saved);
		Cookie.best_score = 12;
		Cookie.sounds = 0;
		Cookie.music = 0;
		Cookie.saveGame();
		// Setting the fields to 5 makes the check prove that the second start read them back from
		// the file.
		Cookie.best_score = Cookie.sounds = Cookie.music = 5;
		start(new DesktopLauncher());
		assertEquals(Arrays.asList(12, 0, 0), Arrays.asList(Cookie.best_score, Cookie.sounds, Cookie.music));
	}

	@Test
	void restoredAppGoesOnWhereItWas() {
		start(new DesktopLauncher());
		frames(5);
		// finishLoading makes the assets ready, so this pause and resume fall on the splash before
		// the menu exists.
		Assets.manager.finishLoading();
		base.pause();
		base.resume();
		toMenu();
		assertTrue(base.getScreen() instanceof ScreenMenu);

		Music menu = base.music;
		clearInvocations(menu);
		base.pause();
		verify(menu).pause();
		base.resume();
		verify(menu).play();

		ScreenGame game = toRound();
		begin(game);
		// An app pause during a round puts the round into its own pause: label3 is visible and
		// state is 0 after resume.
		base.pause();
		base.resume();
		frames(1);
		assertTrue(((Label) field(game, "label3")).isVisible());
		assertEquals(0, (byte) field(game, "state"));
	}
}
