package labs.bagabaga.whyunoworkx02.desktop;

import com.badlogic.gdx.Gdx;

/**
 * Stand-in for the video-ad network, which the desktop can't have: a requested ad is only logged.
 */
public class VideoAds {

	public void show() {
		Gdx.app.log("VideoAds", "video ad shown");
	}
}
