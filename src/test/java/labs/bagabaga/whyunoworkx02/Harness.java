package labs.bagabaga.whyunoworkx02;

import static org.junit.jupiter.api.Assertions.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.lang.reflect.Field;
import java.nio.IntBuffer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.mockito.ArgumentCaptor;

/**
 * Drives the real Base headless from the test thread, as the backend would: create(), then
 * render() frame after frame, one game tick a frame. Screen points equal world points with y down.
 */
abstract class Harness {
	Base base;
	Audio audio;
	Input input;
	GL20 gl;

	@BeforeEach
	void headless() {
		GdxNativesLoader.load();
		Gdx.app = mock(Application.class);
		Gdx.files = new HeadlessFiles();
		audio = mock(Audio.class);
		when(audio.newSound(any())).thenAnswer(i -> mock(Sound.class));
		when(audio.newMusic(any())).thenAnswer(i -> mock(Music.class));
		Gdx.audio = audio;
		gl = mock(GL20.class);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		when(gl.glGenTexture()).thenReturn(1);
		doAnswer(i -> { ((IntBuffer) i.getArgument(2)).put(0, (int) i.getArgument(1) == GL20.GL_COMPILE_STATUS ? 1 : 0); return null; })
				.when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
		doAnswer(i -> { ((IntBuffer) i.getArgument(2)).put(0, (int) i.getArgument(1) == GL20.GL_LINK_STATUS ? 1 : 0); return null; })
				.when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
		Gdx.gl = Gdx.gl20 = gl;
		Graphics graphics = mock(Graphics.class);
		when(graphics.getDeltaTime()).thenReturn(0.05f);
		when(graphics.getWidth()).thenReturn(800);
		when(graphics.getHeight()).thenReturn(1280);
		Gdx.graphics = graphics;
		Gdx.input = input = mock(Input.class);
		// Each test loads the assets anew, so the sounds it checks are its own.
		Assets.manager.clear();
		Gdx.files.local("bin/data.json").delete();
	}

	@AfterEach
	void removeSave() {
		Gdx.files.local("bin/data.json").delete();
	}

	void start(ActionResolver resolver) {
		base = new Base(resolver);
		base.create();
	}

	void frames(int n) {
		for (int i = 0; i < n; i++) base.render();
	}

	/**
	 * Renders past the splash until the menu shows, then once more so it builds its buttons. The
	 * assets load on another thread, so this waits by the clock, not by a count of frames.
	 */
	void toMenu() {
		long end = System.currentTimeMillis() + 20000;
		while (!(base.getScreen() instanceof ScreenMenu) && System.currentTimeMillis() < end) base.render();
		base.render();
	}

	/** Presses START and waits the seven frames for the round's intro. */
	ScreenGame toRound() {
		press(button("START"));
		frames(7);
		return (ScreenGame) base.getScreen();
	}

	/** Touches the intro where the bird is, so the round starts with the bird standing still. */
	void begin(ScreenGame game) {
		hold(400, 640, 1);
		game.touchUp(400, 640, 0, 0);
	}

	/** Holds the pointer on a screen point for n frames, then lifts it. */
	void hold(int x, int y, int n) {
		when(input.isTouched()).thenReturn(true);
		when(input.getX()).thenReturn(x);
		when(input.getY()).thenReturn(y);
		frames(n);
		when(input.isTouched()).thenReturn(false);
	}

	void backKey() {
		when(input.isKeyPressed(Input.Keys.ESCAPE)).thenReturn(true);
		frames(1);
		when(input.isKeyPressed(Input.Keys.ESCAPE)).thenReturn(false);
		frames(1);
	}

	Stage stage() {
		ArgumentCaptor<InputProcessor> processors = ArgumentCaptor.forClass(InputProcessor.class);
		verify(input, atLeastOnce()).setInputProcessor(processors.capture());
		Stage stage = null;
		for (InputProcessor p : processors.getAllValues()) if (p instanceof Stage) stage = (Stage) p;
		return stage;
	}

	TextButton button(String text) {
		for (Actor a : stage().getActors())
			if (a instanceof TextButton && ((TextButton) a).getText().toString().equals(text)) return (TextButton) a;
		return fail("no button " + text);
	}

	boolean shows(String text) {
		for (Actor a : stage().getActors())
			if (a instanceof Label && ((Label) a).getText().toString().equals(text)) return true;
		return false;
	}

	void press(Actor a) {
		Vector2 p = stage().stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2)));
		stage().touchDown((int) p.x, (int) p.y, 0, 0);
		stage().touchUp((int) p.x, (int) p.y, 0, 0);
	}

	static Sound sound(AssetDescriptor<Sound> descriptor) {
		return Assets.manager.get(descriptor);
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
