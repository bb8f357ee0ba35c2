/*
 * Animated bird that flies toward a chosen point. setXY aims it and sets a speed covering one
 * thirtieth of the gap per frame. update moves it, steps a four-frame flap and bounces it back at
 * half speed when it passes a world edge, and draw renders the current frame. The four atlas
 * frames carry position and rotation.
 */
package labs.bagabaga.whyunoworkx02;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class Bird extends Sprite {
    /**
     * bx and by are the centre in world units, index is the frame shown, and time counts update
     * calls.
     */
    public int bx, by, halfWidth, halfHeight, index, time;
    private float angle;
    public float xSpeed, ySpeed;

    private Sprite [] bird_tex = new Sprite[4];
    
    private final int worldWidth = Cookie.WORLD_W;
    private final int worldHeight = Cookie.WORLD_H;

    private final float degreesPerRadian = 57.29578F;

    public Bird(TextureAtlas atlas){
    	bird_tex[0] = new Sprite(atlas.findRegion("pg0"));
    	bird_tex[1] = new Sprite(atlas.findRegion("pg1"));
    	bird_tex[2] = new Sprite(atlas.findRegion("pg2"));
    	bird_tex[3] = new Sprite(atlas.findRegion("pg3"));
    	
    	bx = Cookie.WORLD_W/2;
    	by = Cookie.WORLD_H/2;
    	halfWidth = bird_tex[0].getRegionWidth()/2;
    	halfHeight = bird_tex[0].getRegionHeight()/2;
    	//bird origin    	    	
    	bird_tex[0].setOrigin(halfWidth,halfHeight);
    	bird_tex[1].setOrigin(halfWidth,halfHeight);
    	bird_tex[2].setOrigin(halfWidth,halfHeight);
    	bird_tex[3].setOrigin(halfWidth,halfHeight);
    	
    	index = 0;
    	time = 0;
    	angle = 0;
    
    	bird_tex[0].setPosition(-(worldWidth/bird_tex[0].getWidth()/2),worldHeight/2-bird_tex[0].getHeight()/2);
    }

    public void update(){
    	time++;

    	// Over one 18-tick cycle index goes 0,1,2,3,2,3,2, rising every third tick; reaching 4
    	// snaps it back to 2.
    	if(time > 18){
    		time = 1;
    		index = 0;
    	}
    	
    	if(time % 3 == 0){
    		index++;
    	}
    
    	switch(index){
    	case 4:
    		index = 2;
    	break;
    	case 5:
    		index = 1;
    	break;
    	case 6:
    		index = 0;
    	break;
    	default:
    	break;
    	}
    	
    	// Handles one edge per frame: once the centre is more than half a frame outside, it is
    	// clamped there, the velocity is reversed and halved (xSpeed 12 becomes -6), and the bird
    	// turns 180 degrees.
    	if(bx < 0-halfWidth){
    		bx = 0-halfWidth;
    		xSpeed = xSpeed * -0.5f;
    		ySpeed = ySpeed * -0.5f;
    		angle += 180;
    	}else if(bx > worldWidth+halfWidth){
    		bx = worldWidth+halfWidth;
    		xSpeed = xSpeed * -0.5f;
    		ySpeed = ySpeed * -0.5f;
    		angle += 180;
    	}else if(by < 0-halfHeight){
    		by = 0-halfHeight;
    		xSpeed = xSpeed * -0.5f;
    		ySpeed = ySpeed * -0.5f;
    		angle += 180;
    	}else if(by > worldHeight+halfHeight){
    		by = worldHeight+halfHeight;
    		xSpeed = xSpeed * -0.5f;
    		ySpeed = ySpeed * -0.5f;
    		angle += 180;
    	}
    	
    	// bx is an int, so the sum is truncated: 100 + 0.9 stays 100, while 100 - 0.9 becomes 99.
    	bx += xSpeed;
    	by += ySpeed;

    	// Only the shown frame is positioned, which is enough because draw uses the same index.
    	bird_tex[index].setPosition(bx-halfWidth,by-halfHeight);
    	bird_tex[index].setRotation(angle);

    }
    
    public void draw(SpriteBatch batch){
       bird_tex[index].draw(batch);
    }
       
    public void setXY(float targetX,float targetY){
    	// atan2 measures from the +x axis, and subtracting 90 degrees makes a target straight
    	// above give 0. The speeds close the gap in 30 frames, so a target 300 units to the right
    	// gives xSpeed 10.
    	angle = (float)(Math.atan2(targetY-by, targetX-bx) * degreesPerRadian) - 90;
    	xSpeed = ((targetX-bx)/30);
    	ySpeed = ((targetY-by)/30);
    }
    
    /**
     * Debug marker: a blue dot of radius 10 at the bird's centre.
     */
    public void drawTests(ShapeRenderer shape){
    	shape.begin(ShapeRenderer.ShapeType.Filled);
    	shape.setColor(Color.BLUE);
    	shape.circle(bx, by, 10);
    	shape.end();
    }
    
}
