/*
 * Builds the whole end screen in the constructor: it raises Cookie.best_score, reports the score
 * and each reached milestone through game.ar when signed in, and adds two labels and a PLAY AGAIN
 * button to the stage it was given. render draws the backdrop with the given batch and then the
 * stage. After the button's first touch, render counts frames and hands over to game.game().
 * dispose takes the actors off the stage again, because the stage is passed in rather than created
 * here.
 */
package labs.bagabaga.whyunoworkx02;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

/**
 * End of a round: the round's score and the best score over the menu backdrop, and PLAY AGAIN.
 * When signed in, the score goes to the leaderboard and unlocks the milestones it reached.
 */
public class ScreenEnd implements Screen {
    
    /**
     * A round scoring at least MILESTONES[i] unlocks ACHIEVEMENTS[i].
     */
    private static final int[] MILESTONES = {10, 25, 50, 100};
    /**
     * Parallel to MILESTONES: the loop reads both arrays with the same index, so they must keep
     * the same length and order.
     */
    private static final String[] ACHIEVEMENTS = {"score_10", "score_25", "score_50", "score_100"};
    
    /**
     * World size, not window pixels; every position below is in these units.
     */
    private final int w = Cookie.WORLD_W, h = Cookie.WORLD_H;
    private final Sound button_mp3;
    private boolean touch1;
    /**
     * Counts the render calls made since the button was pressed.
     */
    private byte counter = 0;
    private Stage stage;
    private SpriteBatch batch;
    private Sprite back_tex;
    private Label label1, label2;
    private TextButton btn1;
    private Base game;
    
    public ScreenEnd(Base gm, SpriteBatch bh, Stage st) {
        button_mp3 = Assets.manager.get(Assets.button_mp3);
        game = gm;
        batch = bh;
        stage = st;
        
        // Base.dispose saves the raised best score.
        if(Cookie.current_score > Cookie.best_score) Cookie.best_score = Cookie.current_score;
        // Every milestone at or below the score is unlocked, not just the highest. A score of 30
        // unlocks score_10 and score_25, and a score of 9 unlocks nothing.
        if(game.ar.getSignedInGPGS()) {
            game.ar.submitScoreGPGS(Cookie.current_score);
            for(int i = 0; i < MILESTONES.length; i++) {
                if(Cookie.current_score >= MILESTONES[i]) game.ar.unlockAchievementGPGS(ACHIEVEMENTS[i]);
            }
        }
        
        TextureAtlas atlas = Assets.manager.get(Assets.textures);
        BitmapFont font = Assets.manager.get(Assets.font);
        back_tex = new Sprite(atlas.findRegion("bck"));
        back_tex.setSize(w, h);
        
        // The label already has its text's width here, so w/2 - width/2 puts its middle on the
        // centre line.
        label1 = new Label("SCORE " + Cookie.current_score, new Label.LabelStyle(font, Color.CYAN));
        label1.setPosition(w/2 - label1.getWidth()/2, h*0.65f);
        stage.addActor(label1);
        // Built after the best score is raised, so BEST is never lower than this round's SCORE.
        label2 = new Label("BEST " + Cookie.best_score, new Label.LabelStyle(font, Color.ORANGE));
        label2.setPosition(w/2 - label2.getWidth()/2, h*0.55f);
        stage.addActor(label2);
        
        // Adding the atlas regions to the skin makes "btn1" and "btn2" resolve as drawables; hover
        // and pressed share btn2.
        Skin skin = new Skin();
        skin.addRegions(atlas);
        TextButton.TextButtonStyle bStyle = new TextButton.TextButtonStyle();
        bStyle.up = skin.getDrawable("btn1");
        bStyle.over = skin.getDrawable("btn2");
        bStyle.down = skin.getDrawable("btn2");
        bStyle.font = font;
        btn1 = new TextButton("PLAY AGAIN", bStyle);
        // Subtracting half the height centres the button on 36% of the world height.
        btn1.setPosition(w/2 - btn1.getWidth()/2, h*0.36f - btn1.getHeight()/2);
        btn1.addListener(new InputListener() {

            // Only the first touch sets touch1 and plays the click, so later presses neither click
            // again nor restart the countdown. The return is true at this point, which keeps the
            // touch on the button.
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(!touch1) {
                    touch1 = true;
                    if(Cookie.sounds == 1) button_mp3.play();
                }
                return touch1;
            }
            
        });
        stage.addActor(btn1);
        // Without this the stage gets no touches and the button never fires.
        Gdx.input.setInputProcessor(stage);
    }
    
    @Override
    public void show() {
        // ScreenGame paused the menu music.
        if(Cookie.music == 1) game.music.play();
    }
    
    @Override
    public void render(float delta) {
        // The backdrop is drawn before the stage so the labels and button appear over it.
        batch.begin();
        back_tex.draw(batch);
        batch.end();
        stage.act();
        stage.draw();
        
        // As START on the menu, the new round starts from the seventh frame after the press.
        if(touch1) {
            // The press sets touch1, and the counter then reaches 7 on the seventh render that
            // follows, when the next round starts.
            counter++;
            if(counter >= 7) game.game();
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
        // The given batch and stage are left as they are, since this screen does not own them.
        // btn1.clear() also drops its listener.
        label1.remove();
        label2.remove();
        btn1.clear();
        btn1.remove();
    }
}
