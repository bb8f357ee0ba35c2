/*
 * Tests the menu through Harness. Each test starts Base with a DesktopLauncher or a mock
 * ActionResolver and renders until the menu has built its buttons. It then presses stage buttons
 * or holds the pointer at a screen point. It checks the Cookie settings, the click sound, the
 * music, the resolver calls and the lines logged to Gdx.app.
 */
package labs.bagabaga.whyunoworkx02;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.util.ArrayList;
import java.util.List;

import labs.bagabaga.whyunoworkx02.desktop.DesktopLauncher;

import org.junit.jupiter.api.Test;

class MenuTest extends Harness {

	void menu(ActionResolver resolver) {
		start(resolver);
		toMenu();
	}

	/** The achievements and the leaderboard buttons, in that order. */
	List<Button> serviceButtons() {
		List<Button> buttons = new ArrayList<Button>();
		// The service buttons are the stage's plain Buttons that are not TextButtons, kept in
		// stage order. The tests take index 0 as achievements and index 1 as leaderboard.
		for (Actor a : stage().getActors()) if (a instanceof Button && !(a instanceof TextButton)) buttons.add((Button) a);
		return buttons;
	}

	@Test
	void cloudsAndPlaneDriftAndCarryOverToTheNextMenu() {
		menu(new DesktopLauncher());
		// The cloud and plane positions live in Cookie, so a menu rebuilt by base.menu() picks up
		// where the old one stopped.
		float cloud = Cookie.c1x, plane = Cookie.px;
		// An unchanged count of managed textures shows that rebuilding the menu loads no new
		// textures.
		int textures = Texture.getNumManagedTextures();
		frames(10);
		base.menu();
		assertTrue(Cookie.c1x > cloud);
		assertTrue(Cookie.px < plane);
		frames(1);
		assertEquals(Cookie.c1x, ((Sprite) field(base.getScreen(), "c1_tex")).getX());
		assertEquals(Cookie.px, ((Sprite) field(base.getScreen(), "plane_tex")).getX());
		assertEquals(textures, Texture.getNumManagedTextures());
	}

	@Test
	void startClicksAndOpensTheRoundSevenFramesLaterOnce() {
		menu(new DesktopLauncher());
		press(button("START"));
		// The second press comes after the first and must add no second click; verify without a
		// count means exactly once.
		press(button("START"));
		verify(sound(Assets.button_mp3)).play();
		// Matches the seven-frame delay used by the end screen: after six frames the menu is still
		// showing, and the seventh opens the round.
		frames(6);
		assertTrue(base.getScreen() instanceof ScreenMenu);
		frames(1);
		Screen round = base.getScreen();
		assertTrue(round instanceof ScreenGame);
		// Five more frames show the same round, so the double press did not open a second one.
		frames(5);
		assertSame(round, base.getScreen());
	}

	@Test
	void soundToggleFlipsTextAndSetting() {
		menu(new DesktopLauncher());
		press(button("SOUND ON"));
		frames(1);
		assertEquals(0, Cookie.sounds);
		press(button("MUSIC ON"));
		// Sound is off by now, so neither this press nor the one that turned sound off clicks. The
		// single click checked at the end comes from the press that turns sound back on.
		verify(sound(Assets.button_mp3), never()).play();
		press(button("SOUND OFF"));
		frames(1);
		assertEquals(1, Cookie.sounds);
		button("SOUND ON");
		verify(sound(Assets.button_mp3)).play();
	}

	@Test
	void musicToggleFlipsTextSettingAndMusic() {
		menu(new DesktopLauncher());
		Music music = base.music;
		// Clears the play calls made at startup, so the checks below count only the toggles.
		clearInvocations(music);
		press(button("MUSIC ON"));
		frames(1);
		assertEquals(0, Cookie.music);
		verify(music).pause();
		press(button("MUSIC OFF"));
		frames(1);
		assertEquals(1, Cookie.music);
		verify(music).play();
		press(button("MUSIC ON"));
		frames(1);
		// With music off, starting a round must not load ambient.mp3 at all.
		toRound();
		verify(audio, never()).newMusic(argThat(file -> file.name().equals("ambient.mp3")));
	}

	@Test
	void leaderboardShowsTheSubmittedScores() {
		ActionResolver resolver = new DesktopLauncher();
		menu(resolver);
		// DesktopLauncher keeps these scores in memory and logs them highest first, so 3 and 9
		// show as [9, 3].
		resolver.submitScoreGPGS(3);
		resolver.submitScoreGPGS(9);
		press(serviceButtons().get(1));
		verify(Gdx.app).log("PlayGames", "leaderboard: [9, 3]");
	}

	@Test
	void achievementsShowTheUnlockedOnes() {
		ActionResolver resolver = new DesktopLauncher();
		menu(resolver);
		// Unlocking the same id twice lists it once, as the ids are kept in a set.
		resolver.unlockAchievementGPGS("score_10");
		resolver.unlockAchievementGPGS("score_10");
		press(serviceButtons().get(0));
		verify(Gdx.app).log("PlayGames", "achievements unlocked: [score_10]");
	}

	@Test
	void serviceButtonsSignInWhenSignedOut() {
		// A mock answers false to getSignedInGPGS, so each service button signs in instead of
		// opening its view.
		ActionResolver resolver = mock(ActionResolver.class);
		menu(resolver);
		for (Button b : serviceButtons()) press(b);
		verify(resolver, times(3)).loginGPGS();
		verify(resolver, never()).getLeaderboardGPGS();
		verify(resolver, never()).getAchievementsGPGS();
	}

	@Test
	void moreButtonOpensThePopupOnceThenHides() {
		ActionResolver resolver = mock(ActionResolver.class);
		menu(resolver);
		// The more button's middle, at world (730, 1200).
		hold(730, 80, 3);
		verify(resolver).popup(resolver);
		assertEquals(false, field(base.getScreen(), "bagaPress"));
	}
}
