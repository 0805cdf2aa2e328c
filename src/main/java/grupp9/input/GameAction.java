package grupp9.input;

/**
 * A GameAction is an abstract user-initiated action, like jumping or moving,
 * that the InputManager maps to a key.
 */
public class GameAction {

	/**
	 * Normal behavior: isPressed() returns true as long as the key is held down.
	 */
	public static final int NORMAL = 0;

	/**
	 * Initial press behavior: isPressed() returns true once after the key is
	 * first pressed, and not again until the key is released and pressed again.
	 */
	public static final int DETECT_INITAL_PRESS_ONLY = 1;

	private String name;
	private int behavior;
	private boolean down;
	private boolean newPress;

	/**
	 * Creates a new GameAction with the NORMAL behavior.
	 */
	public GameAction(String name) {
		this(name, NORMAL);
	}

	/**
	 * Creates a new GameAction with the specified behavior.
	 */
	public GameAction(String name, int behavior) {
		this.name = name;
		this.behavior = behavior;
	}

	/**
	 * Signals that the key was pressed. Repeated presses while
	 * the key is held down are ignored.
	 */
	public synchronized void press() {
		if (!down) {
			down = true;
			newPress = true;
		}
	}

	/**
	 * Signals that the key was released.
	 */
	public synchronized void release() {
		down = false;
	}

	/**
	 * Forgets that the key was pressed.
	 */
	public synchronized void reset() {
		down = false;
		newPress = false;
	}

	/**
	 * Returns whether the action is pressed. A press that was released before
	 * this is asked is still counted once.
	 */
	public synchronized boolean isPressed() {
		boolean pressed = newPress || (behavior == NORMAL && down);
		newPress = false;
		return pressed;
	}
}
