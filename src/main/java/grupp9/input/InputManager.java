package grupp9.input;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * The InputManager manages keyboard input events and maps them to GameActions.
 */
public class InputManager implements KeyListener {

	private static final int NUM_KEY_CODES = 600;

	private GameAction[] keyActions = new GameAction[NUM_KEY_CODES];
	private KeyEvent lastKeyEvent;

	/**
	 * Creates a new InputManager that listens to input from the specified component.
	 */
	public InputManager(Component comp) {
		comp.addKeyListener(this);
		// allow input of the TAB key and other keys normally used for focus traversal
		comp.setFocusTraversalKeysEnabled(false);
	}

	/**
	 * Maps a GameAction to a specific key. The key codes are defined in
	 * java.awt.KeyEvent. If the key already has a GameAction mapped to it,
	 * the new GameAction overwrites it.
	 */
	public void mapToKey(GameAction gameAction, int keyCode) {
		keyActions[keyCode] = gameAction;
	}

	/**
	 * Resets all GameActions so they appear like they haven't been pressed,
	 * and forgets the last key pressed.
	 */
	public synchronized void resetAllGameActions() {
		for (int i = 0; i < keyActions.length; i++) {
			if (keyActions[i] != null) {
				keyActions[i].reset();
			}
		}
		lastKeyEvent = null;
	}

	/**
	 * Returns the last key pressed since resetAllGameActions(), or null.
	 */
	public synchronized KeyEvent getLastKeyEvent() {
		return lastKeyEvent;
	}

	private GameAction getKeyAction(KeyEvent e) {
		int keyCode = e.getKeyCode();
		if (keyCode >= 0 && keyCode < keyActions.length) {
			return keyActions[keyCode];
		}
		return null;
	}

	public synchronized void keyPressed(KeyEvent e) {
		GameAction gameAction = getKeyAction(e);
		if (gameAction != null) {
			gameAction.press();
		}
		lastKeyEvent = e;
		// make sure the key isn't processed for anything else
		e.consume();
	}

	public void keyReleased(KeyEvent e) {
		GameAction gameAction = getKeyAction(e);
		if (gameAction != null) {
			gameAction.release();
		}
		e.consume();
	}

	public void keyTyped(KeyEvent e) {
		e.consume();
	}
}
