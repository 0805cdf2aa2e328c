/*
 * Drives the whole game through the Game test harness, one test per feature a player meets: the
 * greeting, the menus, loading and intro, play, enemies, power-ups, bosses, game over and
 * highscores, pause, the outro, the upload, options, screenshots, cheats and level warps. Each
 * test opens a Game in a try-with-resources block, often moves it to the menu or into a new game
 * first, then sends keys and advances play time with key, send, play and step. It then checks the
 * state, internal values read by name, the sprites and the files written under the game's home
 * directory. The upload test also starts a separate Java process as the highscore server and
 * points the game at it through a system property.
 */
package grupp9.theWoid;

import static grupp9.theWoid.Game.*;
import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import grupp9.graphics.Animation;
import grupp9.graphics.ExtendedAnimation;
import grupp9.graphics.ScreenManager;
import grupp9.sound.SoundManager;
import grupp9.sprites.Boss1;
import grupp9.sprites.Boss5;
import grupp9.sprites.Enemy;
import grupp9.sprites.EnemyWeapons;
import grupp9.sprites.Explosion;
import grupp9.sprites.GameObject;
import grupp9.sprites.LevelWarp;
import grupp9.sprites.Plasma;
import grupp9.sprites.Player;
import grupp9.sprites.WeaponBoost;
import grupp9.userInterface.GameMenu;
import grupp9.userInterface.Highscores;
import grupp9.userInterface.Options;

import java.awt.Font;
import java.awt.geom.AffineTransform;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/** The jobs of shared/JOBS.md, each played through Main as a player plays it. */
class GameJobsTest {

	/**
	 * Values that musicState takes: the odd-level and even-level tracks, the boss track, and
	 * silence after a boss dies. The odd and even names match the level 1 and level 2 checks
	 * below.
	 */
	private static final int MUSIC_LEVEL_ODD = 1, MUSIC_LEVEL_EVEN = 2, MUSIC_BOSS = 3, MUSIC_SILENCE = 5;

	@Test
	void startGreetsThenScrollsTheTitleUpAndEscapeOpensTheMenu() throws Exception {
		try (Game game = new Game()) {
			// 5100 ms of play time lands in the greeting's second phase (greetingPhase 1), where
			// the title moves.
			game.play(5100);
			assertEquals(GREETING, game.state());
			assertEquals(1, (int) game.get("greetingPhase"));
			// Records the title's vertical translation so the next 200 ms can be shown to move it
			// up, which means a smaller Y.
			double titleY = ((AffineTransform) game.get("translated")).getTranslateY();
			game.play(200);
			assertTrue(((AffineTransform) game.get("translated")).getTranslateY() < titleY);
			game.key(VK_ESCAPE);
			assertEquals(MENU, game.state());
		}
	}

	@Test
	void mainMenuMovesAndExitOrEscapeQuits() throws Exception {
		try (Game game = new Game().toMenu()) {
			GameMenu menu = game.get("mainMenu");
			// One Down from the first item reaches Options; the second Up from there wraps past
			// the top to the last item, Exit.
			game.key(VK_DOWN);
			assertEquals("Options", menu.getItem(menu.getActiveItemNum()));
			game.key(VK_UP);
			game.key(VK_UP);
			assertEquals("Exit", menu.getItem(menu.getActiveItemNum()));
			game.key(VK_ENTER);
			assertFalse((Boolean) game.get("isRunning"));
			// Exit cleared isRunning, so it is set again to show that Escape alone also clears it.
			game.set("isRunning", true);
			game.key(VK_ESCAPE);
			assertFalse((Boolean) game.get("isRunning"));
		}
	}

	@Test
	void newGameShowsLoadingThenIntroThenLevelOne() throws Exception {
		try (Game game = new Game().toMenu()) {
			game.key(VK_ENTER);
			assertEquals(LOADING, game.state());
			// After 2000 ms the loading bar has grown. Another 2100 ms, 4100 in all, brings the
			// intro, which stays up for at least another second until Escape skips it.
			game.play(2000);
			assertTrue((int) game.get("loadingCurrWidth") > 0);
			game.play(2100);
			assertEquals(INTRO, game.state());
			game.play(1000);
			assertEquals(INTRO, game.state());
			game.key(VK_ESCAPE);
			assertEquals(PLAYING, game.state());
			assertEquals(1, (int) game.get("currentLevel"));
			// A level indicator time above zero shows that entering level 1 started the indicator.
			assertTrue((long) game.get("levelIndicatorTime") > 0);
		}
	}

	@Test
	void playScrollsMovesFiresAndSetsOffTheBomb() throws Exception {
		try (Game game = new Game().toMenu().newGame()) {
			TileMapRenderer renderer = game.get("renderer");
			Player player = game.player();
			int offset = renderer.getOffsetX();
			float x = player.getX();
			// Holding Right for 200 ms must move the player more than 0.4 per ms, so over 80 in
			// all, while the map keeps scrolling (a smaller offset).
			game.send(KEY_PRESSED, VK_RIGHT, CHAR_UNDEFINED);
			game.play(200);
			game.send(KEY_RELEASED, VK_RIGHT, CHAR_UNDEFINED);
			assertTrue(renderer.getOffsetX() < offset);
			assertTrue(player.getX() - x > 0.4f * 200, "moved " + (player.getX() - x));

			// One 20 ms step with Space held is enough for a Plasma shot to appear among the
			// sprites.
			game.send(KEY_PRESSED, VK_SPACE, ' ');
			game.step(20);
			game.send(KEY_RELEASED, VK_SPACE, ' ');
			assertNotNull(game.sprite(Plasma.class));

			// Control sets off the Medusa bomb and uses up the bombs, leaving a count of 0.
			game.key(VK_CONTROL);
			assertTrue((Boolean) game.get("medusaBombActive"));
			assertEquals(0, player.getBombs());
		}
	}

	@Test
	void enemiesWakeOnScreenMoveFireAndExplodeWhenShot() throws Exception {
		try (Game game = new Game().toMenu().newGame()) {
			boolean fired = false;
			// Runs 150 steps of 20 ms, 3 s in all, noting whether an enemy weapon ever appeared,
			// since shots come and go between steps.
			for (int t = 0; t < 3000; t += 20) {
				game.step(20);
				fired |= game.sprites().stream().anyMatch(s -> s instanceof EnemyWeapons);
			}
			assertTrue(fired, "enemies fire");
			int offset = ((TileMapRenderer) game.get("renderer")).getOffsetX();
			List<Enemy> enemies = game.sprites().stream().filter(s -> s instanceof Enemy)
					.map(s -> (Enemy) s).collect(Collectors.toList());
			// An enemy is on screen when its X plus the negative scroll offset is left of the
			// 1024-pixel width. Exactly those enemies must be awake.
			for (Enemy enemy : enemies) {
				assertEquals(enemy.getX() + offset < 1024, enemy.isAwake(), "on screen is awake");
			}

			Enemy enemy = enemies.stream().filter(Enemy::isAwake).findFirst().get();
			assertTrue(enemy.getVelocityX() < 0, "moves");
			int score = game.player().getScore();
			// A plasma shot placed on the enemy's centre hits it within 40 ms. The enemy then
			// leaves the sprites, an explosion appears, and the score grows by exactly the enemy's
			// points.
			game.sprites().add(new Plasma((Animation) Plasma.getAnimation().clone(),
					enemy.getCenterX(), enemy.getCenterY(), 1.5f));
			game.play(40);
			assertFalse(game.sprites().contains(enemy));
			assertNotNull(game.sprite(Explosion.class));
			assertEquals(score + enemy.getPoints(), game.player().getScore());
		}
	}

	@Test
	void weaponBoostsQuickenTheFireThenChangeTheWeapon() throws Exception {
		try (Game game = new Game().toMenu().newGame()) {
			Player player = game.player();
			// The first boost only shortens the shot delay, to 200 ms. With the delay forced down
			// to 100, the next boost changes the weapon to the normal weapon with a 250 ms delay.
			takePowerUp(game, new WeaponBoost((ExtendedAnimation) WeaponBoost.getAnimation().clone(), 0, 0));
			assertEquals(200, player.getWeaponDelay());
			player.setWeaponDelay(100);
			takePowerUp(game, new WeaponBoost((ExtendedAnimation) WeaponBoost.getAnimation().clone(), 0, 0));
			assertEquals(Player.WEAPON_NORMAL, player.getWeapon());
			assertEquals(250, player.getWeaponDelay());
		}
	}

	/**
	 * Puts the power-up on the player's position so 40 ms of play makes them collide, and checks
	 * that taking it removed it from the sprites.
	 */
	private static void takePowerUp(Game game, GameObject powerUp) {
		powerUp.setX(game.player().getX());
		powerUp.setY(game.player().getY());
		game.sprites().add(powerUp);
		game.play(40);
		assertFalse(game.sprites().contains(powerUp));
	}

	@Test
	void bossShowsItsEnergyAndItsDeathLeadsToTheNextLevel() throws Exception {
		try (Game game = new Game().toMenu().newGame()) {
			// Once the map is scrolled to its end, the boss's energy is shown and the boss track
			// plays.
			scrollToTheEnd(game);
			assertTrue((float) game.get("bossEnergy") > 0);
			assertEquals(MUSIC_BOSS, (int) game.get("musicState"));

			// Lowering the boss's health by 1 kills it. After 1 s the music falls silent, 3.5 s in
			// the game is loading, and 4.1 s later level 2 plays with the even-level track.
			game.sprite(Boss1.class).addHealth(-1);
			game.play(1000);
			assertEquals(MUSIC_SILENCE, (int) game.get("musicState"));
			game.play(2500);
			assertEquals(LOADING, game.state());
			game.play(4100);
			assertEquals(PLAYING, game.state());
			assertEquals(2, (int) game.get("currentLevel"));
			game.play(40);
			assertEquals(MUSIC_LEVEL_EVEN, (int) game.get("musicState"));
		}
	}

	/**
	 * Sets the offset to where scrolling ends, the 1024-pixel screen width minus the map's width
	 * in pixels, then plays 200 ms so the boss comes on screen.
	 */
	private static void scrollToTheEnd(Game game) {
		TileMap map = game.get("map");
		((TileMapRenderer) game.get("renderer")).setOffsetX(1024 - TileMapRenderer.tilesToPixels(map.getWidth()));
		game.play(200);
	}

	@Test
	void losingAllLivesShowsGameOverThenANewHighscoreIsTypedAndKept() throws Exception {
		try (Game game = new Game().toMenu().newGame()) {
			// With a score of 5 and no lives or health left, lives drop to -1 and the game-over
			// timer is under 6000. After 6 s the highscore entry opens, because 5 makes the list.
			loseAllLives(game, 5);
			assertEquals(-1, game.player().getLives());
			assertTrue((long) game.get("gameOverTime") < 6000);
			game.play(6000);
			assertEquals(HIGHSCORE, game.state());

			// Types Mirx, erases the x and types a, so the saved name must be Mira.
			for (char c : "Mirx".toCharArray()) {
				game.key(Character.toUpperCase(c), c);
			}
			game.key(VK_BACK_SPACE);
			game.key(VK_A, 'a');
			game.key(VK_ENTER);
			// The highscore file holds ten serialized entries, each a name and score pair. The
			// tenth, the lowest place, must be Mira with 5.
			try (ObjectInputStream in = new ObjectInputStream(
					new FileInputStream(game.home.resolve(".TheWoid/highscores.dat").toFile()))) {
				List<Object> entries = new ArrayList<>();
				for (int i = 0; i < 10; i++) entries.add(in.readObject());
				assertEquals(Arrays.asList("Mira", 5), entries.get(9));
			}
		}
	}

	@Test
	void losingAllLivesWithoutAHighscoreGoesToTheMenu() throws Exception {
		try (Game game = new Game().toMenu().newGame()) {
			// A score of 0 earns no highscore, so 6.1 s after game over the menu returns.
			loseAllLives(game, 0);
			game.play(6100);
			assertEquals(MENU, game.state());
		}
	}

	/**
	 * With no lives and no health left, 100 ms of play lets the game register the death.
	 */
	private static void loseAllLives(Game game, int score) {
		Player player = game.player();
		player.setScore(score);
		player.setLives(0);
		player.setHealth(0);
		game.play(100);
	}

	@Test
	void pauseStopsThePlayAndTheMusicAndEscapeOffersResumeGame() throws Exception {
		try (Game game = new Game().toMenu().newGame()) {
			TileMapRenderer renderer = game.get("renderer");
			SoundManager music = game.get("mp3Manager");
			// P pauses: for 500 ms the scroll offset stays put and the music is paused. A second P
			// resumes both.
			game.key(VK_P);
			int offset = renderer.getOffsetX();
			game.play(500);
			assertEquals(offset, renderer.getOffsetX());
			assertTrue(music.isPaused());
			game.key(VK_P);
			game.play(500);
			assertTrue(renderer.getOffsetX() < offset);
			assertFalse(music.isPaused());

			// Escape during play opens the menu with Resume Game highlighted. Choosing it returns
			// to play and removes that item.
			game.key(VK_ESCAPE);
			assertEquals(MENU, game.state());
			GameMenu menu = game.get("mainMenu");
			assertEquals("Resume Game", menu.getItem(menu.getActiveItemNum()));
			game.key(VK_ENTER);
			assertEquals(PLAYING, game.state());
			assertFalse(menu.hasItem("Resume Game"));
		}
	}

	@Test
	void afterLevelFiveTheOutroTellsTheOrphansAndRollsTheCredits() throws Exception {
		try (Game game = new Game().toMenu().newGame()) {
			// Scroll Lock turns on cheat mode, where a number key warps to that level. The level-5
			// boss is killed, and 3.2 s later the outro runs.
			game.key(VK_SCROLL_LOCK);
			game.key(VK_5);
			assertEquals(5, (int) game.get("currentLevel"));
			game.sprite(Boss5.class).addHealth(-1);
			game.play(3200);
			assertEquals(OUTRO, game.state());

			// Kira's first speech must name the player's orphans count, and the credits must hold
			// exactly the lines of credits.dat read as UTF-8.
			Story story = game.get("story");
			Object[] kiraSpeech = game.get(game.get(story, "kiraSpeech1"), "texts");
			assertTrue(Arrays.toString(kiraSpeech).contains("orphans of " + game.player().getOrphans() + " children"));
			Object credits = game.get(story, "credits");
			try (BufferedReader file = new BufferedReader(new InputStreamReader(
					getClass().getResourceAsStream("/credits.dat"), StandardCharsets.UTF_8))) {
				assertEquals(file.lines().collect(Collectors.toList()), game.get(credits, "lines"));
			}
			// the credits end the outro
			java.lang.reflect.Field start = Story.class.getDeclaredField("startTime");
			start.setAccessible(true);
			// Moves the story's start 198 s into the past so the next frame finds the credits over
			// and returns to the menu.
			start.set(story, System.currentTimeMillis() - 198000);
			game.play(40);
			assertEquals(MENU, game.state());
		}
	}

	@Test
	void uploadSendsTheOwnHighscoresToTheServerOrSaysItCouldNot() throws Exception {
		// Binding port 0 gets a free port from the system; closing it lets the server process take
		// that port.
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		// The game takes the highscore address from this property, and the finally block clears it
		// so later tests keep the default.
		System.setProperty("thewoid.highscores.url", "http://127.0.0.1:" + port + "/highscores.php");
		// Runs the single-file server source in its own java process, with stdout and stderr
		// merged so its log can be read line by line.
		Process server = new ProcessBuilder("java", "stubs/HighscoreServer.java", String.valueOf(port))
				.redirectErrorStream(true).start();
		BufferedReader serverOutput = new BufferedReader(new InputStreamReader(server.getInputStream()));
		try (Game game = new Game().toMenu()) {
			// The first line is the server's startup banner, so reading it also waits until the
			// server is listening.
			assertTrue(serverOutput.readLine().startsWith("Highscore server"));
			Highscores highscores = game.get("highscores");
			// Adds a new highscore of 12345. Two Downs and Enter pick the third menu item, KIM and
			// Enter are taken as the new score's name, and Up then Enter start the upload.
			highscores.addNew(0, 12345);
			game.key(VK_DOWN);
			game.key(VK_DOWN);
			game.key(VK_ENTER);
			for (char c : "KIM".toCharArray()) game.key(c, c);
			game.key(VK_ENTER);
			game.key(VK_UP);
			game.key(VK_ENTER);
			// A finished upload leaves -1. The server log must show a get first, then exactly one
			// put whose line carries the encoded score and ends with the answer |0, since the list
			// still has room.
			assertEquals(-1, waitForUpload(highscores));
			List<String> requests = new ArrayList<>();
			while (serverOutput.ready()) requests.add(serverOutput.readLine());
			assertTrue(requests.get(0).contains("action=get"), requests.toString());
			assertEquals(1, requests.stream().filter(r -> r.contains("action=put")).count(), requests.toString());
			assertTrue(requests.get(1).contains("9JHL{01234 ") && requests.get(1).endsWith("-> |0"), requests.toString());
			// With the server stopped, resetting the upload time lets Enter start another upload,
			// which must end in -2 because nothing answers.
			server.destroy();
			server.waitFor();

			highscores.resetUploadTime();
			game.key(VK_ENTER);
			assertEquals(-2, waitForUpload(highscores));
		} finally {
			server.destroy();
			System.clearProperty("thewoid.highscores.url");
		}
	}

	/**
	 * Polls every 100 ms for up to 10 s while uploadHighscoresStart is positive, then returns it
	 * as it stands. The result is still positive if the upload outlasts the wait.
	 */
	private static long waitForUpload(Highscores highscores) throws InterruptedException {
		for (int i = 0; i < 100 && highscores.uploadHighscoresStart > 0; i++) {
			Thread.sleep(100);
		}
		return highscores.uploadHighscoresStart;
	}

	@Test
	void soundOffIsKeptAcrossStartsAndControlsAreRebound() throws Exception {
		try (Game game = new Game().toMenu()) {
			SoundManager music = game.get("mp3Manager");
			// Down and Enter open Options; Down and Enter there turn sound off. That pauses the
			// music and is saved, so a fresh Options reads it as off, and Enter again turns it
			// back on.
			game.key(VK_DOWN);
			game.key(VK_ENTER);
			assertEquals(OPTIONS, game.state());
			game.key(VK_DOWN);
			game.key(VK_ENTER);
			GameMenu menu = game.get("optionsMenu");
			assertEquals("Sound OFF", menu.getItem(1));
			assertTrue(music.isPaused());
			Font font = game.get("menuFont");
			assertFalse(new Options(font, (ScreenManager) game.get("screen")).getSound());
			game.key(VK_ENTER);
			assertFalse(music.isPaused());
			assertTrue(new Options(font, (ScreenManager) game.get("screen")).getSound());

			// Up and Enter open the controls page. Enter starts editing a binding, and the next
			// key, W, becomes the Up key and ends editing.
			game.key(VK_UP);
			game.key(VK_ENTER);
			assertEquals(CONTROLS, game.state());
			game.key(VK_ENTER);
			Options options = game.get("options");
			assertTrue(options.isInEditingMode());
			game.key(VK_W, 'w');
			assertFalse(options.isInEditingMode());
			assertEquals(VK_W, options.getKeyUp());
		}
	}

	@Test
	void creditsPageOpensFromTheMenuAndGoesBack() throws Exception {
		try (Game game = new Game().toMenu()) {
			// Three Downs below the first item lead to the credits page, and Enter goes back to
			// the menu.
			for (int i = 0; i < 3; i++) game.key(VK_DOWN);
			game.key(VK_ENTER);
			assertEquals(CREDITS, game.state());
			game.key(VK_ENTER);
			assertEquals(MENU, game.state());
		}
	}

	@Test
	void musicChangesToTheLevelTrack() throws Exception {
		try (Game game = new Game().toMenu().newGame()) {
			// 40 ms into level 1 the odd-level track is chosen. The music player is then polled
			// every 100 ms for up to 6 s until its current file ends with track1.mp3.
			game.play(40);
			assertEquals(MUSIC_LEVEL_ODD, (int) game.get("musicState"));
			Object musicPlayer = game.get("musicPlayer");
			for (int i = 0; i < 60 && !game.get(musicPlayer, "current").toString().endsWith("track1.mp3"); i++) {
				Thread.sleep(100);
			}
			assertTrue(game.get(musicPlayer, "current").toString().endsWith("music/track1.mp3"));
		}
	}

	@Test
	void printScreenSavesANewScreenshotEachTime() throws Exception {
		try (Game game = new Game().toMenu()) {
			// Two presses write screenshot1.png and screenshot2.png under .TheWoid in the game's
			// home. The first must be the full 1024-pixel-wide screen.
			game.key(VK_PRINTSCREEN);
			game.key(VK_PRINTSCREEN);
			Path dir = game.home.resolve(".TheWoid");
			assertEquals(1024, ImageIO.read(dir.resolve("screenshot1.png").toFile()).getWidth());
			assertTrue(dir.resolve("screenshot2.png").toFile().exists());
		}
	}

	@Test
	void cheatModeWarpsAddsAndJumpsToTheOutroThenSkipsTheLoadingBar() throws Exception {
		try (Game game = new Game().toMenu().newGame()) {
			Player player = game.player();
			// Without cheat mode, 3 does nothing. After Scroll Lock it warps to level 3 and marks
			// the game as cheated.
			game.key(VK_3);
			assertEquals(1, (int) game.get("currentLevel"));
			game.key(VK_SCROLL_LOCK);
			game.key(VK_3);
			assertEquals(3, (int) game.get("currentLevel"));
			assertTrue((Boolean) game.get("hasCheated"));
			// In cheat mode, S, L, B, + and W bring the score to 1000, lives to 4, bombs to 2, the
			// scroll velocity to -0.4 and the shot delay to 200 ms.
			game.key(VK_S);
			game.key(VK_L);
			game.key(VK_B);
			game.key(VK_PLUS);
			game.key(VK_W);
			assertEquals(1000, player.getScore());
			assertEquals(4, player.getLives());
			assertEquals(2, player.getBombs());
			assertEquals(-0.4f, ((TileMapRenderer) game.get("renderer")).getVelocityX(), 1e-6);
			assertEquals(200, player.getWeaponDelay());
			// C jumps straight to the outro and Escape leaves it for the menu. A new game's
			// loading bar can then be skipped with Escape to reach the intro.
			game.key(VK_C);
			assertEquals(OUTRO, game.state());
			game.key(VK_ESCAPE);
			assertEquals(MENU, game.state());
			game.key(VK_ENTER);
			assertEquals(LOADING, game.state());
			game.key(VK_ESCAPE);
			assertEquals(INTRO, game.state());
		}
	}

	@Test
	void levelWarpTakesThePlayerToItsLevel() throws Exception {
		try (Game game = new Game().toMenu().newGame()) {
			// Level 1 holds a warp to level 2. Moving it onto the player and playing 40 ms takes
			// the player there.
			LevelWarp warp = game.sprite(LevelWarp.class);
			assertEquals(2, warp.getLevel());
			warp.setX(game.player().getX());
			warp.setY(game.player().getY());
			game.play(40);
			assertEquals(2, (int) game.get("currentLevel"));
			assertEquals(PLAYING, game.state());
		}
	}
}
