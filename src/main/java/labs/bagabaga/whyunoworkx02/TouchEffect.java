/*
 * Draws a ring that shrinks from radius 150 to 50 over five update calls. The ring is green when
 * started with which 0 and red for any other value. Callers call init, then update and render each
 * frame; a non-1 start works only while doInit is true, and it allows one later restart with 1
 * through canCancel.
 */
package labs.bagabaga.whyunoworkx02;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class TouchEffect {
    
    private final int[] sizes = {150, 125, 100, 75, 50};
    public boolean canCancel = false, onStage = false, doInit = true;
    private int counter = 0, who = 0;
    
    public void init (int which) {
        if(which == 1) {
            if(canCancel) {
                canCancel = false;
                onStage = true;
                who = which;
                counter = 0;
            }
        } else {
            if(doInit) {
                doInit = false;
                onStage = true;
                canCancel = true;
                who = which;
                counter = 0;
            }
        }
    }
    
    public void update() {
        if(onStage) {
            counter++;
            if(counter > 4) {
                onStage = false;
            }
        }
    }
    
    public void render(ShapeRenderer shape, float bX, float bY) {
        if(onStage) {
            shape.begin(ShapeRenderer.ShapeType.Line);
            if(who == 0) shape.setColor(Color.GREEN);
            else shape.setColor(Color.RED);
            // While onStage is true, counter is 0 to 4, because update clears onStage when counter
            // reaches 5.
            shape.circle(bX, bY, sizes[counter]);
            shape.end();
        }
    }
}
