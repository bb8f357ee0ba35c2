package labs.bagabaga.whyunoworkx02.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import java.awt.EventQueue;
import javax.swing.JOptionPane;

import labs.bagabaga.whyunoworkx02.ActionResolver;
import labs.bagabaga.whyunoworkx02.Base;

/**
 * Desktop backend: opens the window and supplies the platform hooks. Play Games and the video ads
 * go to the stand-ins in stubs/.
 */
public class DesktopLauncher implements ActionResolver {
	private final PlayGames playGames = new PlayGames();
	private final VideoAds videoAds = new VideoAds();

	public static void main (String[] arg) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Why U No Work");
		// The world's 800x1280 shape; not resizable, as the screens unproject through the camera.
		config.setWindowedMode(450, 720);
		config.setResizable(false);
		new Lwjgl3Application(new Base(new DesktopLauncher()), config);
	}

	@Override
	public void popup(final ActionResolver actionResolver) {
		// Shown on the AWT thread so the game keeps rendering; closing the dialog does nothing.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				String[] options = {"More games", "Rate"};
				int choice = JOptionPane.showOptionDialog(null, "Enjoying Why U No Work?", "More",
						JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, options[0]);
				if(choice == 0) actionResolver.moreGames();
				else if(choice == 1) actionResolver.rateGame();
			}
		});
	}

	@Override
	public void loginGPGS() {
		playGames.signIn();
	}

	@Override
	public boolean getSignedInGPGS() {
		return playGames.isSignedIn();
	}

	@Override
	public void submitScoreGPGS(int score) {
		playGames.submitScore(score);
	}

	@Override
	public void unlockAchievementGPGS(String achievementId) {
		playGames.unlockAchievement(achievementId);
	}

	@Override
	public void getLeaderboardGPGS() {
		playGames.showLeaderboard();
	}

	@Override
	public void getAchievementsGPGS() {
		playGames.showAchievements();
	}

	@Override
	public void moreGames() {
		openStore("https://play.google.com/store/apps/developer?id=BagaBaga+Labs");
	}

	@Override
	public void rateGame() {
		openStore("https://play.google.com/store/apps/details?id=labs.bagabaga.whyunoworkx02");
	}

	@Override
	public void showVideoAds() {
		videoAds.show();
	}

	private void openStore(String url) {
		Gdx.app.log("Store", "opening " + url + (Gdx.net.openURI(url) ? "" : " failed"));
	}
}
