package labs.bagabaga.whyunoworkx02.desktop;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for Google Play Games services (sign-in, leaderboard, achievements), which the desktop
 * can't have. It signs a local player in and keeps the submitted scores and the unlocked
 * achievements in memory; showing them prints them to the log.
 */
public class PlayGames {
	private static final String TAG = "PlayGames";

	private boolean signedIn;
	private final List<Integer> scores = new ArrayList<Integer>();
	private final Set<String> achievements = new LinkedHashSet<String>();

	public void signIn() {
		signedIn = true;
		Gdx.app.log(TAG, "signed in as the local player");
	}

	public boolean isSignedIn() {
		return signedIn;
	}

	public void submitScore(int score) {
		scores.add(score);
	}

	public void unlockAchievement(String achievementId) {
		achievements.add(achievementId);
	}

	public void showLeaderboard() {
		List<Integer> board = new ArrayList<Integer>(scores);
		Collections.sort(board, Collections.reverseOrder());
		Gdx.app.log(TAG, "leaderboard: " + board);
	}

	public void showAchievements() {
		Gdx.app.log(TAG, "achievements unlocked: " + achievements);
	}
}
