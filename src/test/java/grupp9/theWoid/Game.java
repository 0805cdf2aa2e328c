package grupp9.theWoid;

import grupp9.sprites.GameObject;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * Runs The Woid's Main as its game loop does, one frame a step, on its own
 * window, with a new game directory; keys go to its InputManager.
 */
class Game implements AutoCloseable {

	/**
	 * These must match the values of Main's gameState, which state() reads by reflection.
	 */
	static final int GREETING = 0, MENU = 1, INTRO = 2, PLAYING = 3, OUTRO = 4, OPTIONS = 5,
			CONTROLS = 6, HIGHSCORE = 7, CREDITS = 8, LOADING = 9;

	final Main main = new Main();
	final Path home;
	/**
	 * Frames are drawn into an off-screen 1024x768 image, not onto the window.
	 */
	private final Graphics2D graphics = new BufferedImage(1024, 768, BufferedImage.TYPE_INT_RGB).createGraphics();

	Game() throws Exception {
		home = Files.createTempDirectory("thewoid");
		// Must be set before init, so the game's files under .TheWoid go to a new directory and
		// each Game starts with none saved.
		System.setProperty("user.home", home.toString());
		main.init();
		// Waits at most 200 × 50 ms = 10 s for loading to finish.
		for (int i = 0; i < 200 && !(Boolean) get("loadingFinished"); i++) {
			Thread.sleep(50);
		}
	}

	/** Runs frames of 20 ms for the given time. */
	void play(long millis) {
		// A time that is not a multiple of 20 ms rounds up to a whole frame: 4100 ms is 205
		// frames.
		for (long t = 0; t < millis; t += 20) {
			step(20);
		}
	}

	void step(long elapsedTime) {
		main.update(elapsedTime);
		main.draw(graphics);
	}

	/** Presses and releases a key, then runs a frame. */
	void key(int keyCode) {
		key(keyCode, KeyEvent.CHAR_UNDEFINED);
	}

	void key(int keyCode, char keyChar) {
		send(KeyEvent.KEY_PRESSED, keyCode, keyChar);
		send(KeyEvent.KEY_RELEASED, keyCode, keyChar);
		// The frame after the release lets Main act on the keys it received.
		step(20);
	}

	void send(int id, int keyCode, char keyChar) {
		Component window = get("window");
		for (KeyListener listener : window.getKeyListeners()) {
			// Each key listener on the window gets its own event.
			KeyEvent event = new KeyEvent(window, id, System.currentTimeMillis(), 0, keyCode, keyChar);
			if (id == KeyEvent.KEY_PRESSED) listener.keyPressed(event);
			else listener.keyReleased(event);
		}
	}

	int state() {
		return get("gameState");
	}

	/** From the start to the main menu. */
	Game toMenu() {
		// This relies on the greeting lasting under 7 s.
		play(7000);
		return this;
	}

	/** From the main menu through New Game, the loading bar and the intro to level 1. */
	Game newGame() {
		key(KeyEvent.VK_ENTER);
		// 4100 ms covers the loading bar. The Escape then skips the intro.
		play(4100);
		key(KeyEvent.VK_ESCAPE);
		return this;
	}

	grupp9.sprites.Player player() {
		return get("player");
	}

	List<GameObject> sprites() {
		return get("sprites");
	}

	<T extends GameObject> T sprite(Class<T> type) {
		for (GameObject sprite : sprites()) {
			if (type.isInstance(sprite)) return type.cast(sprite);
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	<T> T get(Object owner, String name) {
		try {
			return (T) field(owner.getClass(), name).get(owner);
		} catch (ReflectiveOperationException ex) {
			// Turns a reflection failure into a test failure, so callers need no throws clause.
			throw new AssertionError(ex);
		}
	}

	<T> T get(String name) {
		return get(main, name);
	}

	void set(String name, Object value) throws ReflectiveOperationException {
		field(Main.class, name).set(main, value);
	}

	private static Field field(Class<?> type, String name) throws NoSuchFieldException {
		// getDeclaredField sees only the fields one class declares, so superclasses are searched
		// in turn.
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException ex) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	public void close() {
		((grupp9.graphics.ScreenManager) get("screen")).restoreScreen();
	}
}
