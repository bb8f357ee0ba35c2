/*
 * Scene2D actor showing a four-frame effect centred on screen. setBonus loads frames "eff"+count+0
 * to 3, and update advances one frame every second tick, then holds the last frame and counts in
 * counter.
 */
package labs.bagabaga.whyunoworkx02;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Bonus extends Actor {
	private int index,time;
	public byte counter;

    private Sprite [] bonus_tex = new Sprite[4];
    
    public void setBonus(int count,TextureAtlas atlas){
    	for(int i=0;i<4;i++){
    		bonus_tex[i] = new Sprite(atlas.findRegion("eff"+count+i));
    		bonus_tex[i].setPosition(Cookie.WORLD_W/2-bonus_tex[i].getWidth()/2,Cookie.WORLD_H/2-bonus_tex[i].getHeight()/2);
    	}
 
    	counter = 0;
    	index = 0;
    	time = 0;
    }

    public void update(){
    	time++;    	
    	if(time % 2 == 0){
    		index++;
    	}    	
    
    	// Once frame 3 is shown, each later even-tick increment is undone here and counted, so
    	// counter rises by one every two ticks (first at tick 8) and, as a byte, wraps after 127.
    	if(index > 3){
    		index = 3;
    		counter++;
    	}
    	
    }
    
    public void draw(SpriteBatch batch){
       bonus_tex[index].draw(batch);
    }
    
}
