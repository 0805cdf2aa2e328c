/*
 * Holds the seven key bindings and the sound flag. The constructor loads them from a serialized
 * file under the user's home directory, or uses defaults if that file does not exist, and save
 * writes them back. The controls list is indexed by the CONTROL_ constants, and each getter reads
 * one slot. For rebinding, setEditingMode marks a slot, and draw shows "<choose key>" for it.
 * checkKeyPress then takes the input manager's last key event and stores its code through setKey,
 * which also ends editing.
 */
package grupp9.userInterface;

import grupp9.graphics.ScreenManager;
import grupp9.input.InputManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class Options {

	/**
	 * Size of the controls list and number of rows drawn; the slot indexes below run from 0 to 6.
	 */
	private static final int NUM_CONTROLS = 7;
	private static final int CONTROL_UP = 0;
	private static final int CONTROL_DOWN = 1;
	private static final int CONTROL_LEFT = 2;
	private static final int CONTROL_RIGHT = 3;
	private static final int CONTROL_FIRE1 = 4;
	private static final int CONTROL_FIRE2 = 5;
	private static final int CONTROL_FIRE3 = 6;

	private ArrayList controls;
	private String filename;
	/**
	 * -1 means no slot is being edited; any value of 0 or more is the slot shown as "<choose
	 * key>".
	 */
	private int editingControl;
	private boolean sound;
	private Font font;
	private int fontHeight;

	public Options(Font f, ScreenManager sm) {
		font = f;
		filename = System.getProperty("user.home") + "/.TheWoid/options.dat";

		FontRenderContext frc = sm.getGraphics().getFontRenderContext();
		TextLayout layout = new TextLayout("A", font, frc);
		Rectangle2D bounds = layout.getBounds();
		// Row spacing is the pixel height of a capital A plus 3.
		fontHeight = (int) bounds.getHeight() + 3;

		controls = new ArrayList(NUM_CONTROLS);

		try {
			// Reads two objects in a fixed order, the controls list and then a Boolean for sound,
			// which must match the order in save.
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(filename));
			controls = (ArrayList) in.readObject();;
			sound = ((Boolean) in.readObject()).booleanValue();
			in.close();
		} catch (FileNotFoundException ex) {
			controls.add(new Integer(KeyEvent.VK_UP));
			controls.add(new Integer(KeyEvent.VK_DOWN));
			controls.add(new Integer(KeyEvent.VK_LEFT));
			controls.add(new Integer(KeyEvent.VK_RIGHT));
			controls.add(new Integer(KeyEvent.VK_SPACE));
			controls.add(new Integer(KeyEvent.VK_CONTROL));
			controls.add(new Integer(KeyEvent.VK_ALT));
			sound = true;
		} catch (Exception ex) {
			System.out.println("Error while reading the options file.");
			System.exit(1);
		}

		editingControl = -1;

	}

	public void draw(Graphics2D g, int x, int y) {
		g.setColor(Color.WHITE);
		g.setFont(font);
		for (int i = 0; i < NUM_CONTROLS; i++) {
			if (i == editingControl) {
				// Row i is drawn at y + fontHeight * i; with fontHeight 15, row 2 lands at y + 30.
				g.drawString("<choose key>", x, y + fontHeight * i);
			} else {
				g.drawString(KeyEvent.getKeyText(((Integer) controls.get(i)).intValue()), x, y + fontHeight * i);
			}
		}
	}

	public void save() {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(filename))) {
			out.writeObject(controls);
			out.writeObject(new Boolean(sound));
		} catch (IOException e) {
			System.out.println("Error: could not save the options to disk.");
		}
	}

	public void checkKeyPress(int key, InputManager inputManager) {

		// With no key event, nothing changes and editing stays active, so a later call can still
		// pick up a key.
		KeyEvent keyEvent = inputManager.getLastKeyEvent();

		if (keyEvent != null) {
			setKey(key, keyEvent.getKeyCode());
			inputManager.resetAllGameActions();
		}
	}

	public void setEditingMode(int control) {
		editingControl = control;
	}

	public boolean isInEditingMode() {
		return editingControl >= 0;
	}

	/**
	 * key is a slot index from 0 to 6; any other value makes ArrayList.set throw
	 * IndexOutOfBoundsException.
	 */
	public void setKey(int key, int keyCode) {
		controls.set(key, new Integer(keyCode));
		editingControl = -1; // Finished editing
	}

	public int getKeyUp() {
		return ((Integer) controls.get(CONTROL_UP)).intValue();
	}

	public int getKeyDown() {
		return ((Integer) controls.get(CONTROL_DOWN)).intValue();
	}

	public int getKeyLeft() {
		return ((Integer) controls.get(CONTROL_LEFT)).intValue();
	}

	public int getKeyRight() {
		return ((Integer) controls.get(CONTROL_RIGHT)).intValue();
	}

	public int getKeyFire1() {
		return ((Integer) controls.get(CONTROL_FIRE1)).intValue();
	}

	public int getKeyFire2() {
		return ((Integer) controls.get(CONTROL_FIRE2)).intValue();
	}

	public int getKeyFire3() {
		return ((Integer) controls.get(CONTROL_FIRE3)).intValue();
	}

	public boolean getSound() {
		return sound;
	}

	public void setSound(boolean val) {
		sound = val;
	}
}
