/*
 * Declares the platform services the game calls for sign-in, scores, achievements, leaderboards,
 * store links and video ads; Base receives one through its constructor.
 */
package labs.bagabaga.whyunoworkx02;

public interface ActionResolver {
   public void popup(ActionResolver actionResolver);
   public void loginGPGS();
   public boolean getSignedInGPGS();
   public void submitScoreGPGS(int score);
   public void unlockAchievementGPGS(String achievementId);
   public void getLeaderboardGPGS();
   public void getAchievementsGPGS();
   public void moreGames();
   public void rateGame();
   public void showVideoAds();

}
