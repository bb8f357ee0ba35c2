/*
 * Runs the playing screen of a libGDX game in which a bird, moved by taps, drops TNT on seven
 * persons for points. render adds up frame time and calls update at most once per 0.04 s, so
 * movement, collisions, scoring and touch timing advance in fixed ticks while drawing happens
 * every frame. Two bytes drive the flow: state (1 waiting to start, 2 playing, 0 paused) and fire
 * (0 idle, 1 falling, 2 hit test). update polls held touches, and touchUp, registered as input
 * processor in the constructor, acts on each release. render and update use the sprites, persons,
 * map and labels that show builds, so show must run first.
 */
package labs.bagabaga.whyunoworkx02;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.ArrayList;
import java.util.Random;

/**
 * Extends InputAdapter so only touchUp is overridden; other input events keep the adapter's
 * defaults, and holding is polled in update instead.
 */
public class ScreenGame extends InputAdapter implements Screen {

    private Base game;
    private SpriteBatch batch;
    private Stage stage;
    private ShapeRenderer shape;
    private TextureAtlas atlas;

    /**
     * All positions are in these world units; touch points are unprojected through the camera into
     * the same space.
     */
    private final int w = Cookie.WORLD_W, h = Cookie.WORLD_H;

    private ArrayList<Person> prList;
    private Bird bird;
    private TouchEffect touchEffect;
    private Bonus bonus;

    /**
     * Four rows of four background tiles, filled by createMap and drawn by drawMap.
     */
    private Sprite[] tl0, tl1, tl2, tl3;
    private Sprite br0_tex, br1_tex, br2_tex, br3_tex, tnthit_tex, ammo_tex, plus_tex, plushit_tex, plusammo_tex,
    pause_tex, instruct_tex;

    private Random random;
    /**
     * personSize is the one size used for every person test; tntX and tntY are the TNT circle's
     * centre, tntSpdX and tntSpdY its per-tick velocity, and tntRadius shrinks by tntShrink each
     * frame.
     */
    private float personSize, tntX, tntY, tntSpdX, tntSpdY, tntSize, tntShrink, tntRadius;
    /**
     * Set on every falling tick; its centre is what the hit test compares with each person.
     */
    private Rectangle tnt;
    /**
     * tntAmmo drops by one per miss and the game ends when it reaches 0. which_combo selects the
     * bonus overlay: 1 after combo 5, 2 after combo 10, 3 after combo 20, 0 after a miss.
     */
    private byte state, tntAmmo, which_combo;
    /**
     * tntCount counts falling ticks, combo counts consecutive hits, and touch_counter counts the
     * ticks the current touch has been held.
     */
    private int tntCount, tntHits, combo, touch_counter, fire;
    /**
     * Seconds gathered since the last update tick.
     */
    private float update_total;

    private final BitmapFont font;
    private final Sound drop_sound, hit_sound, hit_arguing, bird_turn, combo_sef;
    private Music music;
    /**
     * bonusOS is true while a bonus animation shows; exit is set by a long hold while paused and
     * read in update; isTouched marks that touch_first has been recorded for the current press.
     */
    private Boolean bonusOS, exit, isTouched;
    /**
     * touch_first is where a press began and touch_second its latest held point; their distance
     * decides between dropping and cancelling.
     */
    private Vector3 touch, touch_first, touch_second;
    /**
     * Before startGame these hold the instruction text; afterwards label1 shows hits, label2 ammo,
     * and label3 and label4 the pause prompts.
     */
    private Label label1, label2, label3, label4;
    private OrthographicCamera camera;

    /**
     * Rise per tick of the floating bonus sprites and the plus sign's starting offset; with h =
     * 480 it is 4.
     */
    private final byte plus_hitSpeed;

    /**
     * Loads the font and sounds from the asset manager and stores the shared renderers and camera;
     * sprites and game objects wait for show.
     */
    public ScreenGame(Base base, SpriteBatch spriteBatch, Stage stageParam, ShapeRenderer shapeRenderer, OrthographicCamera cam) {

        // w is an int, so w / 20 truncates before widening. With w = 800 this gives tntSize 40 and
        // a per-frame shrink tntShrink of 0.4.
        tntSize = w / 20;
        tntShrink = tntSize / 100f;
        font = Assets.manager.get(Assets.font);
        drop_sound = Assets.manager.get(Assets.tnt_drop);
        hit_sound = Assets.manager.get(Assets.tnt_hit);
        hit_arguing = Assets.manager.get(Assets.hit_arguing);
        bird_turn = Assets.manager.get(Assets.bird_turn);
        combo_sef = Assets.manager.get(Assets.combo_sef);
        bonus = new Bonus();
        bonusOS = false;
        // Five TNT to start; tntAmmo is set here only, not in show.
        tntAmmo = 5;
        exit = false;
        isTouched = false;
        which_combo = 0;
        plus_hitSpeed = (byte) (h * 0.01);

        game = base;
        batch = spriteBatch;
        stage = stageParam;
        shape = shapeRenderer;
        camera = cam;

        // From here on releases reach touchUp, replacing whatever input processor was set before.
        Gdx.input.setInputProcessor(this);
    }

    /**
     * Builds every sprite from the atlas, the tile map, seven non-overlapping persons (as far as
     * one pass can) and the instruction labels, then enters state 1.
     */
    @Override
    public void show() {
        // One percent of w as a byte, e.g. 8 for w = 800; branches are pushed past the world edges
        // by this much.
        byte branch_border = (byte) (w * 0.01);
        atlas = Assets.manager.get(Assets.textures);
        TextureRegion region;

        //============================BRANCHES

        region = atlas.findRegion("branch0");
        br0_tex = new Sprite(region);
        br0_tex.setPosition(0 - branch_border, h * .02f);

        region = atlas.findRegion("branch1");
        br1_tex = new Sprite(region);
        br1_tex.setPosition(w - br1_tex.getWidth() + branch_border, h * .1f);

        region = atlas.findRegion("branch2");
        br2_tex = new Sprite(region);
        br2_tex.setPosition(w / 2 - br2_tex.getWidth() / 4f, -branch_border);

        region = atlas.findRegion("branch3");
        br3_tex = new Sprite(region);
        br3_tex.setPosition(w / 2 - br3_tex.getWidth() / 3f, h - br3_tex.getHeight() + branch_border);

        //============================HUD AND OVERLAYS

        region = atlas.findRegion("tntHit");
        tnthit_tex = new Sprite(region);
        // Hit icon sits at the top-left, inset 2% of w from the left and from the top.
        tnthit_tex.setPosition(w * .02f, h - (tnthit_tex.getHeight() + w * .02f));

        // A second sprite on the same region floats as the combo-5 bonus without moving the HUD
        // icon.
        plushit_tex = new Sprite(region);
        plushit_tex.setPosition(w / 2, h / 2);

        region = atlas.findRegion("tntAmmo");
        ammo_tex = new Sprite(region);
        // Ammo icon goes below the hit icon, separated by a gap equal to the hit icon's left
        // inset.
        ammo_tex.setPosition(tnthit_tex.getX(), tnthit_tex.getY() - (ammo_tex.getHeight() + tnthit_tex.getX()));

        plusammo_tex = new Sprite(region);
        plusammo_tex.setPosition(w / 2, h / 2);

        region = atlas.findRegion("plus");
        plus_tex = new Sprite(region);

        region = atlas.findRegion("overlay");
        pause_tex = new Sprite(region);
        pause_tex.setPosition(branch_border, branch_border);
        // The overlay covers the whole world minus branch_border on each side.
        pause_tex.setSize(w - branch_border * 2, h - branch_border * 2);

        region = atlas.findRegion("tutpgn");
        instruct_tex = new Sprite(region);
        instruct_tex.setPosition(w * .98f - instruct_tex.getWidth(), -h * .005f);

        //============================OTHERS
        touch = new Vector3(0, 0, 0);

        bird = new Bird(atlas);
        touchEffect = new TouchEffect();
        random = new Random();

        combo = 0;
        tntHits = 0;


        update_total = 0f;
        // State 1 shows the overlay and instructions until the first touch.
        state = 1;

        // createMap needs atlas and random, both set above.
        createMap();
        tnt = new Rectangle(0, 0, 5, 5);
        // Replaced by w / 45 each time a drop starts in touchUp.
        tntRadius = w << 5;
        touch_first = new Vector3();
        touch_second = new Vector3();

        int ps;
        //============================PERSON
        prList = new ArrayList<Person>();
        for (ps = 0; ps < 7; ps++) {
            // Each person gets the shared random source and world size.
            prList.add(new Person(random, w, h, atlas));
        }

        // personSize comes from the first person only, so the overlap and edge tests treat every
        // person as this size.
        personSize = prList.get(0).size;

        // re-spawn persons that start overlapping another one
        for (ps = 0; ps < 7; ps++) {
            // Two persons overlap when both axis distances are under personSize. A re-spawned person
            // is not tested again against partners already passed, so a starting overlap can remain.
            for (int ps2 = 0; ps2 < 7; ps2++) {
                if (ps == ps2) continue;

                int ax = prList.get(ps).px, ay = prList.get(ps).py,
                        cx = prList.get(ps2).px, cy = prList.get(ps2).py;
                int dx = ax - cx, dy = ay - cy;

                if (dx < 0) dx = cx - ax;
                if (dy < 0) dy = cy - ay;

                if (dx < personSize) if (dy < personSize) {
                    prList.get(ps).init(random, w, h, atlas);
                }
            }
        }

        float fontScale = 0.9f;
        //=======LABEL
        Label.LabelStyle style5 = new Label.LabelStyle(font, Color.WHITE);
        label3 = new Label("TOUCH TO MOVE, HOLD AND", style5);
        label3.setFontScale(fontScale);
        label3.pack();
        label3.setPosition(w / 2 - label3.getWidth() / 2, h * 0.7f);
        stage.addActor(label3);

        label4 = new Label("RELEASE FOR BOMBING, SWIPE", style5);
        label4.setFontScale(0.9f * fontScale);
        label4.pack();
        label4.setPosition(w / 2 - label4.getWidth() / 2, h * 0.6f);
        stage.addActor(label4);

        label1 = new Label("AND RELEASE TO CANCEL", style5);
        label1.setFontScale(fontScale);
        label1.pack();
        label1.setPosition(w / 2 - label1.getWidth() / 2, h * 0.5f);
        stage.addActor(label1);


        Label.LabelStyle style6 = new Label.LabelStyle(font, Color.RED);
        label2 = new Label("TOUCH TO START", style6);
        stage.addActor(label2);
        // Unlike the other labels this one is not packed or scaled; it is centred with its width
        // as created.
        label2.setPosition(w / 2 - label2.getWidth() / 2, h * .05f);

        stage.act();


        // The game's shared music is paused and this screen loops its own track instead.
        if (Cookie.music == 1) {
            game.music.pause();
            music = Gdx.audio.newMusic(Gdx.files.internal("music/ambient.mp3"));
            music.setLooping(true);
            music.play();
        }
    }

    /**
     * One fixed tick. While playing it moves persons and settles overlaps, steps the TNT through
     * its fire states, animates the bonus, ends the game at zero ammo and tracks the held touch.
     * Otherwise a touch starts the game from state 1, or while paused counts hold ticks for
     * touchUp.
     */
    private void update() {

        if (state >= 2) {


            //=========================PERSON
            for (int ps = 0; ps < 7; ps++) {
                prList.get(ps).update();

                // ax and ay are read after Person.update, so bounds and overlap tests use this
                // tick's position.
                int ax = prList.get(ps).px, ay = prList.get(ps).py;

                // A person is re-spawned once it is more than 2 * personSize past the left or bottom,
                // or past w or h on the right or top.
                if (ax < 0f - personSize * 2) {
                    prList.get(ps).init(random, w, h, atlas);
                } else if (ax > w) {

                    prList.get(ps).init(random, w, h, atlas);
                } else if (ay < 0f - personSize * 2) {

                    prList.get(ps).init(random, w, h, atlas);
                } else if (ay > h) {

                    prList.get(ps).init(random, w, h, atlas);
                }


                for (int ps2 = 0; ps2 < 7; ps2++) {
                    if (ps == ps2) continue;

                    int cx = prList.get(ps2).px, cy = prList.get(ps2).py;
                    int dx = ax - cx, dy = ay - cy;

                    if (dx < 0) dx = cx - ax;
                    if (dy < 0) dy = cy - ay;

                    if (dx < personSize) if (dy < personSize) {
                        // Within personSize / 2 of an edge, the partner is re-spawned instead of
                        // bouncing ps.
                        if (ax < personSize / 2f || ay < personSize / 2f || ax > w - personSize / 2f || ay > h - personSize / 2f) {
                            prList.get(ps2).init(random, w, h, atlas);

                        } else {

                            // The bounce reverses both speeds and steps two ticks' worth along the
                            // new direction, moving the person back the way it came; angle gets
                            // 180 added alongside.
                            prList.get(ps).xSpeed *= -1;
                            prList.get(ps).ySpeed *= -1;
                            prList.get(ps).px += prList.get(ps).xSpeed * 2;
                            prList.get(ps).py += prList.get(ps).ySpeed * 2;
                            prList.get(ps).angle += 180f;


                        }
                        // Ends the inner loop, so a person settles at most one overlap per tick.
                        ps2 = 7;
                    }
                }
            }
            //=====================BIRD & TNT
            bird.update();

            switch (fire) {
                case 0:
                    // An idle TNT is parked just off the bottom-left corner with no speed.
                    tntX = -tntSize;
                    tntY = -tntSize;
                    tntSpdX = 0f;
                    tntSpdY = 0f;
                    break;
                case 1:

                    // tntCount runs from 0 to 10 over ten ticks; on the eleventh it exceeds 9 and
                    // fire becomes 2, and the TNT still moves that tick, so it moves eleven times
                    // before the hit test.
                    if (tntCount > 9) {
                        fire = 2;
                    } else {
                        tntCount++;
                    }

                    tntX += tntSpdX;
                    tntY += tntSpdY;

                    tnt.set(tntX, tntY, tntSize, tntSize);
                    break;
                case 2:

                    // Persons 0 to 6 are tested in order. The first one within hitRange = 1.2 *
                    // personSize on both axes scores, and ps = 8 stops the search. Reaching ps == 7
                    // means nothing was hit: the combo ends and one TNT is spent. A hit never
                    // spends ammo.
                    for (int ps = 0, hitRange = (int) (personSize * 1.2); ps < 8; ps++) {
                        // Repeated on each pass, but it only readies the counter and the drop
                        // sound for the next throw.
                        tntCount = 0;

                        drop_sound.stop();
                        if (ps == 7) {

                            which_combo = 0;
                            combo = 0;
                            fire = 0;
                            tntAmmo--;
                            // After startGame label2 is the ammo counter.
                            label2.setText("" + tntAmmo);
                            stage.act();
                        } else {

                            int personX = prList.get(ps).px;
                            int personY = prList.get(ps).py;
                            float tntCenterX = tnt.getX() + tnt.getWidth() / 2;
                            float tntCenterY = tnt.getY() + tnt.getHeight() / 2;

                            float dx = personX - tntCenterX;
                            float dy = personY - tntCenterY;

                            if (dx < 0) dx = tntCenterX - personX;
                            if (dy < 0) dy = tntCenterY - personY;

                            if (dx < hitRange) if (dy < hitRange) {
                                if (Cookie.sounds == 1) {
                                    hit_sound.play();
                                    hit_arguing.play();
                                }
                                if (!prList.get(ps).tntHit) prList.get(ps).tntHit = true;

                                fire = 0;
                                combo++;

                                // Example: five straight hits score 1 + 1 + 1 + 1 + 2 = 6; from
                                // the twentieth hit on each scores 2.
                                if (combo < 20 && combo != 5) tntHits += 1;
                                else tntHits += 2;
                                label1.setText("" + tntHits);
                                stage.act();


                                // Only the exact combo values 5, 10 and 20 start a bonus; other
                                // values score without one.
                                switch (combo) {
                                    case 5:
                                        which_combo = 1;
                                        bonus.setBonus(0, atlas);
                                        if (Cookie.sounds == 1) combo_sef.play();
                                        bonusOS = true;

                                        stage.act();

                                        // The bonus sprite is centred in the world, and the plus
                                        // sign sits 1.1 of its own widths to the left, raised by
                                        // plus_hitSpeed.
                                        plushit_tex.setPosition(w / 2 - plushit_tex.getWidth() / 2,
                                                h / 2 - plushit_tex.getHeight() / 2);
                                        plus_tex.setPosition(plushit_tex.getX() - plus_tex.getWidth() * 1.1f,
                                                plushit_tex.getY() + plus_hitSpeed);
                                        break;
                                    case 10:
                                        which_combo = 2;

                                        bonus.setBonus(1, atlas);
                                        if (Cookie.sounds == 1) combo_sef.play();
                                        bonusOS = true;
                                        // The combo-10 bonus returns one TNT.
                                        tntAmmo++;
                                        label2.setText("" + tntAmmo);

                                        plusammo_tex.setPosition(w / 2 - plusammo_tex.getWidth() / 2,
                                                h / 2 - plusammo_tex.getHeight() / 2);
                                        plus_tex.setPosition(plusammo_tex.getX() - plus_tex.getWidth() * 1.1f,
                                                plusammo_tex.getY() + plus_hitSpeed);
                                        break;
                                    case 20:
                                        // render has no overlay sprite for which_combo 3, so only
                                        // bonus.draw shows this bonus.
                                        which_combo = 3;

                                        bonus.setBonus(2, atlas);
                                        if (Cookie.sounds == 1) combo_sef.play();
                                        bonusOS = true;
                                        break;
                                    default:
                                        break;
                                }

                                ps = 8;   //STOP Searching
                            }

                        }
                    }

                    break;
                default:
                    break;
            }

            //============================BONUS
            if (bonusOS) {
                bonus.update();

                // Only the sprites for which_combo 1 and 2 rise, plus_hitSpeed units each tick.
                switch (which_combo) {
                    case 1:
                        plushit_tex.setY(plushit_tex.getY() + plus_hitSpeed);
                        plus_tex.setY(plus_tex.getY() + plus_hitSpeed);
                        break;
                    case 2:
                        plusammo_tex.setY(plusammo_tex.getY() + plus_hitSpeed);
                        plus_tex.setY(plus_tex.getY() + plus_hitSpeed);
                        break;
                    default:
                        break;
                }

                // Once the bonus counter passes 12 the animation is cleared and no longer updated
                // or drawn.
                if (bonus.counter > 12) {
                    bonus.clear();
                    bonusOS = false;
                }
            }

            //=============================END
            if (tntAmmo == 0) {
                // The final score passes to Cookie before game.end switches away.
                Cookie.current_score = tntHits;
                game.end();
            }

            //=============================TOUCH
            touchEffect.update();

            // Holding is counted in ticks, so five ticks means at least 0.2 s.
            if (Gdx.input.isTouched()) {
                touch_counter++;

                // touch_first is taken only on the first tick of a press; touchUp clears isTouched
                // for the next one.
                if (!isTouched) {
                    isTouched = true;
                    camera.unproject(touch_first.set(Gdx.input.getX(), Gdx.input.getY(), 0));
                }
                camera.unproject(touch_second.set(Gdx.input.getX(), Gdx.input.getY(), 0));

                if (touchEffect.canCancel) {
                    float dx = touch_second.x - touch_first.x;
                    if (dx < 0) dx *= -1f;
                    float dy = touch_second.y - touch_first.y;
                    if (dy < 0) dy *= -1f;
                    // w / 4 is integer division, e.g. 200 for w = 800; a drag that far on either
                    // axis switches the effect to cancel mode.
                    if (dx > w / 4 || dy > w / 4) {
                        touchEffect.init(1);
                    }

                }
                // Once a hold passes five ticks with no TNT in flight, the effect is started in
                // mode 0, again on every later held tick.
                if (touch_counter > 5 && fire == 0) {
                    touchEffect.init(0);
                }
            }


        } else {
            if (Gdx.input.isTouched()) {
                if (state == 1) {
                    startGame();
                } else {
                    // While paused this counts how long the touch is held; touchUp turns a long
                    // hold into exit.
                    touch_counter++;

                }
            }


            // exit is only set during pause, so leaving for the menu happens from here.
            if (exit) game.menu();

        }
    }

    @Override
    public void render(float delta) {

        // update_total is reset to 0 rather than reduced, so leftover time is dropped. At 60 fps
        // (delta about 0.0167) it reaches 0.05 on the third frame, so update runs every third
        // frame, 20 ticks a second.
        update_total += delta;

        if (0.04f < update_total) {
            update_total = 0f;
            update();
        }

        // Tiles and persons are drawn first, under everything else.
        batch.begin();

        drawMap();

        //Draw Person
        for (int ps = 0; ps < 7; ps++) {
            prList.get(ps).draw(batch);
        }

        // The batch is ended before the ShapeRenderer begins, since the two cannot draw at the
        // same time.
        batch.end();

        //============ Draw TNT
        if (fire != 0) {
            shape.begin(ShapeRenderer.ShapeType.Filled);
            shape.setColor(Color.WHITE);
            // The radius shrinks per rendered frame, not per tick, so its rate follows the frame
            // rate. For example, with w = 800 it starts at w / 45 = 17 and, with tntShrink 0.4,
            // reaches 0 after about 43 frames.
            tntRadius -= tntShrink;
            shape.circle(tntX, tntY, tntRadius);
            shape.end();
        }

        // The touch effect is drawn around the bird's current position.
        touchEffect.render(shape, bird.bx, bird.by);

        //======Draw Bird and Branches

        batch.begin();

        br0_tex.draw(batch);
        br1_tex.draw(batch);
        br2_tex.draw(batch);
        br3_tex.draw(batch);

        bird.draw(batch);

        tnthit_tex.draw(batch);
        ammo_tex.draw(batch);

        batch.end();
        // The stage draws the HUD labels above the icons.
        stage.draw();

        // Bonus overlays draw above the HUD.
        if (bonusOS) {

            batch.begin();

            switch (which_combo) {
                case 1:
                    plus_tex.draw(batch);
                    plushit_tex.draw(batch);
                    break;
                case 2:
                    plus_tex.draw(batch);
                    plusammo_tex.draw(batch);
                    break;
                default:
                    break;
            }

            bonus.draw(batch);
            batch.end();
        }

        // Pause and start overlays cover everything, and the stage is drawn again so its prompt
        // labels sit above them.
        switch (state) {
            case 0:

                batch.begin();
                pause_tex.draw(batch);
                batch.end();
                stage.draw();
                break;

            case 1:

                batch.begin();

                pause_tex.draw(batch);
                pause_tex.draw(batch);

                instruct_tex.draw(batch);

                batch.end();
                stage.act();
                stage.draw();
                break;

            default:
                break;
        }
    }

    @Override
    public void resize(int width, int height) {
    }

    /**
     * Acts on each release by state. Paused: a long hold exits, a short one resumes. Playing: a
     * tap under five ticks moves the bird, and a longer hold with no TNT in flight drops one
     * unless the finger moved w / 4 or more. Returns true only for a bird move or a release while
     * fire is 0.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {

        boolean consumed = false;
        // Resets the touch effect so the next hold can start fresh and cannot cancel straight
        // away.
        touchEffect.doInit = true;
        touchEffect.canCancel = false;
        camera.unproject(touch.set(screenX, screenY, 0));

        switch (state) {
            case 0:
                // A pause hold of more than seven ticks means exit; anything shorter resumes.
                if (touch_counter > 7) exit = true;
                else resume();
                touch_counter = 0;
                isTouched = false;
                break;
            case 2:

                if (touch_counter < 5) {
                    bird.setXY(touch.x, touch.y);
                    touch_counter = 0;
                    if (Cookie.sounds == 1) {
                        // Stopping first restarts the turn sound instead of layering it.
                        bird_turn.stop();
                        bird_turn.play();
                    }
                    isTouched = false;
                    consumed = true;
                    break;
                } else {
                    if (fire == 0) {
                        float dx = touch_second.x - touch_first.x;
                        if (dx < 0) dx *= -1f;

                        float dy = touch_second.y - touch_first.y;
                        if (dy < 0) dy *= -1f;

                        // Release within w / 4 of the press on both axes drops the TNT; a wider
                        // drag cancels, matching the cancel mode set in update.
                        if (dx < w / 4) if (dy < w / 4) {
                            fire = 1;
                            tntRadius = w / 45;
                            tntX = bird.bx;
                            tntY = bird.by;
                            // The TNT keeps 30% of the bird's velocity; with a bird speed of 10 it
                            // drifts 3 units per tick, 33 units over its eleven falling ticks.
                            tntSpdX = bird.xSpeed * 0.3f;
                            tntSpdY = bird.ySpeed * 0.3f;
                            touch_counter = 0;

                            if (Cookie.sounds == 1) drop_sound.play();
                            isTouched = false;
                            consumed = true;
                            break;
                        }
                        isTouched = false;
                        touch_counter = 0;
                        consumed = true;
                        break;
                    }
                    // A TNT already in flight: the release only resets the touch tracking.
                    touch_counter = 0;
                    isTouched = false;
                    break;
                }
            default:
                touch_counter = 0;
                isTouched = false;
                break;
        }
        return consumed;
    }

    /**
     * Swaps the instruction labels for the HUD and pause labels and enters play. The old label
     * objects get empty text and are cleared but stay on the stage.
     */
    public void startGame() {

        float border = w * 0.02f;

        label1.setText("");
        label2.setText("");
        label3.setText("");
        label4.setText("");
        label1.clear();
        label2.clear();
        label3.clear();
        label4.clear();


        Label.LabelStyle style1 = new Label.LabelStyle(font, Color.CYAN);
        label1 = new Label("" + tntHits, style1);
        label1.setPosition(tnthit_tex.getX() + tnthit_tex.getWidth() + border,
                tnthit_tex.getY() + (tnthit_tex.getHeight() / 2) - (label1.getHeight() / 2));
        stage.addActor(label1);

        Label.LabelStyle style2 = new Label.LabelStyle(font, Color.RED);
        label2 = new Label("" + tntAmmo, style2);
        label2.setPosition(ammo_tex.getX() + ammo_tex.getWidth() + border,
                ammo_tex.getY() + (ammo_tex.getHeight() / 2) - (label2.getHeight() / 2));
        stage.addActor(label2);

        Label.LabelStyle style3 = new Label.LabelStyle(font, Color.ORANGE);
        label3 = new Label("TOUCH TO RESUME", style3);
        label3.setPosition(w / 2 - label3.getWidth() / 2, h * .55f - label3.getHeight() / 2);
        stage.addActor(label3);

        Label.LabelStyle style4 = new Label.LabelStyle(font, Color.PINK);
        label4 = new Label("OR HOLD TO EXIT", style4);
        label4.setPosition(w / 2 - label4.getWidth() / 2, h * .45f - label4.getHeight() / 2);
        stage.addActor(label4);

        // The pause prompts stay hidden until pause shows them.
        label3.setVisible(false);
        label4.setVisible(false);

        state = 2;

    }

    /**
     * Called by the platform; only the playing state becomes paused, so state 1 stays as it is.
     * All sounds stop, and touch_counter restarts so a pause hold is counted from zero.
     */
    @Override
    public void pause() {

        if (state == 2) {
            state = 0;
            label3.setVisible(true);
            label4.setVisible(true);
        }

        touch_counter = 0;

        if (Cookie.music == 1) music.pause();
        drop_sound.stop();
        hit_sound.stop();
        hit_arguing.stop();
        bird_turn.stop();
        combo_sef.stop();
    }

    @Override
    public void resume() {
        // Called by the platform and by a short tap while paused; only state 0 returns to play.
        if (state == 0) {
            state = 2;
            label3.setVisible(false);
            label4.setVisible(false);
        }
        if (Cookie.music == 1) {
            music.play();
        }
    }

    @Override
    public void hide() {

    }

    /**
     * Stops this screen's music and sounds and removes its labels and every other actor from the
     * shared stage.
     */
    @Override
    public void dispose() {
        state = 0;
        if (music != null) {
            music.stop();
            music.dispose();
        }
        if (drop_sound != null) drop_sound.stop();
        if (hit_sound != null) hit_sound.stop();
        if (hit_arguing != null) hit_arguing.stop();
        if (combo_sef != null) combo_sef.stop();
        bird_turn.stop();

        label1.clear();
        label1.remove();
        label2.clear();
        label2.remove();
        label3.clear();
        label3.remove();
        label4.clear();
        label4.remove();
        stage.clear();
    }

    /**
     * Draws the tiles row by row from the bottom; it must run between batch.begin and batch.end.
     */
    private void drawMap() {
        int i;
        for (i = 0; i < 4; i++) {
            tl0[i].draw(batch);
        }
        for (i = 0; i < 4; i++) {
            tl1[i].draw(batch);
        }
        for (i = 0; i < 4; i++) {
            tl2[i].draw(batch);
        }
        for (i = 0; i < 4; i++) {
            tl3[i].draw(batch);
        }

    }

    /**
     * Fills four rows of four tiles, each picked evenly from t0, t1 and t2 and spaced by t0's
     * size. Example: if t0 is 64 by 64, column 2 of row 1 sits at (128, 64).
     */
    private void createMap() {
        int i = 0, j = 0, index;
        Sprite tx;
        float tw = atlas.findRegion("t0").getRegionWidth(), th = atlas.findRegion("t0").getRegionHeight();

        tl0 = new Sprite[4];
        for (; i < 4; i++) {
            index = random.nextInt(3);
            switch (index) {
                case 0:
                    tx = new Sprite(atlas.findRegion("t0"));
                    break;
                case 1:
                    tx = new Sprite(atlas.findRegion("t1"));
                    break;
                default:
                    tx = new Sprite(atlas.findRegion("t2"));
                    break;
            }
            tx.setPosition(i * tw, j * th);
            tl0[i] = tx;
        }
        i = 0;
        j++;

        tl1 = new Sprite[4];
        for (; i < 4; i++) {
            index = random.nextInt(3);
            switch (index) {
                case 0:
                    tx = new Sprite(atlas.findRegion("t0"));
                    break;
                case 1:
                    tx = new Sprite(atlas.findRegion("t1"));
                    break;
                default:
                    tx = new Sprite(atlas.findRegion("t2"));
                    break;
            }
            tx.setPosition(i * tw, j * th);
            tl1[i] = tx;
        }
        i = 0;
        j++;

        tl2 = new Sprite[4];
        for (; i < 4; i++) {
            index = random.nextInt(3);
            switch (index) {
                case 0:
                    tx = new Sprite(atlas.findRegion("t0"));
                    break;
                case 1:
                    tx = new Sprite(atlas.findRegion("t1"));
                    break;
                default:
                    tx = new Sprite(atlas.findRegion("t2"));
                    break;
            }
            tx.setPosition(i * tw, j * th);
            tl2[i] = tx;
        }
        i = 0;
        j++;

        tl3 = new Sprite[4];
        for (; i < 4; i++) {
            index = random.nextInt(3);
            switch (index) {
                case 0:
                    tx = new Sprite(atlas.findRegion("t0"));
                    break;
                case 1:
                    tx = new Sprite(atlas.findRegion("t1"));
                    break;
                default:
                    tx = new Sprite(atlas.findRegion("t2"));
                    break;
            }
            tx.setPosition(i * tw, j * th);
            tl3[i] = tx;
        }

    }
}
