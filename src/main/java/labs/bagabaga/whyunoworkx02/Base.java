/*
 * Runs the game's top-level lifecycle. create() builds the shared batch, shape renderer, camera,
 * fit viewport and stage, queues assets and loads saved settings. render() steps a small state
 * machine: 2 shows the logo and credits while assets load, 3 starts the menu music and menu
 * screen, and 1 and 0 leave drawing to the current screen. It also maps the back or escape key to
 * an action per screen. menu(), game() and end() switch screens, each disposing the current one
 * first, and dispose() saves settings, releases resources and exits the process.
 */
package labs.bagabaga.whyunoworkx02;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.Random;

public class Base extends Game implements ApplicationListener {
	/**
	 * Starts at 2; the first back press on the menu sets it to 1, so the exit branch in render
	 * runs at most once.
	 */
	private int exit;
	/**
	 * 2 loads assets behind the logo, 3 builds the menu once, and 1 or 0 fall through the switch
	 * with no extra work.
	 */
	private int state;	
	private int counter;
	private Random random;
	private Sprite logo_tex,credits_tex;

	private SpriteBatch batch;
	private Stage stage;
	private Game game;
	
	private Viewport viewport;
	private OrthographicCamera camera;
	private ShapeRenderer shape;
	/**
	 * Latch that is true while the key is up, so a held back key acts once rather than once per
	 * frame.
	 */
	private boolean back_key = true;

	public Music music;
	public ActionResolver ar;
	
	private ScreenMenu menuScreen = null;
	private ScreenGame gameScreen = null;
	private ScreenEnd endScreen = null;

	
	public Base(ActionResolver actionResolver){
		this.ar=actionResolver;
	}
		
	@Override
	public void create () {		

		// Stops Android's back key from closing the app, so render can handle it instead.
		Gdx.input.setCatchBackKey(true);
		game = this;
		
		random = new Random();
		Cookie.WORLD_W = 800;
		Cookie.WORLD_H = 1280;
		
		batch = new SpriteBatch();
		shape = new ShapeRenderer();
		camera = new OrthographicCamera(Cookie.WORLD_W,Cookie.WORLD_H);
		// Moves the camera centre to (400, 640), so world coordinates span 0 to 800 and 0 to 1280
		// instead of being centred on zero.
		camera.translate(Cookie.WORLD_W/2,Cookie.WORLD_H/2);
		
		viewport = new FitViewport(Cookie.WORLD_W,Cookie.WORLD_H,camera);
		viewport.apply();
		shape.setProjectionMatrix(camera.combined);
		batch.setProjectionMatrix(camera.combined);		
		stage = new Stage(viewport,batch);
		
		state = 2;
		exit = 2;
		counter = 0;
		
		Assets.load();
		Cookie.loadGame();
		Cookie.setCloudPos();

		if(!ar.getSignedInGPGS()) ar.loginGPGS();

		Gdx.input.setInputProcessor(stage);
		logo_tex = new Sprite(new Texture(Gdx.files.internal("logo.png")));
		logo_tex.setPosition(Cookie.WORLD_W/2-logo_tex.getWidth()/2,Cookie.WORLD_H/2-logo_tex.getHeight()/2);
		
		credits_tex = new Sprite(new Texture(Gdx.files.internal("musicCredits.png")));
		// Centred horizontally and placed low on screen, with its y equal to half its own height.
		credits_tex.setPosition(Cookie.WORLD_W/2-credits_tex.getWidth()/2,credits_tex.getHeight()/2);
	}
	
	@Override
	public void render () {
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		camera.update();
		
		super.render();
		if(Gdx.input.isKeyPressed(Input.Keys.ESCAPE) || Gdx.input.isKeyPressed(Input.Keys.BACK)){
			if(back_key){				
				back_key = false;
				if(getScreen() == gameScreen){
					gameScreen.pause();
				}
				else if(getScreen() == endScreen){
					menu();
				}
				else if(getScreen() == menuScreen){
					// The game exits only from the menu, and dispose ends the process with
					// System.exit.
					if(exit == 2){
						exit = 1;
						state = 0;
			
						dispose();
					}
				}
			}
		}
		else{
			back_key = true;
		}
		
		switch(state){
			case 0:
			break;			
			case 2:
				Gdx.gl.glClearColor(1, 1, 1, 1);
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
				batch.begin();
				logo_tex.draw(batch);
				credits_tex.draw(batch);
				batch.end();
				// Shows the logo for at least 50 frames even if loading finishes sooner, then
				// waits until update() returns true.
				if(counter < 50){
					Assets.manager.update();
					counter++;
				}else if(Assets.manager.update()){
					state = 3;
				}
			break;
			case 3:										
				// Reapplies the viewport and projection matrices before the first screen is built.
				viewport.apply();
				shape.setProjectionMatrix(camera.combined);
				batch.setProjectionMatrix(camera.combined);
				music = Gdx.audio.newMusic(Gdx.files.internal("music/menu.mp3"));
				music.setLooping(true);
				if(Cookie.music == 1) music.play();
				menuScreen = new ScreenMenu(this,batch,stage,camera);		
				setScreen(menuScreen);
				// State 1 has no case, so later frames only render the current screen.
				state = 1;
			break;			
		}
	}
	
	public void menu(){
		// Disposes the outgoing screen before building the next one; batch, stage and camera are
		// reused across screens.
		getScreen().dispose();
		menuScreen = new ScreenMenu(this,batch,stage,camera);
		setScreen(menuScreen);
	}
	
	public void game(){
		getScreen().dispose();
		if(menuScreen != null){
			menuScreen = null;
		}
		if(endScreen != null){
			endScreen = null;
		}
		
		gameScreen = new ScreenGame(this,batch,stage,shape,camera);
		setScreen(gameScreen);
	}
	
	public void end(){
		getScreen().dispose();
		System.gc();
		endScreen = new ScreenEnd(this,batch,stage);
		setScreen(endScreen);
        
		// A video ad is requested every time a game ends.
		ar.showVideoAds();
	}
	
	@Override
	public void pause(){
		state = 0;
		if(music != null) music.pause();		
		if(getScreen() != null) getScreen().pause();
	}
	
	@Override
	public void resume () {	
		// Returns to the loading state when no screen exists yet or assets are incomplete; calling
		// update() here also advances loading.
		if(getScreen() == null || !Assets.manager.update()){
			state = 2;
		}
		else{
			state = 1;
		}
		// Calls pause() on the screen rather than resume(), so a game in progress comes back
		// paused; music restarts only on the menu or end screen.
		if(getScreen() != null) getScreen().pause();
		if(getScreen() == menuScreen || getScreen() == endScreen){
			if(Cookie.music == 1 && music != null) music.play();
		}	
		shape.setProjectionMatrix(camera.combined);
		batch.setProjectionMatrix(camera.combined);
		stage.setViewport(viewport);
	}
	
	@Override
	public void dispose () {
		// Settings are saved before anything is released.
		Cookie.saveGame();
		if(getScreen() != null) getScreen().dispose();
		if(menuScreen != null){
			menuScreen = null;
		}
		if(gameScreen != null){
			gameScreen = null;
		}
		if(endScreen != null){
			endScreen = null;
		}

		Assets.dispose();
		batch.dispose();
		stage.clear();
		if(music != null){
			music.stop();
			music.dispose();
		}
				
		game = null;

		System.gc();
		// Ends the JVM, so nothing runs after dispose.
		System.exit(0);
	}
}
