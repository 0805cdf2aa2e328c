package grupp9.graphics;

import java.awt.DisplayMode;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferStrategy;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The ScreenManager initializes and manages the full screen window the game
 * draws on, with page flipping through a BufferStrategy.
 */
public class ScreenManager {

	private static final int WIDTH = 1024;
	private static final int HEIGHT = 768;

	private GraphicsDevice device;
	private JFrame frame;

	/**
	 * Opens an undecorated full screen window, in 1024x768 where the
	 * display mode can be changed, else in the screen as it is.
	 */
	public ScreenManager() {
		device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
		frame = new JFrame();
		frame.setUndecorated(true);
		frame.setIgnoreRepaint(true);
		frame.setResizable(false);
		frame.setFocusTraversalKeysEnabled(false);
		device.setFullScreenWindow(frame);
		if (device.isDisplayChangeSupported()) {
			try {
				device.setDisplayMode(new DisplayMode(WIDTH, HEIGHT, DisplayMode.BIT_DEPTH_MULTI,
						DisplayMode.REFRESH_RATE_UNKNOWN));
			} catch (IllegalArgumentException ex) {
				// The mode is not available: keep the screen as it is
			}
		}
		frame.requestFocus();
		// Made on the event thread, so Swing is not painting with the strategy it replaces
		try {
			SwingUtilities.invokeAndWait(() -> frame.createBufferStrategy(2));
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Returns the window used for full screen mode.
	 */
	public JFrame getFullScreenWindow() {
		return frame;
	}

	/**
	 * Gets the graphics context to draw the next frame on.
	 */
	public Graphics2D getGraphics() {
		return (Graphics2D) frame.getBufferStrategy().getDrawGraphics();
	}

	/**
	 * Shows what has been drawn since the last update.
	 */
	public void update() {
		BufferStrategy strategy = frame.getBufferStrategy();
		if (!strategy.contentsLost()) {
			strategy.show();
		}
		Toolkit.getDefaultToolkit().sync();
	}

	public int getWidth() {
		return frame.getWidth();
	}

	public int getHeight() {
		return frame.getHeight();
	}

	/**
	 * Leaves full screen mode and closes the window.
	 */
	public void restoreScreen() {
		device.setFullScreenWindow(null);
		frame.dispose();
	}

	/**
	 * Saves what the screen shows as a PNG file in the game directory,
	 * under a name that is not used yet.
	 */
	public void takeScreenshot() {
		File dir = new File(System.getProperty("user.home"), ".TheWoid");
		File file;
		int i = 1;
		do {
			file = new File(dir, "screenshot" + i++ + ".png");
		} while (file.exists());
		try {
			Rectangle bounds = new Rectangle(frame.getLocationOnScreen(), frame.getSize());
			ImageIO.write(new Robot().createScreenCapture(bounds), "png", file);
		} catch (Exception ex) {
			System.out.println("Error: could not save the screenshot.");
		}
	}
}
