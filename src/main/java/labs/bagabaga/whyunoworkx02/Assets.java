/*
 * Keeps one shared AssetManager and descriptors for the font, the texture atlas and six sounds.
 * load() only queues them, so the caller must keep calling manager.update() until it returns true
 * before fetching any of them.
 */
package labs.bagabaga.whyunoworkx02;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class Assets {

    /**
     * Static, so every class reads loaded assets from this single manager, and disposing it frees
     * all of them together.
     */
    public static final AssetManager manager = new AssetManager();

    public static final AssetDescriptor<BitmapFont> font = new AssetDescriptor<BitmapFont>("font.fnt", BitmapFont.class);
    public static final AssetDescriptor<TextureAtlas> textures = new AssetDescriptor<TextureAtlas>("textures.atlas", TextureAtlas.class);

    public static final AssetDescriptor<Sound> tnt_drop = new AssetDescriptor<Sound>("sounds/tntDrop.mp3", Sound.class);
    public static final AssetDescriptor<Sound> bird_turn = new AssetDescriptor<Sound>("sounds/birdRadio.mp3", Sound.class);
    public static final AssetDescriptor<Sound> tnt_hit = new AssetDescriptor<Sound>("sounds/tntHit.mp3", Sound.class);
    public static final AssetDescriptor<Sound> hit_arguing = new AssetDescriptor<Sound>("sounds/hitArguing.mp3", Sound.class);
    public static final AssetDescriptor<Sound> combo_sef = new AssetDescriptor<Sound>("sounds/bonus.mp3", Sound.class);
    public static final AssetDescriptor<Sound> button_mp3 = new AssetDescriptor<Sound>("sounds/button.mp3", Sound.class);


	
    /**
     * Queuing starts nothing by itself; Base's loading state drives completion by calling update()
     * each frame.
     */
    public static void load(){
        manager.load(font);
        manager.load(textures);

        manager.load(bird_turn);
        manager.load(tnt_drop);
        manager.load(tnt_hit);
        manager.load(hit_arguing);
        manager.load(combo_sef);
        manager.load(button_mp3);
    }
	
    /**
     * Afterwards the manager and its assets are unusable; Base calls this only while shutting
     * down.
     */
    public static void dispose(){
        manager.dispose();
    }
}
