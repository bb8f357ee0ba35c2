/*
 * Static global state shared across classes: world size, scores, music and sound flags, and cloud
 * x positions. It saves the best score and both flags as a local JSON array and loads them back.
 */
package labs.bagabaga.whyunoworkx02;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;

import java.util.ArrayList;

public class Cookie {
	/**
	 * WORLD_W and WORLD_H are 0 until Base.create sets them, so classes that copy them in field
	 * initializers, like Bird, must be built afterwards.
	 */
	public static int WORLD_W, WORLD_H, current_score, best_score, music, sounds;
    public static float c1x,c2x,c3x,px;
    private static ArrayList<Integer> save_data = new ArrayList<Integer>();
	
	public static void setCloudPos(){
	    c1x = WORLD_W*0.30f;
	    c2x = WORLD_W*0.80f;
	    c3x = WORLD_W*0.55f;
	    px = WORLD_W;
	}

	public static void saveGame(){
	    FileHandle save_file = Gdx.files.local("bin/data.json");
	    save_data.clear();
	    
	    // This order fixes the file layout (0 best score, 1 sounds, 2 music), and loadGame reads
	    // the same indices.
	    save_data.add(best_score);
	    save_data.add(sounds);
	    save_data.add(music);
	    
	    Json json_write = new Json();
	    String save_string = json_write.toJson(save_data);
	    save_file.writeString(save_string,false);
	}
	
	public static void loadGame(){
		if(Gdx.files.local("bin/data.json").exists()){
			FileHandle load_file = Gdx.files.local("bin/data.json");

			Json json_read = new Json();
			save_data = json_read.fromJson(ArrayList.class, load_file);
			
			best_score = save_data.get(0);
			sounds = save_data.get(1);
			music = save_data.get(2);
		}else{
			best_score = 0;
			sounds = 1;
			music = 1;
			
			saveGame();
		}

	}
}
