/*
 * A walking figure that crosses the screen. init picks one of four looks, a random side to enter
 * from and a point on the opposite side, then sets integer per-frame speeds and a facing angle.
 * update moves it, steps a walk cycle through move_pattern and keeps a square hit box on its
 * centre. draw shows the current frame and, once tntHit is set, the tnt sprite on top. init can be
 * called again to reuse the object.
 */
package labs.bagabaga.whyunoworkx02;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;

import java.util.Random;

public class Person {

	public boolean tntHit;
	public float size, angle;
	public int xSpeed,ySpeed;
	public int px,py;
	private int boundSize,index;
	/**
	 * Walk cycle of frame numbers; update keeps index between 0 and 7 into it.
	 */
	private int[] move_pattern = {0,1,2,1,0,3,4,3};
	private int time;
	
	private Sprite[] person_tex = new Sprite[5];
	public Sprite tnt_tex;
	public Rectangle bounds;

	public Person(Random rand,int width,int height,TextureAtlas atlas){
		init(rand,width,height,atlas);
	}

	public void init(Random rand,int width,int height,TextureAtlas atlas){

		int tex_num;
		tex_num = rand.nextInt(4);		
		
		for(int i=0;i<5;i++){
			person_tex[i] = new Sprite(atlas.findRegion("e"+tex_num+i));
		}
		tnt_tex = new Sprite(atlas.findRegion("tnt"));
		
		size = person_tex[0].getWidth()/2;
		index = 0;
		time = 0;
		boundSize = (int)(size*1.3);

		int pos_side = rand.nextInt(4);
		int endPosX = 0,endPosY = 0;
		// Divides the whole path, so a crossing takes about 50 to 199 frames. Integer division
		// drops remainders: a 500-unit path over 120 gives 4 per frame, and any gap smaller than
		// speedDiv gives 0.
		int speedDiv = 50+rand.nextInt(150);

		// 0 enters at the bottom moving up, 1 at the right moving left, 2 at the top moving down,
		// and anything else at the left moving right.
		switch(pos_side){
        case 0:
                px=rand.nextInt(width);
                py=0;
                endPosX=rand.nextInt(width);
                endPosY=height;
        break;
        case 1:
                px=width;
                py=rand.nextInt(height);
                endPosX=0;
                endPosY=rand.nextInt(height);
        break;
        case 2:
                px=rand.nextInt(width);
                py=height;
                endPosX=rand.nextInt(width);
                endPosY=0;       
        break;
        default:
                px=0;
                py=rand.nextInt(height);
                endPosX=width;
                endPosY=rand.nextInt(height);
        break;}

		xSpeed = (endPosX-px)/speedDiv;
		ySpeed = (endPosY-py)/speedDiv;
		// With x passed first, atan2 measures from the +y axis; negating and converting to degrees
		// gives the sprite rotation, so walking straight up is 0 and straight right is -90.
		angle = (float) Math.atan2(endPosX-px, endPosY-py);
		angle = (float)(angle * -(180.0 / Math.PI));

		bounds = new Rectangle(px,py,size,size);
		tntHit = false;
		
		for(int i=0;i<5;i++){
			person_tex[i].setOrigin(size,size);
			person_tex[i].setRotation(angle);
		}
		person_tex[0].setPosition(-person_tex[0].getWidth(),-person_tex[0].getHeight());
	}

	public void update(){
		time++;
		// Time cycles 1 to 14 and index rises on even ticks, reaching 7 at tick 14 before both
		// reset.
		if(time > 14){
			time = 1;
			index = 0;
		}

		if(time % 2 == 0){
			index++;
		}

		px += xSpeed;
		py += ySpeed;

		tnt_tex.setPosition(px-tnt_tex.getWidth()/2,py-tnt_tex.getHeight()/2);
		person_tex[move_pattern[index]].setPosition(px-size,py-size);
		person_tex[move_pattern[index]].setRotation(angle);
		// The hit box side is 1.3 times half the frame width, centred on (px, py): size 40 gives
		// 52, starting at px - 26.
		bounds.set(px-boundSize/2,py-boundSize/2,boundSize,boundSize);
	}
   
    public void draw(SpriteBatch batch){
       person_tex[move_pattern[index]].draw(batch);
       if(tntHit){
    	   tnt_tex.draw(batch);
       }
    }
    
}
