package grupp9.gameCore;

import grupp9.graphics.ScreenManager;

import java.awt.Graphics2D;

import javax.swing.JFrame;

/**
 * Simple abstract class used for the game: it sets up the full screen
 * and runs the game loop, which updates and draws the game each frame
 * until stop() is called.
 */
public abstract class GameCore {

	protected ScreenManager screen;
	protected JFrame window;
	private volatile boolean isRunning;

	/**
	 * Signals the game loop that it's time to quit.
	 */
	public void stop() {
		isRunning = false;
	}

	/**
	 * Calls init() and gameLoop(), then restores the screen and ends the program.
	 */
	public void run() {
		try {
			init();
			gameLoop();
		} finally {
			if (screen != null) screen.restoreScreen();
		}
		System.exit(0);
	}

	/**
	 * Sets full screen mode and initiates the window.
	 */
	public void init() {
		screen = new ScreenManager();
		window = screen.getFullScreenWindow();
		isRunning = true;
	}

	/**
	 * Runs through the game loop until stop() is called.
	 */
	public void gameLoop() {
		long currTime = System.currentTimeMillis();
		while (isRunning) {
			long elapsedTime = System.currentTimeMillis() - currTime;
			currTime += elapsedTime;
			update(elapsedTime);

			Graphics2D g = screen.getGraphics();
			draw(g);
			g.dispose();
			screen.update();

			try {
				Thread.sleep(10);
			} catch (InterruptedException ex) { }
		}
	}

	/**
	 * Updates the state of the game. Subclasses should override this method.
	 */
	public abstract void update(long elapsedTime);

	/**
	 * Draws to the screen. Subclasses must override this method.
	 */
	public abstract void draw(Graphics2D g);
}
