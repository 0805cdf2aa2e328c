/*
 * Keeps a ten-row highscore table, best score first, stored with Java serialization under the
 * user's home folder. A caller gets a row from checkUpdate and passes it to addNew. It then feeds
 * key input through update while isAdding is true, commits with updateHighscore, and calls save.
 * draw shows either the table or the name-entry prompt. uploadToWebPage sends entries to a web
 * service from a background thread. It reports progress through the volatile
 * uploadHighscoresStart: 0 means idle, a start time in milliseconds means running, -1 means
 * finished and -2 means failed.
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
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.ArrayList;

public class Highscores {

    private final static int NUM_HIGHSCORES = 10;
    private final static int MAX_NAME_LENGTH = 7;
    /**
     * Each blink phase lasts this long, in the units of the elapsedTime that update receives.
     */
    private final static int TIME_BLINKING_UNDERSCORE = 250;
    /**
     * This is the length in milliseconds of each visible or hidden phase of the "Uploading" text.
     */
    private final static long TIME_BLINKING_UPLOADING = 500;

    /**
     * Each row is a list holding the name String at index 0 and the Integer score at index 1.
     * checkUpdate and updateHighscore rely on the rows being in descending order.
     */
    private ArrayList[] highscores;
    private String filename;
    /**
     * This is a per-install number placed in front of uploaded entries; -1 means there is no
     * usable key, which blocks uploading.
     */
    private int key;
    private String keyFilename;
    private Font font;
    private int fontHeight;

    private boolean addingNew;

    /**
     * It is volatile because the upload thread writes it while draw reads it on another thread.
     */
    public volatile long uploadHighscoresStart;

    // Used when adding new: 
    private int newIndex;
    /**
     * These hold the pending score and the name being typed; newIndex, set by addNew, is the row
     * they will take.
     */
    private int newHighscore;
    private String newHighscoreHolder;

    // Used for displaying the "_" .
    private int underScoreTime;
    /**
     * When true, draw puts a "_" after the name being typed.
     */
    private boolean underScore;


    public Highscores(Font font, ScreenManager sm) {
		this.font = font;
		
		String userHome = System.getProperty("user.home");
		this.filename = userHome + "/.TheWoid/highscores.dat";
		this.keyFilename = userHome + "/.TheWoid/key.dat";
		
		// Measure a sample glyph to get the font height.
		FontRenderContext frc =
			sm.getGraphics().getFontRenderContext();
		TextLayout layout = new TextLayout("A", font, frc);
		Rectangle2D bounds = layout.getBounds();
		// The extra 3 pixels space the rows, since row i is drawn at y + fontHeight*i.
		this.fontHeight = (int)bounds.getHeight() + 3;
		
		this.addingNew = false;

		// Used for adding new highscore:
		this.newIndex = -1;
		this.newHighscore = -1;
		this.newHighscoreHolder = new String("");
		this.underScoreTime = TIME_BLINKING_UNDERSCORE;
		this.underScore = true;

		this.uploadHighscoresStart = 0;

		this.highscores = new ArrayList[NUM_HIGHSCORES];
		for (int j = 0; j < highscores.length; j++) {
			this.highscores[j] = new ArrayList(2);
		}
		
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(this.filename));
			for (int i = 0; i < NUM_HIGHSCORES; i++) {
				// The file must hold ten serialized lists in table order. Any other read error
				// ends the program through the generic catch.
				this.highscores[i] = (ArrayList)in.readObject();
			}
			in.close();
		} catch (FileNotFoundException e) {
			// No saved highscores yet; fill in default entries.
			for (int i = 0; i < NUM_HIGHSCORES; i++) {
				this.highscores[i].add("Player " + new Integer(i + 1).toString());
				// The defaults run from "Player 1" with 90000 down to "Player 10" with 0.
				// isDefault recognises these names, so they are never uploaded.
				this.highscores[i].add(new Integer((NUM_HIGHSCORES - (i + 1)) * 10000));
			}
		} catch (Exception e) {
			System.out.println("Error while reading the highscores file.");
			System.exit(1);
		}

		this.loadKey();
    }


    /**
     * Reuses the key stored in key.dat if it exists. Otherwise it draws a key in 1..2000000000 and
     * tries to store it. A failed store, or any other read error, leaves the key at -1.
     */
    private void loadKey() {
		try {
			// Open stream
			ObjectInputStream in = new ObjectInputStream
				(new FileInputStream(this.keyFilename));
			// Read key.
			this.key = ((Integer)in.readObject()).intValue();
			// Close stream
			in.close();
		} catch (FileNotFoundException e1) {
			// If one doesn't exist, choose a random one.
			this.key = new SecureRandom().nextInt(2000000000) + 1;
			try {
				// Open file
				ObjectOutputStream out = new ObjectOutputStream
					(new FileOutputStream(this.keyFilename));
				// Save generated key to file.
				out.writeObject(new Integer(this.key));
				// Close stream.
				out.close();
			} catch (IOException e2) {
				System.out.println("Error: could not save the key to disk.");
				this.key = -1;
			}
		} catch (Exception e3) {
			this.key = -1;
		}
    }


    /**
     * Returns the first row whose score is strictly lower than newScore, which is the place that
     * keeps the order. Ties go below existing rows: against 90000, 80000, 70000, a score of 80000
     * returns 2. It returns -1 when the score does not beat the tenth row.
     */
    public int checkUpdate(int newScore) {
		ArrayList temp;
		for (int i = 0; i < NUM_HIGHSCORES; i++) {
			temp = this.highscores[i];
			if (newScore > ((Integer)temp.get(1)).intValue())
				return i;
		}
		return -1;
    }


    public void updateHighscore() {
		ArrayList temp;
		ArrayList temp2;
		if (!this.addingNew)
			return;

		// Rows are copied from the bottom up, so each row is read before it is overwritten; the
		// old tenth row drops off. newIndex must be 0..9, because -1 would reach highscores[-1].
		for (int i = NUM_HIGHSCORES - 1; i > this.newIndex; i--) {
			temp = this.highscores[i];
			temp2 = this.highscores[i - 1];
			temp.set(0, new String((String)temp2.get(0)));
			temp.set(1, new Integer(((Integer)temp2.get(1)).intValue()));
		}
		temp = this.highscores[this.newIndex];
		temp.set(0, this.newHighscoreHolder);
		temp.set(1, new Integer(this.newHighscore));
		this.addingNew = false;
    }


    /**
     * Starts name entry with an empty name, which switches update and draw into their entry mode.
     */
    public void addNew(int index, int score) {
    	this.newIndex = index;
		this.newHighscore = score;
		this.newHighscoreHolder = "";
		this.addingNew = true;
    }


    public boolean isAdding() {
		return this.addingNew;
    }


    public void update(InputManager inputManager, long elapsedTime) {
		KeyEvent key;

		if (!this.addingNew)
			return;

		// Decrease underscore time, and switch underscore state if:
		this.underScoreTime -= elapsedTime;
		// The timer resets to the full period rather than carrying over the overshoot, so phases
		// can run slightly long.
		if (this.underScoreTime < 0) {
			this.underScore = !this.underScore;
			this.underScoreTime = TIME_BLINKING_UNDERSCORE;
		}

		// Get the last key event, if any:
		key = inputManager.getLastKeyEvent();
		// Only the last key event is handled on each call.
		if (key != null) {
			int len = this.newHighscoreHolder.length();
			char c = key.getKeyChar();
			// Backspace on an empty name leaves it empty. Other characters are appended up to 7 of
			// them; the range 'A'..'z' also admits the six characters between 'Z' and 'a'.
			if (key.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
				// Backspace:
				this.newHighscoreHolder = this.newHighscoreHolder.substring(0, (len > 0 ? len - 1 : 0));
			} else if (len < MAX_NAME_LENGTH && c >= 'A' && c <= 'z') {
				// Only allow characters from 'A' to 'z' and backspace:
				this.newHighscoreHolder += c;
			}
		}
    }


    public void draw(Graphics2D g, int x, int y) {
		g.setFont(this.font);

		if (!this.addingNew) {
			for (int i = 0; i < NUM_HIGHSCORES; i++) {
				g.drawString((String)this.highscores[i].get(0), x, y + 
							 this.fontHeight*i);
				// Scores are drawn in a second column 300 pixels right of the names.
				g.drawString(this.highscores[i].get(1).toString(), x + 300,
							 y + this.fontHeight*i);
			}
			// Display strings related to web upload:
			if (this.uploadHighscoresStart == -1) {
				// Upload status is drawn at a fixed screen point, (300, 630), whatever x and y
				// are.
				g.drawString("Finished!", 300, 630);
			} else if (this.uploadHighscoresStart == -2) {
				g.drawString("Could not upload highscores.", 300, 630);
			} else if (this.uploadHighscoresStart != 0 &&
					   (((System.currentTimeMillis() - this.uploadHighscoresStart) / TIME_BLINKING_UPLOADING)) % 2 == 0) {
				// The text shows while the elapsed time divided by 500 is even: visible at 0–499
				// ms, hidden at 500–999 ms, so it blinks once a second.
				g.drawString("Uploading highscores...", 300, 630);
			}
		} else {
			g.setColor(Color.white);
			g.setFont(this.font.deriveFont(30f));
			g.drawString("NEW HIGHSCORE", x, y);
			g.setFont(this.font);
			g.drawString("Enter your name and press Enter", x, y + 100);
			g.setColor(Color.yellow);
			// The cursor appears only while there is room for another character.
			if (this.newHighscoreHolder.length() < MAX_NAME_LENGTH)
				g.drawString(this.newHighscoreHolder + (this.underScore ? "_" : ""),
							 x, y + 200);
			else
				g.drawString(this.newHighscoreHolder, x, y + 200);
		}
    }


    public void save() {
		try {
			// Open file
			ObjectOutputStream out =
				new ObjectOutputStream(new FileOutputStream(this.filename));
			// Write highscores
			for (int i = 0; i < NUM_HIGHSCORES; i++) {
				// The lists are written in the same order the constructor reads them back.
				out.writeObject(this.highscores[i]);
			}
			// Close file
			out.close();
		} catch (IOException e) {
			System.out.println("Error: could not save the highscores to disk.");
		}
    }


    /**
     * Without a key, this marks failure at once. Otherwise a thread fetches the server's lowest
     * score with action=get. It then walks the local rows from the best down while they beat that
     * score, puts each non-default entry, and reads the new lowest score from each reply. The
     * thewoid.highscores.url system property can override the base URL.
     */
    public void uploadToWebPage() {
		if (this.key != -1) {
			this.uploadHighscoresStart = System.currentTimeMillis();
		} else {
			this.uploadHighscoresStart = -2;
			return;
		}
		new Thread() {
			public void run() {
				String baseurl = System.getProperty("thewoid.highscores.url",
					"http://www.highscores.example/thewoid/highscores.php");
				try {
					URL url = new URL(baseurl + "?action=get");
					try {
						BufferedInputStream is =
							new BufferedInputStream(url.openStream());
						byte inputBuf[] = new byte[100];
						try {
							// Each reply is read with a single call of at most 100 bytes.
							is.read(inputBuf, 0, 100);
						} finally {
							is.close();
						}
						int lowestHighscore = getScore(new String(inputBuf));
						URL uploadUrl;
						String highscore;
						// The table is in descending order, so once a row fails to beat the
						// server's lowest score, no later row can.
						for (int i = 0;	i < highscores.length &&
								(Integer)highscores[i].get(1) > lowestHighscore;
								 i++) {
							// A -1 means the reply held no score that could be parsed, so the
							// upload is marked as failed.
							if (lowestHighscore == -1) {
								uploadHighscoresStart = -2; // -2 = unsuccessful
								return;
							}
							if (!isDefault((String)highscores[i].get(0))) {
								// The entry takes the form "key:name|score"; key 42, name "Ann"
								// and score 5000 give "42:Ann|5000".
								highscore = String.valueOf(key) + ":" + highscores[i].get(0) + "|" + highscores[i].get(1).toString();
								uploadUrl =
									new URL(baseurl + "?action=put&highscore=" +
											encrypt(highscore));
								is = new BufferedInputStream(uploadUrl.openStream());
								inputBuf = new byte[100];
								try {
									is.read(inputBuf, 0, 100);
								} finally {
									is.close();
								}
								// The server replies with its new lowest score, and later rows are
								// compared against that value.
								lowestHighscore = getScore(new String(inputBuf));
							}
						}
						uploadHighscoresStart = -1; // -1 = finished
					} catch (IOException ex) {
						System.out.println("Could not open connection to web page.");
						uploadHighscoresStart = -2; // -2 = unsuccessful
					}
				} catch (MalformedURLException ex) {
					System.out.println("Malformed URL when uploading highscores.");
					uploadHighscoresStart = -2; // -2 = unsuccessful
				}
			}
		}.start();
    }


    public void resetUploadTime() {
		this.uploadHighscoresStart = 0;
    }


    /**
     * Matches "Player " followed by a digit 1–9, which covers all ten defaults, since "Player 10"
     * starts with '1'. Typed names cannot contain a space, so they never match.
     */
    private boolean isDefault(String name) {
		if (name.length() >= "Player 1".length() &&
			name.substring(0, "Player ".length()).equals("Player ") &&
			name.charAt("Player ".length()) >= '1' &&
			name.charAt("Player ".length()) <= '9')
			return true;
		return false;
    }


    /**
     * Parses the text after the first '|'. "Bob|1200" gives 1200, and trim also strips the
     * trailing zero bytes of the 100-byte buffer. It returns -1 when there is no '|' or the text
     * is not an integer.
     */
    private int getScore(String highscore) {
		int i = highscore.indexOf('|');
		if (i == -1) {
			return -1;
		}

		try {
			return Integer.parseInt(highscore.trim().substring(i + 1));
		} catch (NumberFormatException ex) {
			return -1;
		}
    }


    private String encrypt(String highscore) {
		String encrypted = "";
		// Each character code is lowered by one, so "42:A|7" becomes "319@{6".
		for (int i = 0; i < highscore.length(); i++)
			encrypted += new String(new char[] { (char)(highscore.charAt(i) - 1) });
		return encrypted;
    }
    
    
}
