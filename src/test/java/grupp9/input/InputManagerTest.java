/*
 * Drives an InputManager by calling its listener methods with hand-made key events, and checks how
 * mapped GameActions answer isPressed() in both behaviors and after a reset.
 */
package grupp9.input;

import static java.awt.event.KeyEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Canvas;
import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

class InputManagerTest {

	private final Canvas window = new Canvas();
	private final InputManager input = new InputManager(window);

	/**
	 * The events go straight to keyPressed or keyReleased rather than through the AWT event queue,
	 * so each check sees their effect at once.
	 */
	private void send(int id, int keyCode) {
		KeyEvent event = new KeyEvent(window, id, 0, 0, keyCode, CHAR_UNDEFINED);
		if (id == KEY_PRESSED) input.keyPressed(event);
		else input.keyReleased(event);
	}

	@Test
	void normalActionIsPressedWhileTheKeyIsDownAndATapCountsOnce() {
		GameAction move = new GameAction("move");
		input.mapToKey(move, VK_LEFT);
		send(KEY_PRESSED, VK_LEFT);
		assertTrue(move.isPressed());
		assertTrue(move.isPressed());
		send(KEY_RELEASED, VK_LEFT);
		// After the release, down is false and the earlier isPressed() cleared newPress, so
		// nothing is left to report.
		assertFalse(move.isPressed());

		send(KEY_PRESSED, VK_LEFT);
		send(KEY_RELEASED, VK_LEFT);
		// A tap released before anyone asks still leaves newPress set, so it counts exactly once.
		assertTrue(move.isPressed());
		assertFalse(move.isPressed());
	}

	@Test
	void initialPressOnlyActionAnswersOncePerPressThroughKeyRepeat() {
		GameAction fire = new GameAction("fire", GameAction.DETECT_INITAL_PRESS_ONLY);
		input.mapToKey(fire, VK_CONTROL);
		send(KEY_PRESSED, VK_CONTROL);
		// The second press stands for key repeat, and press() ignores it because down is still
		// true.
		send(KEY_PRESSED, VK_CONTROL);
		assertTrue(fire.isPressed());
		assertFalse(fire.isPressed());
		send(KEY_RELEASED, VK_CONTROL);
		send(KEY_PRESSED, VK_CONTROL);
		assertTrue(fire.isPressed());
	}

	@Test
	void resetForgetsPressesAndTheLastKey() {
		GameAction select = new GameAction("select", GameAction.DETECT_INITAL_PRESS_ONLY);
		input.mapToKey(select, VK_ENTER);
		// No action is mapped to Scroll Lock, yet it still becomes the last key event.
		send(KEY_PRESSED, VK_SCROLL_LOCK);
		assertEquals(VK_SCROLL_LOCK, input.getLastKeyEvent().getKeyCode());
		send(KEY_PRESSED, VK_ENTER);
		input.resetAllGameActions();
		assertFalse(select.isPressed());
		assertNull(input.getLastKeyEvent());
	}
}
