/*
 * Draws and runs the main menu: a background, three clouds drifting right at slightly different
 * speeds, a plane drifting left, a centered bottom sprite, a blinking "more" sprite, and scene2d
 * buttons for start, sound, music, achievements and leaderboards. Button listeners only set flags
 * or call game.ar, and render reads those flags on a later frame to change Cookie settings, button
 * labels and music. Sprites are built by construct on the first render. dispose writes the cloud
 * and plane positions back to Cookie, and construct starts them from there, so the scene continues
 * where it left off.
 */
package labs.bagabaga.whyunoworkx02;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class ScreenMenu implements Screen {
    
    private final int w = Cookie.WORLD_W, h = Cookie.WORLD_H;
    /**
     * Step in world units per movement tick, from integer w/190 narrowed to a byte; if w were
     * 1900, the middle cloud would move 10 units and the other two 9 and 11.
     */
    private final byte speed = (byte) (w/190);
    private final Sound button_mp3;
    /**
     * touch1 to touch3 are set by the button listeners in construct and consumed in render;
     * bagaPress keeps the "more" sprite drawn and touchable until it is hit.
     */
    private boolean exit, touch1, touch2, touch3, bagaPress;
    /**
     * counter counts frames after START is pressed, constructed records whether construct has run,
     * and baga_counter drives the overlay blink.
     */
    private byte counter = 0, constructed = 0, baga_counter = 0;
    /**
     * Seconds gathered since the last movement step.
     */
    private float update_total;
    private Stage stage;
    private OrthographicCamera camera;
    
    //TEXTURES
    private Sprite back_tex, c1_tex, c2_tex, c3_tex,
            plane_tex, bird_tex, baga_btn, baga_over_tex;
    
    //BUTTONS
    private TextButton btn1, btn2, btn3;
    private Button btn_ladd, btn_ach;
    private SpriteBatch batch;
    
    //GAME
    private Base game;
    
    public ScreenMenu(Base gm, SpriteBatch bh, Stage st, OrthographicCamera cam) {
        button_mp3 = Assets.manager.get(Assets.button_mp3);
        game = gm;
        batch = bh;
        stage = st;
        camera = cam;
        // Routes touches to the stage so that the listeners added later in construct receive them.
        Gdx.input.setInputProcessor(stage);
    }
    
    @Override
    public void show() {
        exit = false;
        // Restarts menu music only when the stored setting is on, so coming back to the menu
        // respects the music toggle.
        if(Cookie.music == 1) game.music.play();
    }
    
    @Override
    public void render(float delta) {
        // Sprites and buttons are built on the first render call rather than in the constructor,
        // so that frame draws nothing. After it, constructed stays nonzero.
        if(constructed == 0) {
            construct();
            constructed++;
        }
        else {
            if(!exit) {
                update_total += delta;
                // Sprites move at most once per frame, and only after more than 0.04 s has
                // gathered; the remainder is dropped on reset, giving about 25 steps a second at
                // high frame rates.
                if(0.04f < update_total) {
                    update_total = 0;
                    if(!exit) {
                        c1_tex.setX(c1_tex.getX() + speed * 0.9f);
                        // A cloud that passes the right edge comes back one sprite width left of
                        // the screen.
                        if(c1_tex.getX() > w) c1_tex.setX(-c1_tex.getWidth());
                        c2_tex.setX(c2_tex.getX() + speed);
                        if(c2_tex.getX() > w) c2_tex.setX(-c2_tex.getWidth());
                        c3_tex.setX(c3_tex.getX() + speed * 1.1f);
                        if(c3_tex.getX() > w) c3_tex.setX(-c3_tex.getWidth());
                        
                        plane_tex.setX(plane_tex.getX() - speed);
                        // The plane re-enters at the right edge once it is two of its widths past
                        // the left edge.
                        if(plane_tex.getX() < -2*plane_tex.getWidth()) plane_tex.setX(w);
                    }
                }
                
                // Drawn back to front: background, clouds, plane, then the bottom sprite, so each
                // one covers those before it.
                batch.begin();
                back_tex.draw(batch);
                c1_tex.draw(batch);
                c2_tex.draw(batch);
                c3_tex.draw(batch);
                plane_tex.draw(batch);
                bird_tex.draw(batch);
                
                if(bagaPress) {
                    // The overlay is drawn while the counter is 1 to 9 and skipped on the frame it
                    // reaches 10 and resets, so it is off one frame in ten.
                    baga_counter++;
                    if(baga_counter < 10) {
                        baga_over_tex.draw(batch);
                    } else {
                        baga_counter = 0;
                    }
                    baga_btn.draw(batch);
                }

                batch.end();
                
                // The stage is drawn after batch.end because it runs its own begin and end.
                stage.act();
                stage.draw();
            }
            
            if(touch1) {
                counter++;
                // After START, counter goes 1 through 6 with no effect, and the seventh frame
                // calls game.game().
                if(counter >= 7) game.game();
            }
            if(touch2) {
                // Turning sound on plays the click here because this button's listener plays
                // nothing; turning it off stays silent.
                if(Cookie.sounds == 1) {
                    Cookie.sounds = 0;
                    btn2.setText("SOUND OFF");
                }
                else {
                    Cookie.sounds = 1;
                    btn2.setText("SOUND ON");
                    button_mp3.play();
                }
                // Clearing the flag makes each press toggle once; the listener can set it again on
                // the next touch.
                touch2 = false;
            }
            if(touch3) {
                // Pausing rather than stopping keeps the track's position for when music is
                // switched back on.
                if(Cookie.music == 1) {
                    Cookie.music = 0;
                    btn3.setText("MUSIC OFF");
                    game.music.pause();
                }
                else {
                    Cookie.music = 1;
                    btn3.setText("MUSIC ON");
                    game.music.play();
                }
                touch3 = false;
            }
        }
        
        // This runs even on the construct frame, right after bagaPress is first set.
        if(bagaPress) {
            if(Gdx.input.isTouched()) {
                Vector3 touch = new Vector3(0, 0, 0);
                // Screen coordinates are unprojected to world coordinates so they can be compared
                // with sprite positions.
                camera.unproject(touch.set(Gdx.input.getX(), Gdx.input.getY(), 0));
                // A touch counts when x is right of 30 units before the sprite's left edge and y
                // lies between 30 below its bottom and its top.
                if(touch.x > baga_btn.getX() - 30 &&
                        touch.y > baga_btn.getY() - 30 &&
                        touch.y < baga_btn.getY() + baga_btn.getHeight()) {
                    // Clearing the flag hides the sprite and overlay and ends these checks, so the
                    // popup call happens once per construct.
                    bagaPress = false;
                    
                    game.ar.popup(game.ar);
                }
            }
        }
        
    }
    
    @Override
    public void resize(int width, int height) {}
    
    @Override
    public void hide() {}
    
    @Override
    public void pause() {}
    
    @Override
    public void resume() {}
    
    @Override
    public void dispose() {
        // Saved so that the next construct, which reads these Cookie fields, starts the drifting
        // sprites where they are now.
        Cookie.c1x = c1_tex.getX();
        Cookie.c2x = c2_tex.getX();
        Cookie.c3x = c3_tex.getX();
        Cookie.px = plane_tex.getX();
        stage.clear();
        
        btn_ach.clear();
        btn1.clear();
        btn2.clear();
        btn3.clear();
        // These two textures were loaded straight from files in construct, unlike the atlas
        // regions, which come from Assets.manager.
        baga_btn.getTexture().dispose();
        baga_over_tex.getTexture().dispose();
    }
    
    /**
     * Called once from render, and it must run before any drawing, because render dereferences
     * every sprite it creates.
     */
    private void construct() {
        TextureAtlas atlas = Assets.manager.get(Assets.textures);
        
        //BACK
        TextureRegion region = atlas.findRegion("bck");
        back_tex = new Sprite(region);
        back_tex.setPosition(0, 0);
        back_tex.setSize(w, h);
        
        //CL0
        region = atlas.findRegion("cl0");
        c1_tex = new Sprite(region);
        c1_tex.setPosition(Cookie.c1x, h*0.65f);
        
        //CL1
        region = atlas.findRegion("cl1");
        c2_tex = new Sprite(region);
        c2_tex.setPosition(Cookie.c2x, h*0.51f);
        
        //CL2
        region = atlas.findRegion("cl2");
        c3_tex = new Sprite(region);
        c3_tex.setPosition(Cookie.c3x, h*0.38f);
        
        region = atlas.findRegion("backpg");
        bird_tex = new Sprite(region);
        // Centered horizontally and lowered by a twentieth of the height, so part of it sits below
        // the screen.
        bird_tex.setPosition(w/2 - bird_tex.getWidth()/2, -h/20);
        
        region = atlas.findRegion("plane");
        plane_tex = new Sprite(region);
        // The top of the plane sits 1.7 of its heights below the top edge.
        plane_tex.setPosition(Cookie.px, h - plane_tex.getHeight()*2.7f);
        
        Skin skin = new Skin();
        // The skin exposes the atlas regions as drawables looked up by region name.
        skin.addRegions(atlas);
        
        //BUTTON0
        TextButton.TextButtonStyle bStyle = new TextButton.TextButtonStyle();
        bStyle.up = skin.getDrawable("btn1");
        bStyle.over = skin.getDrawable("btn2");
        bStyle.down = skin.getDrawable("btn2");
        bStyle.font = Assets.manager.get(Assets.font);
        btn1 = new TextButton("START", bStyle);
        stage.addActor(btn1);
        // All three text buttons share one style and are centered at 38% of the width and at 36%,
        // 24% and 12% of the height.
        btn1.setPosition(w*0.38f - btn1.getWidth()/2, h*0.36f - btn1.getHeight()/2);
        btn1.addListener(new InputListener() {

            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first press counts: once touch1 is set, further presses are ignored and
                // the click plays only once.
                if(!touch1 && counter==0) {
                    touch1 = true;
                    if(Cookie.sounds == 1) button_mp3.play();
                }
                return touch1;
            }
            
        });
        
        //BUTTON1
        String btn_txt;
        if(Cookie.sounds == 1) btn_txt = "SOUND ON";
        else btn_txt = "SOUND OFF";
        btn2 = new TextButton(btn_txt, bStyle);
        stage.addActor(btn2);
        btn2.setPosition(w*0.38f - btn2.getWidth()/2, h*0.24f - btn2.getHeight()/2);
        btn2.addListener(new InputListener() {

            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(!touch2) {
                    touch2 = true;
                }
                return touch2;
            }
            
        });
        
        //BUTTON2
        if(Cookie.music == 1) btn_txt = "MUSIC ON";
        else btn_txt = "MUSIC OFF";
        btn3 = new TextButton(btn_txt, bStyle);
        stage.addActor(btn3);
        btn3.setPosition(w*0.38f - btn3.getWidth()/2, h*0.12f - btn3.getHeight()/2);
        btn3.addListener(new InputListener() {

            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(!touch3) {
                    touch3 = true;
                    if(Cookie.sounds == 1) button_mp3.play();
                }
                return touch3;
            }
            
        });
        
        //ACHIEVEMENTS BUTTON
        Button.ButtonStyle style = new TextButton.TextButtonStyle();
        style.up = skin.getDrawable("ach1");
        style.over = skin.getDrawable("ach2");
        style.down = skin.getDrawable("ach2");
        btn_ach = new Button(style);
        // Sits one fifth of its width in from the right edge, level with the music button; the
        // leaderboard button is stacked 1.15 of its heights above it.
        btn_ach.setPosition(w - 1.2f*btn_ach.getWidth(), btn3.getY());
        btn_ach.addListener(new InputListener() {

            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Calls getAchievementsGPGS on game.ar when getSignedInGPGS returns true,
                // otherwise loginGPGS.
                if(game.ar.getSignedInGPGS())
                    game.ar.getAchievementsGPGS();
                else game.ar.loginGPGS();
                return true;
            }
            
        });
        stage.addActor(btn_ach);
        
        //LEADERBOARDS BUTTON
        Button.ButtonStyle style1 = new TextButton.TextButtonStyle();
        style1.up = skin.getDrawable("ladd1");
        style1.over = skin.getDrawable("ladd2");
        style1.down = skin.getDrawable("ladd2");
        btn_ladd = new Button(style1);
        btn_ladd.setPosition(btn_ach.getX(), btn_ach.getY() + 1.15f*btn_ach.getHeight());
        btn_ladd.addListener(new InputListener() {

            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(game.ar.getSignedInGPGS())
                    game.ar.getLeaderboardGPGS();
                else game.ar.loginGPGS();
                return true;
            }
            
        });
        stage.addActor(btn_ladd);
        Gdx.input.setInputProcessor(stage);
        
        //MORE BUTTON
        baga_btn = new Sprite(new Texture(Gdx.files.internal("more_btn.png")));
        baga_btn.setPosition(Cookie.WORLD_W - 1.2f*baga_btn.getWidth(),
                Cookie.WORLD_H - 1.3f*baga_btn.getHeight());
        
        baga_over_tex = new Sprite(new Texture(Gdx.files.internal("more_overlay.png")));
        // The overlay is centered on the "more" sprite, so a larger overlay extends equally on
        // every side.
        baga_over_tex.setX(baga_btn.getX() + baga_btn.getWidth()/2 -
                baga_over_tex.getWidth()/2);
        baga_over_tex.setY(baga_btn.getY() + baga_btn.getHeight()/2 -
                baga_over_tex.getHeight()/2);
        
        baga_counter = 0;
        // Turns on drawing and hit testing of the "more" sprite in render.
        bagaPress = true;
    }
}
