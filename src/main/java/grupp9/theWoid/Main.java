/*
 * Runs a full-screen side-scrolling shooter on top of GameCore. init loads the menu assets at once
 * and starts a background thread for the rest. Each frame, update and draw dispatch on the integer
 * gameState, which moves between greeting, menus, a fake loading bar, the story intro and outro,
 * and play. During play, playing scrolls the tile map, tests every sprite pair for collisions,
 * updates and clamps sprites to the screen and applies the medusa bomb, while checkGameInput turns
 * keys into player velocity and new weapon sprites. Music changes are requested through
 * musicStateChanged and applied by selectMusic, and key bindings are rebuilt by
 * createGameMenuActions or createGamePlayActions whenever control passes between menus and play.
 */
package grupp9.theWoid;

import grupp9.gameCore.GameCore;
import grupp9.graphics.Animation;
import grupp9.graphics.ExtendedAnimation;
import grupp9.input.GameAction;
import grupp9.input.InputManager;
import grupp9.sound.Sound;
import grupp9.sound.SoundManager;
import grupp9.sprites.Boss;
import grupp9.sprites.Cannon;
import grupp9.sprites.Cannon5;
import grupp9.sprites.Cannon6;
import grupp9.sprites.Enemy;
import grupp9.sprites.EnemyWeapons;
import grupp9.sprites.Explosion;
import grupp9.sprites.GameObject;
import grupp9.sprites.Infester;
import grupp9.sprites.LevelWarp;
import grupp9.sprites.Napalm;
import grupp9.sprites.Plasma;
import grupp9.sprites.Player;
import grupp9.sprites.Weapons;
import grupp9.userInterface.GameMenu;
import grupp9.userInterface.Highscores;
import grupp9.userInterface.Hud;
import grupp9.userInterface.Options;
import grupp9.userInterface.Stars;
import grupp9.util.ResourceUtils;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

import javax.sound.sampled.AudioFormat;

/**
 * The Main-class is a subclass of GameCore and starts the game loop.
 * 
 *  It loads things like resources(images & sounds), highscores and draws the 
 *  game menu, medias, backgrounds, game characters/objects and visual/audio effects.
 *  Updates these objects and map.  This class checks inputs,triggers/disables
 *  certain events/effects, gets map data, checks collisions and updates state. 
 *  Most of the code is called from update method(if not sub-methods of these).
 *  
 */
public class Main extends GameCore {
	
	/**
	 * Reused point returned by getTileCollision.
	 */	
        private Point pointCache = new Point();
	/**
	 * Starts the game.
	 */	
	public static void main(String[] args) {
		// run is inherited from GameCore; the init, update and draw overrides below supply this
		// game's behaviour.
		Main theWoid = new Main();
		theWoid.run();
	}
	/**
	 * The playback format of the Audio files to intialize SoundManager.
	 */	
	private static final AudioFormat PLAYBACK_FORMAT =
		new AudioFormat(44100, 16, 1, true, false);
	
	/**
	 * Used for music initialization and playback.
	 */	
	private static final AudioFormat MP3_PLAYBACK_FORMAT =
		new AudioFormat(AudioFormat.Encoding.PCM_SIGNED,
				44100, 16, 2, 4, 44100, false);
	

	// Game states enumerator
	private static final int STATE_GREETING = 0;
	/**
	 * gameState holds one of these ten values, and update and draw each switch on it, so a new
	 * state needs a case in both or it is neither updated nor drawn.
	 */
	private static final int STATE_MENU = 1;
	private static final int STATE_PLAYING_INTRO = 2;
	private static final int STATE_PLAYING = 3;
	private static final int STATE_PLAYING_OUTRO = 4;
	private static final int STATE_OPTIONS = 5;
	private static final int STATE_CONTROLS = 6;
	private static final int STATE_HIGHSCORE = 7;
	private static final int STATE_CREDITS = 8;
	private static final int STATE_FAKE_LOADING = 9;
	// Music states enumerator
	private static final int MUSIC_INTRO = 0;
	/**
	 * musicState is the track last queued and musicStateChanged the track wanted; selectMusic maps
	 * each value to one mp3 file, with MUSIC_INTRO and MUSIC_OUTRO both mapped to intro.mp3.
	 */
	private static final int MUSIC_LEVEL_ODD = 1;
	private static final int MUSIC_LEVEL_EVEN = 2;
	private static final int MUSIC_BOSS = 3;
	private static final int MUSIC_OUTRO = 4;
	private static final int MUSIC_SILENCE = 5;
	// Intro states enumerator
	private static final long TIME_GREETING_1 = 5000;
	/**
	 * Greeting timings are compared against currTime, the milliseconds summed since init: phase 1
	 * text shows until 5000 ms, and the title scrolls until at least 6500 ms and until loading has
	 * finished.
	 */
	private static final long TIME_GREETING_2 = 6500;
	private static final int GREETING_PHASE_1 = 0;
	private static final int GREETING_PHASE_2 = 1;
	// Game variables
	private static final int TIME_LEVEL_INDICATOR = 6000;
	private static final int TIME_GAME_OVER = 6000;
	/**
	 * Length of one bar fade in milliseconds; it also sets when the end-of-level fade-out starts,
	 * 1000 ms after the last boss has gone.
	 */
	private static final int TIME_FADE = 1000;
	/**
	 * Duration of the fake loading screen; the bar itself is full at 3600 ms, so it stays full for
	 * the last 400 ms.
	 */
	private static final int TIME_LOADING = 4000;
	/**
	 * Each 250 ms the loading text gains a dot, cycling through zero to three dots.
	 */
	private static final int TIME_DOTS = 250;
	/**
	 * Values of fadeState; fadeTime only counts up while the state is not FADE_NONE.
	 */
	private static final int FADE_NONE = 0;
	private static final int FADE_IN = 1;
	private static final int FADE_OUT = 2;
	private static final int MAX_NAME_LENGTH = 7;
	private static final int LOADING_WIDTH = 300;
	private static final int LOADING_HEIGHT = 15;
	/**
	 * Scroll speed in pixels per millisecond given to the renderer at each level load;
	 * checkGameInput uses its negation as the player's idle x velocity so the player keeps its
	 * screen position.
	 */
	private static final float MAP_VELOCITY_X = -0.2f;
	
	private int gameState;		// State of the game
	private int musicState;		// State of the loaded/playing music
	/**
	 * Set by update, draw and playing; nothing changes audibly until selectMusic sees it differ
	 * from musicState.
	 */
	private int musicStateChanged;	// Changes the music (0 - 5)
	
	/**
	 * Only read during the greeting, so it keeps growing afterwards without effect.
	 */
	private long currTime;
	/**
	 * Counts down from TIME_LEVEL_INDICATOR after each loadLevel; the level text is drawn while it
	 * is above zero.
	 */
	private long levelIndicatorTime;
	/**
	 * Milliseconds into the current fade; loadLevel zeroes it for the fade-in and playing zeroes
	 * it again when the fade-out begins.
	 */
	private long fadeTime;
	private int fadeState;
	/**
	 * Reset to TIME_GAME_OVER by newGame only; it counts down once the player's lives reach -1,
	 * and at zero the game leaves play.
	 */
	private long gameOverTime;
	
	private int currentLevel;	// The current level the game is at
	private int greetingPhase;	// The current phase of greetings :)
	
	private GameMenu mainMenu;	// Game menu
	private GameMenu optionsMenu;	// Game options menu
	private GameMenu controlsMenu;	// Game controls menu
	private GameMenu highscoresMenu;// Game highscores menu
	private GameMenu backMenu;	// Game back menu for loading screen
	
	private Highscores highscores;	// Game highscore maintain
	private Options options;	// Game options & config maintain
	private Hud hud;
	private Story story;		// Game intro/story maintain
	
	/**
	 * Written by the loader thread started in init and read by update on the game loop. Because
	 * the field is volatile, the fields loadResources assigned before setting it are visible once
	 * update reads true.
	 */
	private volatile boolean loadingFinished;// Wait before continuing
	private boolean paused;
	/**
	 * Flipped by the scroll lock action; enables the cheat keys in checkGameInput, the credits
	 * jump in update and skipping the fake loading bar with Escape.
	 */
	private boolean isCheatingAllowed;
	/**
	 * Set by the cheat keys and cleared by newGame; while true a qualifying score is not entered
	 * into the highscores.
	 */
	private boolean hasCheated;
	
	/**
	 * Three Stars layers that are moved by updateStars and drawn on every menu screen and behind
	 * level 1.
	 */
	private ArrayList starLevels;	// Layered background elements

	private Font menuFont;		// Font for game menus
	private Font blinkingFont;	// Font for replaying in menu
	
	// Testing stuff - credits setup
	private String[] creditsNames;	// The array of team members to display
	private String[] creditsJobs;	// The array of team task to display
	private Image[] creditsPics;	// The array of team pics to display
	private Font creditsFont;
	private Font creditsJobsFont;
	
	private SoundManager soundManager;	// Game sounds
	private SoundManager mp3Manager;	// Game music
	private SoundManager.LoopingPlayer musicPlayer;
	private Sound beep;
	private Sound selectBeep;
	private Sound heroCrashSound;
	private Sound bossCrashSound;
	private Sound extraLifeSound;
	private Sound weaponBoostSound;
	private Sound healthBoostSound;
	private Sound plasma1Sound;
	private Sound plasma2Sound;
	private Sound plasma3Sound;
	private Sound medusaNukeSound;
	private Sound medusaNukeUpSound;
	private Sound enemyCrash1;
	private Sound enemyCrash2;
	private Sound enemyCrash3;
	private Sound enemyCrash4;
	private Sound enemyCrash5;
	private Image title;
	private Image titleBg;
	private Image titleFg;
	/**
	 * identity draws titleBg at the origin; translated positions the title, which the greeting
	 * scrolls upward and the menu resets to (60, 120).
	 */
	private AffineTransform identity;
	private AffineTransform translated;
	/**
	 * Upward title scroll in pixels per millisecond. Phase 2 runs from 5000 ms to 6500 ms, and
	 * 1500 ms × 0.432 = 648 px takes the title from y 768 to y 120, where the menu then pins it.
	 */
	private float titleUp;
	
	/**
	 * The current map's sprite list with the player appended; checkGameInput appends new
	 * projectiles to its end, and playing walks it several times per frame.
	 */
	private LinkedList sprites;
	/**
	 * lastWeaponFire is a running clock of play time advanced in checkGameInput, and
	 * nextWeaponFire is the clock value at which fire1 may shoot again. With a 200 ms delay, a
	 * shot at clock 0 blocks further shots until the clock reaches 200.
	 */
	private long lastWeaponFire = 0;
	private long nextWeaponFire = 0;
	/**
	 * While the bomb is active, update grows medusaRadius by 3 px per millisecond from 10; it
	 * passes 1300 after about 430 ms, then resets to 10 and the bomb ends.
	 */
	private boolean medusaBombActive = false;
	private int medusaRadius = 10;
	private int medusaRadiusInc = 3;
	
	// Input actions

	private GameAction select;
	private GameAction up;
	private GameAction down;
	private GameAction fire1;
	private GameAction fire2;
	private GameAction fire3;
	private GameAction exit;
	private GameAction moveLeft;
	private GameAction moveRight;
	private GameAction moveUp;
	private GameAction moveDown;
	private GameAction pause;
	private GameAction printScreen;
	private GameAction levelWarp1;
	private GameAction levelWarp2;
	private GameAction levelWarp3;
	private GameAction levelWarp4;
	private GameAction levelWarp5;
	private GameAction scoreAdd;
	private GameAction lifeAdd;
	private GameAction healthAdd;
	private GameAction bombAdd;
	private GameAction velInc;
	private GameAction velDec;
	private GameAction weaponInc;
	private GameAction credits;
	private GameAction scrollLock;
	
	/**
	 * Health of the last awake boss seen by playing. It is 0 when no bar should show, and draw
	 * uses it as the filled fraction of the boss bar.
	 */
	private float bossEnergy = 0;
	
	private TileMap map;
	
	private InputManager inputManager;
	private ResourceManager resourceManager;
	private TileMapRenderer renderer;
	
	
	/**
	 * A single player object kept across levels; it comes from the first map loaded and is cast to
	 * Player wherever its stats are used.
	 */
	private GameObject player;

	/**
	 * -1 until a frame of play finds no boss; from then it counts milliseconds, driving the
	 * fade-out and the switch to the next level.
	 */
	private long levelFadeOutStart = -1;
	
	/**
	 * Fake loading progress: bar width in pixels (0 to LOADING_WIDTH) and milliseconds spent; both
	 * are zeroed when the loading state ends.
	 */
	private int loadingCurrWidth = 0;
	private int loadingCurrTime = 0;
	private int loadingDotsTime = TIME_DOTS;
	/**
	 * Dots shown after "Loading"; drawLoadingBar cycles it and loadingDotsTime times the cycle.
	 */
	private String dots = "";
	
	/**
	 * Angle of the diagonal shots in degrees. Sine and cosine are precomputed using the
	 * degrees-to-radians factor, so 10° gives cos ≈ 0.985 and sin ≈ 0.174, and a diagonal shot
	 * moves as fast as a straight one.
	 */
	private float weaponDegree = 10.0f;
	private float weaponSin = (float)Math.sin(weaponDegree * 0.0174532925199432957);
	private float weaponCos = (float)Math.cos(weaponDegree * 0.0174532925199432957);
	
	/**
	 * Create TheWoid directory were user settings and highscores is saved.
	 */
	private void createGameDirectory()
	{
		// Settings and highscores live in a hidden .TheWoid folder under the user's home
		// directory.
		String userHome = System.getProperty("user.home");
		File dir = new File(userHome);
		dir = new File(dir, ".TheWoid");
		
		if (!dir.exists()) {
			// The result of mkdir is not checked; an existing directory is left as it is.
			dir.mkdir();
		}
	}
	
	/**
	 * This method has all the loading that needs to be made after a loading screen
	 * has been displayed. This way we can make soon resources predictable for users
	 * that download the game.
	 */
	private void loadResources()
	{
		// Setup the TileMapRenderer
		renderer = new TileMapRenderer();
		
		// Load the highscores
		highscores = new Highscores (menuFont.deriveFont(20.0f), screen);
		
		// Create SoundManager and SoundFX
		soundManager = new SoundManager(PLAYBACK_FORMAT, 32);
		// Each effect is loaded once here and later played through playSound, which honours the
		// sound option.
		beep = soundManager.getSound("soundFX/menu_bleep.wav");
		selectBeep = soundManager.getSound("soundFX/menu_select_bleep.wav");
		heroCrashSound = soundManager.getSound("soundFX/hero_crash.wav");
		bossCrashSound = soundManager.getSound("soundFX/boss_crash.wav");
		extraLifeSound = soundManager.getSound("soundFX/powerup_extra_life_robot.wav");
		weaponBoostSound = soundManager.getSound("soundFX/powerup_weapon_boost_robot.wav");
		healthBoostSound = soundManager.getSound("soundFX/powerup_health_boost_robot.wav");
		plasma1Sound = soundManager.getSound("soundFX/weapon_plasma.wav");
		plasma2Sound = soundManager.getSound("soundFX/weapon_plasma2.wav");
		plasma3Sound = soundManager.getSound("soundFX/weapon_plasma3.wav");
		medusaNukeSound = soundManager.getSound("soundFX/medusa_nuke.wav");
		medusaNukeUpSound = soundManager.getSound("soundFX/powerup_medusa_nuke.wav");
                enemyCrash1 = soundManager.getSound("soundFX/Enemycrash 1.wav");
                enemyCrash2 = soundManager.getSound("soundFX/Enemycrash 2.wav");
                enemyCrash3 = soundManager.getSound("soundFX/Enemycrash 3.wav");
                enemyCrash4 = soundManager.getSound("soundFX/Enemycrash 4.wav");
                enemyCrash5 = soundManager.getSound("soundFX/Enemycrash 5.wav");

		// Setup the menu: main
		mainMenu = new GameMenu(menuFont, screen);
		// Items are matched by their text in update. checkSystemInput inserts "Resume Game" at
		// index 0 and update removes index 0, which shifts these items down by one and back.
		mainMenu.addItem("New Game");
		mainMenu.addItem("Options");
		mainMenu.addItem("Highscore");
		mainMenu.addItem("Credits");
		mainMenu.addItem("Exit");

		// Setup the menu: options
		optionsMenu = new GameMenu(menuFont, screen);
		optionsMenu.addItem("Controls");
		// The label mirrors the saved option. STATE_OPTIONS toggles sound by matching the exact
		// texts "Sound ON" and "Sound OFF" and renames the item, so the texts must agree in both
		// places.
		if (options.getSound())
			optionsMenu.addItem("Sound ON");
		else
			optionsMenu.addItem("Sound OFF");
		optionsMenu.addItem("Back");
		
		// Setup the menu: controls
		controlsMenu = new GameMenu(menuFont, screen);
		// The active item's index (0 to 5 for the key items) is handed to options.setEditingMode
		// and options.checkKeyPress, so this order must match Options; "Reset" and "Back" are
		// matched by text.
		controlsMenu.addItem("Up");
		controlsMenu.addItem("Down");
		controlsMenu.addItem("Left");
		controlsMenu.addItem("Right");
		controlsMenu.addItem("Fire 1");
		controlsMenu.addItem("Fire 2");
		controlsMenu.addItem("Reset");
		controlsMenu.addItem("Back");
		
		// Setup the menu: highscores (web page & back)
		highscoresMenu = new GameMenu(menuFont, screen, 1);
		// Both items are matched by their text in the STATE_HIGHSCORE case.
		highscoresMenu.addItem("Upload highscores to web page");
		highscoresMenu.addItem("Back");

		// Setup the menu: back (for loading screen)
		backMenu = new GameMenu(menuFont, screen);
		// The only item, used by the credits screen as its way back to the main menu.
		backMenu.addItem("Back");
		
		// Testing setup of credits
		creditsNames = new String[] { "Alex Berg", "Chris Dahl",
			"Eli Falk","Gabe Holm","Ivo Jarl", "Kim Lund" };
		// The three credits arrays run in parallel, and drawCreditsPage reads indices 0 to 5 from
		// each, so every array needs six entries in the same order.
		creditsJobs = new String[] { "Responsible for creating sounds nobody can hear.",
			"Responsible for medusa nuke testing in Siberia.",
			"Responsible for a gas leak at the little house.",
			"Responsible for transferring his own mind to a boss.",
			"Responsible for conspiracy theories and cookies.",
			"Responsible for hiding mr. Husseins weapons of massdestr." };
		creditsPics = new Image[] { ResourceUtils.getImage("images/alex.png"),
			ResourceUtils.getImage("images/chris.png"),
			ResourceUtils.getImage("images/eli.png"),
			ResourceUtils.getImage("images/gabe.png"),
			ResourceUtils.getImage("images/ivo.png"),
			ResourceUtils.getImage("images/kim.png") };
		// Fonts for the credits cards and for drawBlinkingText; they are loaded here on the loader
		// thread because they are used only after loading has finished.
		creditsFont = ResourceUtils.loadFont("Prototype.ttf",20);
		creditsJobsFont = ResourceUtils.loadFont("Prototype.ttf",10);
		blinkingFont = ResourceUtils.loadFont("Beware.ttf", 60);
				
		// Setup the Story
		story = new Story(screen, soundManager, musicPlayer);
		
		paused = false;
		isCheatingAllowed = false;
	}
	
	/**
	 * Here we load the resources that the user is going to see soon. That is
	 * the main menu and loading metaphor.
	 */
	private void loadHighPriorityResources()
	{
		// Setup the resources manager
		resourceManager = new ResourceManager(
		screen.getFullScreenWindow().getGraphicsConfiguration());
		
		// The input manager listens on the full-screen window and must exist before
		// createGameMenuActions runs at the end of this method.
		inputManager = new InputManager(window);
		
		// The star layers are built before the loader thread starts, because the greeting screen
		// moves and draws them from the first frame.
		starLevels = new ArrayList(3);
		starLevels.add(new Stars(20, 40, screen.getWidth(), screen.getHeight()));
		starLevels.add(new Stars(20, 60, screen.getWidth(), screen.getHeight()));
		starLevels.add(new Stars(20, 80, screen.getWidth(), screen.getHeight()));
		
		// menuFont must load before Options and before loadResources runs, since both use it, and
		// the highscore font is derived from it.
		menuFont = ResourceUtils.loadFont("AbductionIII.ttf", 27);
		// Load options & config (needed for other util classes)
		options = new Options(menuFont, screen);
		
		// Create the music SoundManager and start the intro music
		mp3Manager = new SoundManager(MP3_PLAYBACK_FORMAT, 1);
		// With sound switched off, music is paused before the intro starts so it stays silent.
		if(!options.getSound()) mp3Manager.setPaused(true);
		musicPlayer = mp3Manager.playMp3("music/intro.mp3");
		// Both music fields start equal, so selectMusic queues nothing until a state asks for a
		// different track.
		musicState = MUSIC_INTRO; 
		musicStateChanged = MUSIC_INTRO;
		
		title = ResourceUtils.getImageIcon("images/thewoid_title.png").getImage();
		titleBg = ResourceUtils.getImageIcon("images/title_background.jpg").getImage();
		titleFg = ResourceUtils.getImageIcon("images/title_text.png").getImage();
		
		identity = new AffineTransform();
		translated = new AffineTransform();
		// The title starts at x 60, y 768 and is scrolled up during greeting phase 2.
		translated.translate(60, 768);
		titleUp = 0.432f;

		// create GameActions for menu as we need them often
		createGameMenuActions();
	}
	
	/**
	 * Sets up the window, loads the first resources and starts
	 * loading the rest in the background.
	 */
	public void init() {
		// The inherited init must run first because it sets up the screen used by everything
		// below.
		super.init();
		
		window = screen.getFullScreenWindow();
		
		// Create an invisible cursor
		Cursor cursor = Toolkit.getDefaultToolkit().createCustomCursor(
		Toolkit.getDefaultToolkit().getImage(""),
		new Point(0, 0), "invisible");

		window.setCursor(cursor);
		
		// Ensures the user directory exists before Options and Highscores are created.
		createGameDirectory();
		
		currTime = 0;
		greetingPhase = GREETING_PHASE_1;
		loadingFinished = false;
		
		// Loads what the greeting and menu need now; the rest loads on the thread started next.
		loadHighPriorityResources();
		
		// loadResources runs here while the greeting plays; update keeps the game in the greeting
		// until loadingFinished turns true, so the menus, sounds and highscores exist before any
		// state that uses them.
		new Thread() {
			public void run()
			{
				loadResources();
				loadingFinished = true;
			}
		}.start();
		
		// Entry state; update later moves on to STATE_MENU after the timed phases, or on Escape
		// once loading has finished.
		gameState = STATE_GREETING;
	}

	
	/**
	 * Wrapper for playing sound FX that can be turned on and off 
	 * based on the options configuration.
	 */
	public void playSound(Sound sound)
	{
		// Every effect goes through this check, so switching sound off in the options silences
		// effects at once.
		if (options.getSound()) soundManager.play(sound);
	}
	
        /**
         * Changes the music when state change occurs.
         */
        public void selectMusic()
	{
		// Runs every frame but only acts on a change; without the comparison, the draw code that
		// sets musicStateChanged each frame would queue a track every frame.
		if(musicStateChanged != musicState) {
			switch(musicStateChanged) {
                                case MUSIC_INTRO: musicPlayer.addFile(ResourceUtils.getURL("music/intro.mp3")); break;
				case MUSIC_LEVEL_ODD: musicPlayer.addFile(ResourceUtils.getURL("music/track1.mp3")); break;
				case MUSIC_LEVEL_EVEN: musicPlayer.addFile(ResourceUtils.getURL("music/track2.mp3")); break;
				case MUSIC_BOSS: musicPlayer.addFile(ResourceUtils.getURL("music/boss.mp3")); break;
				case MUSIC_OUTRO: musicPlayer.addFile(ResourceUtils.getURL("music/intro.mp3")); break;
				case MUSIC_SILENCE: musicPlayer.addFile(ResourceUtils.getURL("music/silence.mp3")); break;
                                default: break;
                        }
			// While music is paused skipTrack is called on the current player, otherwise fadeOut.
			if(mp3Manager.isPaused()) musicPlayer.skipTrack();
			else musicPlayer.fadeOut();
			// Recorded after queuing so later frames with the same request do nothing.
			musicState = musicStateChanged;
		}
	}
	
	/**
	 * Update the game state based on the current state.
	 */
	public void update(long elapsedTime) {
		// currTime only matters for the greeting timing below.
		currTime += elapsedTime;
		
		selectMusic(); // Update music state
		
                // Scroll lock flips the cheat mode from any state; the actions are reset so the
                // same press is not read again.
                if (scrollLock.isPressed()) {
                    isCheatingAllowed = !isCheatingAllowed;
                    inputManager.resetAllGameActions();
		}
                
                // With cheats on, C jumps straight to the outro using a separate Player carrying a
                // fixed orphan count; the player field is not changed.
                if (isCheatingAllowed) {
                    if (credits.isPressed()) {
                        gameState = STATE_PLAYING_OUTRO;
                        Player player = new Player(null);
                        player.setOrphans(4711);
                        story.initOutro(player);
                    }
                }
		
		// Each case reads only the actions that the current key mapping defines, so every state
		// change into or out of play rebuilds those mappings.
		switch(gameState) {
			case STATE_GREETING:
			// If the first phase exedes the time we enter second phase
			if(greetingPhase == GREETING_PHASE_1 && currTime > TIME_GREETING_1)
				greetingPhase = GREETING_PHASE_2;
			
			// If user wants to continue or if the loading is finished then leave phase 2			
			if (greetingPhase == GREETING_PHASE_2) {
				// Phase 2 ends only when both the time has passed and loading is done; until then
				// the title keeps scrolling, even past 6500 ms.
				if (currTime > TIME_GREETING_2 && loadingFinished)
				{
					// The title is pinned to the menu position (60, 120) wherever the scroll
					// stopped.
					translated = new AffineTransform();
					translated.translate(60, 120);
					gameState = STATE_MENU;
					/* Here we should always wait loading resources
					 * on slower computers menu might freeze for a
					 * second or two
					 */
					inputManager.resetAllGameActions();
				} else {
					// Moves the title up by titleUp × elapsedTime; a 20 ms frame lifts it about
					// 8.6 px.
					translated.translate(0, -titleUp * elapsedTime);
				}
			}
			// Escape skips the greeting, but only after loading is complete, since the menu needs
			// resources that loadResources creates.
			if (exit.isPressed() && loadingFinished)
			{
				translated = new AffineTransform();
				translated.translate(60, 120);
				gameState = STATE_MENU;
				/* Here we should always wait loading resources
				* on slower computers menu might freeze for a
				* second or two
				*/
				inputManager.resetAllGameActions();
			} else if (printScreen.isPressed()) {
				screen.takeScreenshot();
			}
			
			// Update the stars
			updateStars(elapsedTime);
			break;
			
			// Main menu
			case STATE_MENU:
			// Entering into the game
			if(select.isPressed() || fire1.isPressed()) {
				playSound(selectBeep);
				// New Game sets level 1 and goes through fake loading and the intro; the level
				// itself is loaded by newGame when the intro ends.
				if(mainMenu.isActive("New Game")) {
					currentLevel = 1;
					gameState = STATE_FAKE_LOADING;
					story.initIntro();
					if(options.getSound()) mp3Manager.setPaused(false);
					// "Resume Game" exists only after leaving play with Escape, and it sits at
					// index 0, so removing index 0 removes it.
					if (mainMenu.hasItem("Resume Game"))
						mainMenu.removeItem(0);
					createGamePlayActions();
				} else if (mainMenu.isActive("Resume Game")) {
					// Resume returns straight to play with the level and sprites left as they were
					// when Escape was pressed.
					gameState = STATE_PLAYING;
					mainMenu.removeItem(0);
					setPaused(false);
					if(options.getSound()) mp3Manager.setPaused(false);
					createGamePlayActions();
				} else if (mainMenu.isActive("Options")) {
					// Menus are reset on entry so the highlight starts again.
					optionsMenu.reset();
					gameState = STATE_OPTIONS;
				} else if (mainMenu.isActive("Highscore"))
				{
					highscoresMenu.reset();
					gameState = STATE_HIGHSCORE;
				} else if (mainMenu.isActive("Credits")){
					gameState = STATE_CREDITS;
				} 
				// Exit is tested separately rather than in the else-if chain; stop ends the game
				// loop.
				if (mainMenu.isActive("Exit")) stop();
			}
			else if(up.isPressed() || moveUp.isPressed()) {
				mainMenu.moveUp();
				playSound(beep);
			}
			else if(down.isPressed() || moveDown.isPressed()) {
				mainMenu.moveDown();
				playSound(beep);
			} 
			else if (exit.isPressed()) {
				stop();
			} else if (printScreen.isPressed()) {
				screen.takeScreenshot();
			}
			
			// Update the stars
			updateStars(elapsedTime);
			break;

			// A false return from updateIntro, or Escape, ends the intro; newGame then loads level
			// 1 and resets the player.
			case STATE_PLAYING_INTRO:
			if (!story.updateIntro(elapsedTime) || exit.isPressed()) {
				gameState = STATE_PLAYING;
				newGame();
			} else if (printScreen.isPressed()) {
				screen.takeScreenshot();
			}
			
			break;
			
			// At the end of the outro, a non-negative index from checkUpdate means the score
			// qualifies; it is entered unless a cheat was used this game.
			case STATE_PLAYING_OUTRO:
			if (!story.updateOutro(elapsedTime) || exit.isPressed()) {
				int score = ((Player)player).getScore();
				int index = highscores.checkUpdate(score);
				// Menu bindings are restored before leaving play, because the play bindings lack
				// select, up and down.
				createGameMenuActions();
				if (index >= 0 && !hasCheated) {
					highscores.addNew(index, score);
					gameState = STATE_HIGHSCORE;
					inputManager.resetAllGameActions();
				} else
					gameState = STATE_MENU;
			} else if (printScreen.isPressed()) {
				screen.takeScreenshot();
			}

			break;
			
			// Here where the magik begins
			// This method updates the player and the sprites in the game world
			case STATE_PLAYING:
			// playing may itself change gameState, for example to the menu, fake loading or the
			// outro, so the checks below still run for this frame.
			playing(elapsedTime);
			if (medusaBombActive) {
				// grow the bomb radius until it has passed the screen
				medusaRadius += medusaRadiusInc * elapsedTime;
				// Past radius 1300 the circle covers the screen, so the bomb ends and its radius
				// returns to the start value.
				if (medusaRadius > 1300) {
					medusaRadius = 10;
					medusaBombActive = false;
				}
			}

			// Only level 1 shows the star layers; draw uses the same test for drawStarsSimple.
			if (currentLevel == 1) updateStars(elapsedTime);
			
			// Update level indicator
			if (levelIndicatorTime > 0)
				levelIndicatorTime -= elapsedTime;
			
			// Lives of -1 mean game over. The player sprite is taken off the map every frame, and
			// after TIME_GAME_OVER ms the game moves to highscore entry or the menu.
			if (((Player) player).getLives() == -1) {
				map.removeSprite(this.player);
				gameOverTime -= elapsedTime;
				musicStateChanged = MUSIC_INTRO;
				
				if (gameOverTime < 0) {
					int score = ((Player) player).getScore();
					int index = highscores.checkUpdate(score);
					createGameMenuActions();
					if (index >= 0 && !hasCheated) {
						highscores.addNew(index, score);
						gameState = STATE_HIGHSCORE;
						inputManager.resetAllGameActions();
					} else
					gameState = STATE_MENU;
				}
			}
			
			// fadeTime keeps growing after a fade completes; drawFade handles values past
			// TIME_FADE.
			if (fadeState != FADE_NONE)
				fadeTime += elapsedTime;
			
			break;
			
			// Game options menu
			case STATE_OPTIONS:
			// Configs
			if (select.isPressed() || fire1.isPressed()) {
				// Controls ?
				if(optionsMenu.isActive("Controls")) {
					controlsMenu.reset();
					gameState = STATE_CONTROLS;
				}
				else if(optionsMenu.isActive("Sound ON")) {		
					// Sound on
					optionsMenu.rename(optionsMenu.getActiveItemNum(), "Sound OFF");
					options.setSound(false);
					mp3Manager.setPaused(true);
					options.save();
				} else if(optionsMenu.isActive("Sound OFF")) {
					// Sound off
					optionsMenu.rename(optionsMenu.getActiveItemNum(), "Sound ON");
					options.setSound(true);
					// Music resumes only when no game is paused; a game left with Escape keeps its
					// music paused until Resume.
					if(!isPaused()) mp3Manager.setPaused(false);
					options.save();
				} else if(optionsMenu.isActive("Back")) {
					// Go to previous menu state (mainMenu)
					options.save();
					gameState = STATE_MENU;	
				}
				// Play a sound
				playSound(selectBeep);
			}
			// Change active menu option
			if(up.isPressed() || moveUp.isPressed()) {
				optionsMenu.moveUp();
				playSound(beep);
			}
			else if(down.isPressed() || moveDown.isPressed()) {
				optionsMenu.moveDown();
				playSound(beep);
			} else if (exit.isPressed()) {
				// Escape saves the options just as Back does.
				options.save();
				gameState = STATE_MENU;				
			} else if (printScreen.isPressed()) {
				screen.takeScreenshot();
			}
			
			// Update the stars
			updateStars(elapsedTime);
			break;
			
			// Game options controls
			case STATE_CONTROLS:
			// Is user editing?
			if(options.isInEditingMode()) {
				options.checkKeyPress(controlsMenu.getActiveItemNum()
				, this.inputManager);
				// Play a sound
				if(!options.isInEditingMode()) playSound(selectBeep);
			}
			else {
				// Configs
				if (select.isPressed() || fire1.isPressed()) {
					// Play a sound
					playSound(selectBeep);
					if(controlsMenu.isActive("Reset")) {
						// Reset replaces the whole Options object with a freshly constructed one.
						options = new Options(menuFont, screen);
					} else if(controlsMenu.isActive("Back")) {
						// Menu actions are rebuilt so fire1, moveUp and moveDown pick up any keys
						// changed here.
						gameState = STATE_OPTIONS;
						createGameMenuActions();
					} else {
						// allow user to modifie key
						// the user can turn of editing by pressing ESC
						options.setEditingMode(controlsMenu.getActiveItemNum());
						
					}
					// Clears the press that started editing so Options does not read it as the new
					// key.
					this.inputManager.resetAllGameActions();
				}
				// Change active menu option
				else if(up.isPressed() || moveUp.isPressed()) {
					controlsMenu.moveUp();
					playSound(beep);
				}
				else if(down.isPressed() || moveDown.isPressed()) {
					controlsMenu.moveDown();
					playSound(beep);
				} else if (exit.isPressed()) {
					gameState = STATE_OPTIONS;
					createGameMenuActions();
				} else if (printScreen.isPressed()) {
					screen.takeScreenshot();
				}
			}
			
			// Update the stars
			updateStars(elapsedTime);
			break;
			
			case STATE_HIGHSCORE:
			// Requested every frame here, so any music left over from play switches back to the
			// intro track.
			musicStateChanged = MUSIC_INTRO;

			if(exit.isPressed()) {
                highscores.resetUploadTime();
				gameState = STATE_MENU;
			} 
			// Debugging
			else if (printScreen.isPressed()) {
				screen.takeScreenshot();
			} 
			// Select options
			else  if (select.isPressed()) {
				// Play a sound
				playSound(selectBeep);
				// player is updating highscore
				if(highscores.isAdding()) {
					highscores.updateHighscore();
					highscores.save();
				} else {
					// Web page
					if(highscoresMenu.isActive("Upload highscores to web page")) {
						highscores.uploadToWebPage();
					} else if(highscoresMenu.isActive("Back")) {
                        highscores.resetUploadTime();
						gameState = STATE_MENU;
					}
				}
			}
			// Change active menu option
			else if(up.isPressed() || moveUp.isPressed()) {
				highscoresMenu.moveUp();
				playSound(beep);
			}
			else if(down.isPressed() || moveDown.isPressed()) {
				highscoresMenu.moveDown();
				playSound(beep);
			} else if(highscores.isAdding()) {
				highscores.update(inputManager,elapsedTime);
			}
			
			// All actions are cleared at the end of every frame in this state.
			inputManager.resetAllGameActions();
			
			// Update the stars
			updateStars(elapsedTime);
			break;
			
			case STATE_CREDITS:
			if (select.isPressed() || fire1.isPressed()) {
				playSound(selectBeep);
				if(backMenu.isActive("Back"))
					gameState = STATE_MENU;
				this.inputManager.resetAllGameActions();
			} else if (exit.isPressed()) {
				gameState = STATE_MENU;
			} else if (printScreen.isPressed()) {
				screen.takeScreenshot();
			}
			
			// Update the stars
			updateStars(elapsedTime);
			break;
			
			case STATE_FAKE_LOADING:
			// The bar runs for TIME_LOADING ms; Escape skips it only when cheats are enabled.
			if(loadingCurrTime < TIME_LOADING && (!isCheatingAllowed || !exit.isPressed()))
			{
				updateLoadingBar(elapsedTime);
			}
			else
			{
				// Zeroed here so the next fake loading starts empty.
				loadingCurrWidth = 0;
				loadingCurrTime = 0;
			
				// Only level 1 shows the story intro; later levels were already loaded by playing
				// before this state began.
				if(currentLevel == 1) {
					gameState = STATE_PLAYING_INTRO;
				}
				else {
					gameState = STATE_PLAYING;
				}
				/* Here we should always wait loading resources
				* on slower computers menu might freeze for a
				* second or two
				*/
				inputManager.resetAllGameActions();
			}
			
			// Update the stars
			updateStars(elapsedTime);
			break;
		}
	}
	
	/**
	 * Update the star backgrounds
	 */
	private void updateStars(long elapsedTime)
	{
		// Outside play the stars always move; in play they freeze while paused.
		if (gameState != STATE_PLAYING || !isPaused()) {
			Iterator itr = starLevels.iterator();
			while (itr.hasNext()) {
				((Stars)itr.next()).move(elapsedTime);
			}
		}
	}
	
	/**
	 * drawBlinkingText
	 * @param g
	 * @param text
	 */
	public void drawBlinkingText(Graphics2D g, String text, long time)
	{
		// sin(time × π / 250) repeats every 500 ms, so the alpha swings between 0.25 and 0.85. In
		// the last 500 ms of a countdown the sine is fixed at sin(2π) = 0, and the alpha falls
		// linearly; for example time 250 gives 0.5 × 0.55 = 0.275.
		float val = time / (250/3.1415927f);
		if (time < 500)
		{
			val = 3.1415927f * 2;
			g.setColor(new Color(1, 1, 1, (float)((time / 500f) * (0.55f + 0.3f * Math.sin(val)))));
		}
		else
			g.setColor(new Color(1, 1, 1, (float)(0.55f + 0.3f * Math.sin(val))));
		
		// The text is centred using its layout bounds measured with blinkingFont.
		FontRenderContext frc = screen.getGraphics().getFontRenderContext();
		TextLayout layout = new TextLayout(text, blinkingFont, frc);
		Rectangle2D bounds = layout.getBounds();
		g.setFont(blinkingFont);
		g.drawString(text, (screen.getWidth() - (int)bounds.getWidth())/2,
		(screen.getHeight() - (int)bounds.getHeight())/2);
	}
	
	/**
	 * Draws the stars and basic background on menu scree
	 * @param g Graphics2D
	 */
	private void drawMenuBackground(Graphics2D g)
	{
		// Clears to black before the stars, because the menu screens draw over the last frame.
		g.setBackground(Color.BLACK);
		g.clearRect(0, 0, screen.getWidth(), screen.getHeight());
		drawStars(g);
	}
	
	/**
	 * drawFade
	 * @param g
	 */
	public void drawFade(Graphics2D g, boolean doFadeIn)
	{
		// A fade-in shrinks the black bars as fadeTime grows; a fade-out grows them.
		long time = 0;
		if (doFadeIn)
			time = TIME_FADE - fadeTime;
		else
			time = fadeTime;
		
		final byte numBars = 8;
		// The screen is split into 8 bands, each with a black bar growing from its middle. At 768
		// px high, barHeight is 96, and a fade-out at fadeTime 500 gives 48 px bars starting 24 px
		// into each band. Past TIME_FADE the bars grow beyond barHeight and overlap.
		int barHeight = screen.getHeight() / numBars;
		int blackHeight = (int)((time * barHeight) / TIME_FADE);
		
		g.setColor(Color.black);
		for (int i = 0; i < numBars; i++)
		{
			int y = i * barHeight + (barHeight - blackHeight)/2;
			g.fillRect(0, y, screen.getWidth(), blackHeight);
		}
	}
	
	/**
	 * drawLoadingBar
	 * @param g
	 */
	public void drawLoadingBar(Graphics2D g)
	{
		int x = screen.getWidth() / 2 - LOADING_WIDTH / 2;
		int y = screen.getHeight() / 2 - LOADING_HEIGHT / 2;
		
		// The dot cycle advances here in draw, while updateLoadingBar counts the timer down.
		if (loadingDotsTime <= 0) {
			if (dots.equals("..."))
				dots = "";
			else
				dots = dots + ".";
			loadingDotsTime = TIME_DOTS;
		}
		
		// The bar's colour moves from red to blue as it fills; at 150 of 300 px it is half red,
		// half blue.
		float colorChange = (float)loadingCurrWidth / LOADING_WIDTH;
		Color textColor = new Color(0, 0, 1, 0.5f);
		Color barColor = new Color(1 - colorChange, 0, colorChange, 0.5f);
		
		g.setColor(textColor);
		g.setFont(menuFont);
		g.drawString("Loading" + dots, x, y - 50);
		g.drawRect(x - 2, y - 2, LOADING_WIDTH + 3, LOADING_HEIGHT + 3);
		
		g.setColor(barColor);
		g.fillRect(x, y, loadingCurrWidth, LOADING_HEIGHT);
	}
	
	/**
	 * updateLoadingBar
	 * @param elapsedTime
	 */
	public void updateLoadingBar(long elapsedTime)
	{
		// the bar is full after 3600 ms
		int newWidth = (int)(((float)loadingCurrTime / 3600.0f) * LOADING_WIDTH);
		
		if(newWidth >= LOADING_WIDTH)
			loadingCurrWidth = LOADING_WIDTH;
		else if (Math.random() < 0.1)
			loadingCurrWidth = newWidth;
		
		loadingCurrTime += elapsedTime;
		loadingDotsTime -= elapsedTime;
	}
	
	/**
	 * draw Intro, PlayGame, Outro
	 */
	public void draw(Graphics2D g) {
		// Each case draws the whole screen for its state; states without their own clear rely on
		// drawMenuBackground or the renderer's background.
		switch(gameState) {
			case STATE_GREETING:
			drawMenuBackground(g);
			g.setFont(menuFont);
			if (greetingPhase == GREETING_PHASE_1)
			{
				g.setColor(Color.WHITE);
				g.drawString("A G9 Production", 200, 200);
			}
			else if (greetingPhase == GREETING_PHASE_2)
				g.drawImage(title, translated, null);
			break;
			
			case STATE_MENU:
			// Draw the menu screen
			g.setBackground(Color.BLACK);
			g.clearRect(0, 0, screen.getWidth(), screen.getHeight());
			// The static background sits at the origin, and the title text uses the translation
			// left by the greeting.
			g.drawImage(titleBg, identity, null);
			drawStars(g);
			g.drawImage(titleFg, translated, null);
			mainMenu.draw(g, 300, 300);
			break;
			
			case STATE_PLAYING_INTRO:
			// Draw the intro
			g.setBackground(Color.BLACK);
			g.clearRect(0, 0, screen.getWidth(), screen.getHeight());
			story.drawIntro(g);
			break;
			
			case STATE_PLAYING:
			// Draw the game characters
			renderer.drawBackground(g, map, screen.getWidth(), screen.getHeight());
			if (currentLevel == 1) drawStarsSimple(g);
			// Update the music according to level
			if (currentLevel % 2 == 1) musicStateChanged = MUSIC_LEVEL_ODD;
			else musicStateChanged = MUSIC_LEVEL_EVEN;
			// then draw sprites: planes, enemies, powerups and weapons

			renderer.draw(g, map, screen.getWidth(), screen.getHeight());
			// The bomb is a growing disc centred on the screen, filled in the Graphics object's
			// current colour.
			if(medusaBombActive) {
				g.fillOval((screen.getWidth()/2)-(medusaRadius/2),
					(screen.getHeight()/2)-(medusaRadius/2),
					medusaRadius, medusaRadius);
			}
			if (bossEnergy > 0)
			{
                musicStateChanged = MUSIC_BOSS;
				// The bar sits at 73% of the width and 94% of the height. On a 1024 px wide screen
				// the frame is 236 px, and bossEnergy 0.5 fills 118 px.
				int x = Math.round(screen.getWidth() * 0.73f);
				int y = Math.round(screen.getHeight() * 0.94f);
				int frameWidth = Math.round(screen.getWidth() * 0.23f);
				int width = Math.round(frameWidth * bossEnergy);
				int height = Math.round(screen.getHeight() * 0.02f);
				
				g.setColor(new Color(200, 200, 200, 235));
				g.drawRect(x - 1, y - 1, frameWidth + 1, height + 1);
			
				// Colour shifts from (255, 50, 100) at zero energy toward (155, 50, 200) at full
				// energy.
				int variation = Math.round(100 * bossEnergy);
				g.setColor(new Color(255-variation, 50, 100+variation, 200));
				g.fillRect(x, y, width, height);
			}

			hud.draw(g);
			
			// draw level indicator if we just entered level
			if (levelIndicatorTime > 0)
				drawBlinkingText(g, "LEVEL " + currentLevel, levelIndicatorTime);
			
			// GAME OVER blinks only during the countdown that update runs once lives reach -1.
			if (((Player)player).getLives() == -1 && gameOverTime > 0)
				drawBlinkingText(g, "GAME OVER", gameOverTime);
			
			// The fade bars are drawn last so they cover the HUD and all text.
			if (fadeState != FADE_NONE)
				drawFade(g, fadeState == FADE_IN);
			break;
			
			case STATE_PLAYING_OUTRO:
			// Draw the outro
			g.setBackground(Color.BLACK);
			g.clearRect(0, 0, screen.getWidth(), screen.getHeight());
			story.drawOutro(g);
			break;
			
			case STATE_OPTIONS:
			drawMenuBackground(g);
			optionsMenu.draw(g, 300, 300);
			break;
			
			case STATE_CONTROLS:
			drawMenuBackground(g);
			controlsMenu.draw(g,300,300);
			// Shows the current key bindings beside the controls menu.
			options.draw(g,500, 300);
			break;
			
			case STATE_HIGHSCORE:
			drawMenuBackground(g);
			highscores.draw(g, 300, 300);
			// The upload and back menu is hidden while a name is being entered.
			if(!highscores.isAdding())
				highscoresMenu.draw(g, 300, 550);
			break;
			
			case STATE_CREDITS:
			drawMenuBackground(g);
			drawCreditsPage(g);
			backMenu.draw(g, 100, 690);
			break;
			
			case STATE_FAKE_LOADING:
                        drawMenuBackground(g);
			drawLoadingBar(g);
			break;
		}
	}
	
	/**
	 * Draws the stars
	 */
	private void drawStars(Graphics2D g)
	{
		Iterator itr = starLevels.iterator();
		while (itr.hasNext()) {
			((Stars)itr.next()).draw(g);
		}
	}
	
	/**
	 * Draws the stars in a simpler way (faster)
	 */
	private void drawStarsSimple(Graphics2D g)
	{
		Iterator itr = starLevels.iterator();
		while (itr.hasNext()) {
			((Stars)itr.next()).drawSimple(g);
		}
	}

	/**
	 * For testing: creates a credits window...
	 */
	private void drawCreditsPage(Graphics2D g) {
		final RoundRectangle2D.Double rect = new RoundRectangle2D.Double();
		final Color frameColor = new Color(0.43f, 0.66f, 1.0f);
		final Color rectColor = new Color(0.21f, 0.33f, 0.5f);
		// Six cards in two columns of three rows: x is 87 or 537 and y is 70, 270 or 470. Each
		// card clips its picture to a rounded square, and the clip is cleared again so the frame
		// and text draw unclipped.
		for(int i = 0; i < 6; i++) {
			final int x = 87+450*(i%2);
			final int y = 70+200*(i/2);
			g.setClip(null);
			g.setColor(rectColor);
			g.fillRoundRect(x, y, 400, 130, 12, 12);
			g.setColor(frameColor);
			rect.setRoundRect(x, y, 400, 130, 12, 12);
			g.draw(rect);
			rect.setRoundRect(x+15,y+15,100,100,12,12);
			g.setClip(rect);
			g.drawImage(creditsPics[i], x+15, y+15, null);
			g.setClip(null);
			g.setColor(frameColor);
			g.draw(rect);
			g.setColor(frameColor);
			g.setFont(creditsFont);
			g.drawString(creditsNames[i], x+15+115, y+15+10+15);
			g.setFont(creditsJobsFont);
			g.drawString(creditsJobs[i], x+15+115, y+15+10+50);
		}
	}
			
	
	
	/**
	 * Starts a new game.
	 */
	private void newGame() {
		// loadLevel runs first because on the first game it assigns player from the map; on later
		// games the same player is kept, so its stats are reset below.
		loadLevel(1);
		setPaused(false);
		hasCheated = false;
		
		((Player)player).setLives(3);
		((Player)player).setScore(0);
		((Player)player).setBombs(1);
		((Player)player).setWeapon(Player.WEAPON_WEAK);
		((Player)player).setWeaponDelay(Player.WEAPON_DELAY);
		
		// A new HUD is bound to the player for each game.
		hud = new Hud((Player)player);
		gameOverTime = TIME_GAME_OVER;
	}
	
	/**
	 * Loads the specified level from the specified source. Levels can
	 * share resources, such as images, tiles, and sounds.
	 */
	private void loadLevel(int level) {
		// The map is reloaded from the resource manager each time, so sprites killed in an earlier
		// visit come back.
		currentLevel = level;
		resourceManager.setCurrentMap(level);
		map = resourceManager.reloadMap();
		// Zeroed so no boss bar shows until playing finds an awake boss.
		bossEnergy = 0;
		
		// Each level has its own background image, for example "Background3.jpg" for level 3.
		renderer.setBackground(resourceManager.loadImage("Background" + currentLevel + ".jpg"));
		renderer.setOffsetX(0);
		renderer.setVelocityX(MAP_VELOCITY_X);
		
		// On later loads the kept player is only moved to the new map's start position and healed,
		// so lives, score and weapon carry over; the map's own Player provides just the
		// coordinates.
		if (player != null) {
			Player tmpPlayer = (Player)map.getPlayer();
			player.setX(tmpPlayer.getX());
			player.setY(tmpPlayer.getY());
			((Player)player).setHealth(1.0f);
		}
		else {
			player = map.getPlayer();
		}
		
		// The kept player is appended to the new list so it takes part in collisions and updates.
		sprites = map.getSprites();
		sprites.add(player);
		GameObject.setPlayer((Player)player);
		
		// Every level load starts the level text, a fresh fade-in and a new end-of-level timer.
		levelIndicatorTime = TIME_LEVEL_INDICATOR;
		fadeState = FADE_IN;
		fadeTime = 0;
		levelFadeOutStart = -1;
	}
	
	/**
	 * Updates the sprites.
	 */
	private void playing(long elapsedTime) {
		// bossFound stays false only if no Boss is in the list this frame, which is how the end of
		// a level is detected.
		boolean bossFound = false;
		// System keys are checked first; Escape there sets gameState to the menu, so the guard
		// below skips the rest of this frame.
		checkSystemInput();
		
		if (gameState == STATE_PLAYING && !isPaused()) {
			renderer.update(elapsedTime);
			// After game over the level keeps scrolling, but player input is ignored.
			if (((Player)player).getLives() >= 0) checkGameInput(elapsedTime);
			
			// Read once after the renderer has scrolled, so all bounds checks this frame use the
			// same offset.
			int offsetX = renderer.getOffsetX();
			ListIterator i = sprites.listIterator();
			
			while (i.hasNext()) {
				GameObject s = (GameObject) i.next();
				// A fresh inner iterator visits every sprite, including s itself, so each pair is
				// tested in both orders.
				ListIterator j = sprites.listIterator();
				
				// check if it's a boss
				if (s instanceof Boss) {
					bossFound = true;
					if (((Enemy)s).isAwake())
						bossEnergy = ((Boss)s).getHealth();
				}

				// check collisions
				while (j.hasNext()) {
					GameObject s2 = (GameObject) j.next();
					if (s.collidesWith(s2)) {
						// processCollision returns a sound id that playSoundFX maps to an effect.
						playSoundFX(s.processCollision(s2));
						// When a LevelWarp collides, the new level replaces the sprite list, so
						// the frame ends at once rather than continue iterating the old list.
						if (s instanceof LevelWarp) {
							loadLevel(((LevelWarp)s).getLevel());
							return;
						}
					}
				}

				// Tile collision handling runs after the sprite collisions for each sprite.
				updateGameObject(s, elapsedTime);
			}
			
			// check if we finished the level
			if (!bossFound) {
				bossEnergy = 0;
				musicStateChanged = MUSIC_SILENCE;
				selectMusic();
				if (levelFadeOutStart == -1)
					levelFadeOutStart = 0;
				else
					levelFadeOutStart += elapsedTime;
				
				if (levelFadeOutStart > TIME_FADE && fadeState != FADE_OUT) {
					fadeState = FADE_OUT;
					fadeTime = 0;
				}
				else if (levelFadeOutStart > 3000) {
					// Level 5 is the last; otherwise the next level is loaded now and shown after
					// the fake loading screen.
					if (currentLevel == 5) {
						gameState = STATE_PLAYING_OUTRO;
						story.initOutro((Player)player);
					} else {
						gameState = STATE_FAKE_LOADING;
						loadLevel(currentLevel+ 1);
					}
					return;
				}
			}

			i = sprites.listIterator();
			while (i.hasNext()) {
				GameObject s = (GameObject) i.next();
				// The iterator is passed so update can add or remove sprites in place; the
				// returned id selects a sound.
				playSoundFX(s.update(elapsedTime, i));
				
				// correct position of boundaries
				int leftBoundary;
				int rightBoundary;
				// Bosses are held at least 200 px from the left edge, the player and warps at the
				// edge, and other sprites may leave entirely before a LEFT bounds event. Weapons
				// trigger RIGHT as soon as their x reaches the edge.
				if (s instanceof Boss) leftBoundary = 200;
				else if (s instanceof Player || s instanceof LevelWarp)
					leftBoundary = 0;
				else leftBoundary = -s.getWidth();
				
				if (s instanceof Weapons) rightBoundary = 0;
                else rightBoundary = s.getWidth();
                    
				// check out of bounds
				if (s.getX() + offsetX < leftBoundary) {
					// check if it's the player
					if (s instanceof Player || s instanceof LevelWarp) {
						s.setX(-offsetX);
					}
					// then if it's a boss or normal creature
					else if (s instanceof Boss) {
						Enemy b = (Enemy) s;
						if (b.isAwake()) {
							s.setX(-offsetX + leftBoundary);
							s.processBoundsCollision(GameObject.LEFT);
						}
					}
					else {
						s.processBoundsCollision(GameObject.LEFT);
					}
				} else
				if (s.getX() + rightBoundary + offsetX >= screen.getWidth()) {
					// check if it's the player
					if (s instanceof Player) {
						s.setX(screen.getWidth() - (s.getWidth() + offsetX));
					}
					// then if it's a boss
					else if (s instanceof Boss) {
						Enemy b = (Enemy) s;
						if (b.isAwake()) {
							s.setX(screen.getWidth() - (s.getWidth() + offsetX));
							s.processBoundsCollision(GameObject.RIGHT);
						}
					}
					else {
						s.processBoundsCollision(GameObject.RIGHT);
					}
				}

				// Vertical bounds use plain screen coordinates because the map scrolls only
				// horizontally.
				if (s.getY() < 0) {
					// check if it's the player
					if (s instanceof Player) {
						s.setY(0);
						s.setVelocityY(0);
					}
					// then if it's a boss or normal creature
					else if (s instanceof Boss) {
						Enemy b = (Enemy) s;
						if (b.isAwake()) {
							s.setY(0);
							s.processBoundsCollision(GameObject.UP);
						}
					}
					else {
						s.processBoundsCollision(GameObject.UP);
					}
				} else
				if (s.getY() + s.getHeight() >= screen.getHeight()) {
					// check if it's the player
					if (s instanceof Player) {
						s.setY(screen.getHeight() - s.getHeight());
					}
					// then if it's a boss
					else if (s instanceof Boss) {
						Enemy b = (Enemy) s;
						if (b.isAwake()) {
							s.setY(screen.getHeight() - s.getHeight());
							s.processBoundsCollision(GameObject.DOWN);
						}
					}
					else {
						s.processBoundsCollision(GameObject.DOWN);
					}
				}
			}
			
			// The bomb acts on every frame it is active. Enemy shots die; an awake boss loses 0.04
			// / level health each frame (0.02 on level 2) and yields 10 points and an explosion.
			// Cannon5 and Cannon6 lose 5 life, and other awake enemies are set dying and give
			// their points and an orphan.
			if (medusaBombActive) {
				i = sprites.listIterator();
				while (i.hasNext()) {
					GameObject s = (GameObject) i.next();
					if(s instanceof EnemyWeapons)
						s.setState(GameObject.DEAD);
					else if (s instanceof Enemy && ((Enemy)s).isAwake()){
						if (s instanceof Boss) {
							((Boss)s).addHealth(-0.04f / currentLevel);
							((Player)player).addScore(10);
							GameObject explosion = new Explosion((ExtendedAnimation) Explosion.getAnimation().clone());
							explosion.setX(s.getCenterX() - (explosion.getWidth() / 2));
							explosion.setY(s.getCenterY() - (explosion.getHeight() / 2));
							// ListIterator.add inserts before the cursor, so the new explosion is
							// not visited again in this loop.
							i.add(explosion);
						}
						else if(s instanceof Cannon5 || s instanceof Cannon6) {
							((Cannon)s).addLife(-5);
						}
						else {
							s.setState(GameObject.DYING);
							((Player)player).addScore(((Enemy)s).getPoints());
							((Player)player).addOrphans();
						}
					}
				}
			}
		}
	}

	/**
	 * Maps the sound ids returned by collisions and updates to effects; unknown ids play nothing.
	 */
	private void playSoundFX(int soundid) {
            switch(soundid) {
                case GameObject.EXPLOSION_SOUND: // enemy crash
                    // Math.ceil(random × 5) gives 1 to 5 and picks one of the five crash sounds. A
                    // random value of exactly 0 gives 0, which falls to the default and plays
                    // nothing.
                    int rand = (int)Math.ceil(Math.random()*5);
                    switch(rand){
                        case 1:
                            playSound(enemyCrash1);
                            break;
                        case 2:
                            playSound(enemyCrash2);
                            break;
                        case 3:
                            playSound(enemyCrash3);
                            break;
                        case 4:
                            playSound(enemyCrash4);
                            break;
                        case 5:
                            playSound(enemyCrash5);
                            break;
                        default:
                            break;
                    }
                    break;
                case GameObject.BOSS_EXPLOSION_SOUND: // boss crash
                    playSound(bossCrashSound);
                    break;
                case GameObject.PLAYER_EXPLOSION_SOUND: // hero crash
                    playSound(heroCrashSound);
                    break;
                case GameObject.WEAPONBOOST_SOUND: // weapon powerup
                    playSound(weaponBoostSound);
                    break;
                case GameObject.HEALTHBOOST_SOUND: // health powerup
                    playSound(healthBoostSound);
                    break;
                case GameObject.EXTRALIFE_SOUND: // extra life powerup
                    playSound(extraLifeSound);
                    break;
                case GameObject.ENEMY_FIRE_SOUND:
                    playSound(plasma3Sound);
                    break;
                case GameObject.MEDUSA_NUKE_SOUND: // medusa bomb fired
                    playSound(medusaNukeSound);
                    break;
                case GameObject.MEDUSA_NUKE_UP_SOUND: // bomb powerup
                    playSound(medusaNukeUpSound);
                    break;
            }
	}

	/**
	 * Checks input - system keys.
	 */
	private void checkSystemInput() {
		if (pause.isPressed()) {
			// Pause toggles the music only when sound is on, so a silenced game does not start
			// music on unpause.
			if(options.getSound()) mp3Manager.setPaused(!isPaused());
			setPaused(!isPaused());
		}
		// Escape leaves play for the menu with the game paused and offers "Resume Game" at the
		// top.
		if (exit.isPressed()) {
			gameState = STATE_MENU;
			setPaused(true);
			mp3Manager.setPaused(true);
			mainMenu.insertItem(0, "Resume Game");
			createGameMenuActions();
		}
		if (printScreen.isPressed()) {
			screen.takeScreenshot();
		}
	}
	
	/**
	 * Checks input.
	 */
	private void checkGameInput(long elapsedTime) {
		// Held keys give 0.5 px/ms in either axis.
		float velX = 0;
		float velY = 0;
		Player p = ((Player)player);
		
		// Move player if key is pressed

		if (moveLeft.isPressed()) velX = -0.5f;
		else if (moveRight.isPressed()) velX = 0.5f;
		else velX = -renderer.getVelocityX();
		
		player.setVelocityX(velX);

		if (moveUp.isPressed()) velY = -0.5f;
		else if (moveDown.isPressed()) velY = 0.5f;
		else velY = 0;
		
		player.setVelocityY(velY);
		
		// Check for bomb & use
		if (fire2.isPressed() && p.getBombs() > 0) {
			if (!medusaBombActive) {
				playSoundFX(GameObject.MEDUSA_NUKE_SOUND);
				medusaBombActive = true;		
				p.setBombs(p.getBombs() - 1);
			}
		}
		
		// Check for weapons firing
		lastWeaponFire += elapsedTime;

		// Fires when the clock has reached the time set by the previous shot; holding fire1
		// therefore shoots once per weapon delay.
		if (fire1.isPressed() && lastWeaponFire >= nextWeaponFire) {
			float weaponSpeed;
			GameObject sprite;
			GameObject sprite2;
			switch(((Player)player).getWeapon()) {
				// The weakest weapon fires one plasma shot from the player's centre x at 70% of
				// its height.
				case Player.WEAPON_WEAK: // plasma
				playSound(plasma2Sound);
				weaponSpeed = 1.5f;
				sprite = new Plasma(
				(Animation)Plasma.getAnimation().clone(),
				player.getCenterX(),
				player.getY()+((player.getHeight())*0.7f),
				weaponSpeed);
				sprites.addLast(sprite);

				break;

				// Two napalm shots, one straight and one angled 10° down at the same speed: at
				// speed 1.0 that is (0.985, 0.174) px/ms.
				case Player.WEAPON_NORMAL: // napalm
				playSound(plasma3Sound);
				weaponSpeed = 1.0f;
				sprite = new Napalm(
				(Animation)Napalm.getAnimation().clone(),
				player.getCenterX(),
				player.getCenterY(),
				weaponSpeed,0);
				sprite2 = new Napalm(
				(Animation)Napalm.getAnimationDown().clone(),
				player.getCenterX(),
				player.getCenterY(),
				weaponCos * weaponSpeed, weaponSin * weaponSpeed);
				sprites.addLast(sprite);
				sprites.addLast(sprite2);
				break;
				
				// Three infester shots: straight, 10° down and 10° up, with the upward one shifted
				// up by half its height.
				case Player.WEAPON_STRONG: // infester
				playSound(plasma1Sound);
				weaponSpeed = 1.2f;
				sprite = new Infester(
				(Animation)Infester.getAnimation().clone(),
				player.getCenterX(),
				player.getCenterY(),
				weaponSpeed,0);
				sprite2 = new Infester(
				(Animation)Infester.getAnimationDown().clone(),
				player.getCenterX(),
				player.getCenterY(),
				weaponCos * weaponSpeed, weaponSin * weaponSpeed);
				GameObject sprite3 = new Infester(
				(Animation)Infester.getAnimationUp().clone(),
				player.getCenterX(),
				player.getCenterY(),
				weaponCos * weaponSpeed, weaponSin * -weaponSpeed);
				sprite3.setY(sprite3.getY() - (sprite3.getHeight() / 2));
				sprites.addLast(sprite);
				sprites.addLast(sprite2);
				sprites.addLast(sprite3);
				break;
			}
			// The next permitted shot is the current clock plus the player's weapon delay.
			nextWeaponFire = lastWeaponFire + ((Player)player).getWeaponDelay();
		}
		
		// The else-if chain applies at most one cheat per frame; level warps reload the level but
		// keep the player's stats.
		if (isCheatingAllowed) {
			if (levelWarp1.isPressed()) {
				hasCheated = true;
				loadLevel(1);
			} else if (levelWarp2.isPressed()) {
				hasCheated = true;
				loadLevel(2);						
			} else if (levelWarp3.isPressed()) {
				hasCheated = true;
				loadLevel(3);						
			} else if (levelWarp4.isPressed()) {
				hasCheated = true;
				loadLevel(4);						
			} else if (levelWarp5.isPressed()) {
				hasCheated = true;
				loadLevel(5);
			} else if (scoreAdd.isPressed()) {
				hasCheated = true;
				((Player)player).addScore(1000);
			} else if (lifeAdd.isPressed()) {
				hasCheated = true;
				((Player)player).addLives(1);
			} else if (healthAdd.isPressed()) {
				hasCheated = true;
				((Player)player).addHealth(0.1f);
			} else if (bombAdd.isPressed()) {
				hasCheated = true;
				((Player)player).addBombs(1);
			} else if (velInc.isPressed()) {
				hasCheated = true;
				// Subtracting makes the already negative scroll velocity larger, so the map
				// scrolls faster.
				renderer.setVelocityX(renderer.getVelocityX() - 0.2f);						
			} else if (velDec.isPressed()) {
				hasCheated = true;
				renderer.setVelocityX(renderer.getVelocityX() + 0.2f);						
			} else if (weaponInc.isPressed()) {
				// Each press cuts the weapon delay by 50 ms until it is 100 or less, then moves to
				// the next weapon with the default delay; for example 200, 150, 100, then the next
				// weapon.
				if (((Player)player).getWeaponDelay() > 100)
					((Player)player).addWeaponDelay(-50);
				else if (((Player)player).getWeapon() != Player.WEAPON_STRONG) {
					((Player)player).setWeaponDelay(Player.WEAPON_DELAY);
					((Player)player).setWeapon(((Player)player).getWeapon()+1);
				}
			}
		}
	}
	// create the game menu actions - keys and key names
	private void createGameMenuActions() {
		// Clears any held state before the actions are replaced.
		inputManager.resetAllGameActions();

		credits = new GameAction("credits", GameAction.DETECT_INITAL_PRESS_ONLY);
		inputManager.mapToKey(credits, KeyEvent.VK_C);
		
		//Needs to be initiated - otherwise NPE
		scrollLock = new GameAction("scrollLock", GameAction.DETECT_INITAL_PRESS_ONLY);
		inputManager.mapToKey(credits, KeyEvent.VK_SCROLL_LOCK);
		
		// Every menu action registers only its initial press, so a held key moves the highlight
		// once.
		select = new GameAction("select", GameAction.DETECT_INITAL_PRESS_ONLY);
		up = new GameAction("up", GameAction.DETECT_INITAL_PRESS_ONLY);
		down = new GameAction("down", GameAction.DETECT_INITAL_PRESS_ONLY);
		exit = new GameAction("exit", GameAction.DETECT_INITAL_PRESS_ONLY);
		fire1 = new GameAction("fire1", GameAction.DETECT_INITAL_PRESS_ONLY);
		moveUp = new GameAction("moveUp", GameAction.DETECT_INITAL_PRESS_ONLY);
		moveDown = new GameAction("moveDown", GameAction.DETECT_INITAL_PRESS_ONLY);
		printScreen = new GameAction("printScreen", GameAction.DETECT_INITAL_PRESS_ONLY);
		inputManager.mapToKey(select, KeyEvent.VK_ENTER);
		inputManager.mapToKey(up, KeyEvent.VK_UP);
		inputManager.mapToKey(down, KeyEvent.VK_DOWN);
		inputManager.mapToKey(exit, KeyEvent.VK_ESCAPE);
		// fire1, moveUp and moveDown use the configured play keys, so the player's controls also
		// drive the menus.
		inputManager.mapToKey(fire1, options.getKeyFire1());
		inputManager.mapToKey(moveUp, options.getKeyUp());
		inputManager.mapToKey(moveDown, options.getKeyDown());	
		inputManager.mapToKey(printScreen, KeyEvent.VK_PRINTSCREEN);
		
	}

	
	// create the game play actions - keys and key names 
	private void createGamePlayActions() {
		// Replaces the menu mappings used during play.
		inputManager.resetAllGameActions();
		
		// Number keys warp to levels 1 to 5 and letter keys add score, lives, health or bombs;
		// checkGameInput obeys them only while cheats are on.
		levelWarp1 = new GameAction("levelWarp1", GameAction.DETECT_INITAL_PRESS_ONLY);
		levelWarp2 = new GameAction("levelWarp2", GameAction.DETECT_INITAL_PRESS_ONLY);
		levelWarp3 = new GameAction("levelWarp3", GameAction.DETECT_INITAL_PRESS_ONLY);
		levelWarp4 = new GameAction("levelWarp4", GameAction.DETECT_INITAL_PRESS_ONLY);
		levelWarp5 = new GameAction("levelWarp5", GameAction.DETECT_INITAL_PRESS_ONLY);

		scoreAdd = new GameAction("scoreAdd", GameAction.DETECT_INITAL_PRESS_ONLY);
		lifeAdd = new GameAction("lifeAdd", GameAction.DETECT_INITAL_PRESS_ONLY);
		healthAdd = new GameAction("healthAdd", GameAction.DETECT_INITAL_PRESS_ONLY);
		bombAdd = new GameAction("bombAdd", GameAction.DETECT_INITAL_PRESS_ONLY);
		velInc = new GameAction("velInc", GameAction.DETECT_INITAL_PRESS_ONLY);
		velDec = new GameAction("velDec", GameAction.DETECT_INITAL_PRESS_ONLY);
		weaponInc = new GameAction("weaponInc", GameAction.DETECT_INITAL_PRESS_ONLY);
		scrollLock = new GameAction("scrollLock", GameAction.DETECT_INITAL_PRESS_ONLY);
		
		inputManager.mapToKey(levelWarp1, KeyEvent.VK_1);
		inputManager.mapToKey(levelWarp2, KeyEvent.VK_2);
		inputManager.mapToKey(levelWarp3, KeyEvent.VK_3);
		inputManager.mapToKey(levelWarp4, KeyEvent.VK_4);
		inputManager.mapToKey(levelWarp5, KeyEvent.VK_5);

		inputManager.mapToKey(scoreAdd, KeyEvent.VK_S);
		inputManager.mapToKey(lifeAdd, KeyEvent.VK_L);
		inputManager.mapToKey(healthAdd, KeyEvent.VK_H);
		inputManager.mapToKey(bombAdd, KeyEvent.VK_B);
		inputManager.mapToKey(velInc, KeyEvent.VK_PLUS);
		inputManager.mapToKey(velDec, KeyEvent.VK_MINUS);
		inputManager.mapToKey(weaponInc, KeyEvent.VK_W);
		inputManager.mapToKey(scrollLock, KeyEvent.VK_SCROLL_LOCK);
		
		// Move state / Keyboard input
		fire1 = new GameAction("fire1");
		fire2 = new GameAction("fire2", GameAction.DETECT_INITAL_PRESS_ONLY);
		moveLeft = new GameAction("moveLeft");
		moveRight = new GameAction("moveRight");
		moveUp = new GameAction("moveUp");
		moveDown = new GameAction("moveDown");
		pause = new GameAction("pause", GameAction.DETECT_INITAL_PRESS_ONLY);
		
		inputManager.mapToKey(pause, KeyEvent.VK_P);
		
		inputManager.mapToKey(fire1, options.getKeyFire1());
		inputManager.mapToKey(fire2, options.getKeyFire2());
		inputManager.mapToKey(moveLeft, options.getKeyLeft());
		inputManager.mapToKey(moveRight, options.getKeyRight());
		inputManager.mapToKey(moveUp, options.getKeyUp());
		inputManager.mapToKey(moveDown, options.getKeyDown());
	}
	
	private boolean isPaused() {
		return paused;
	}
	
	private void setPaused(boolean p) {
		// Actions are reset only on a real change, so the key that caused the toggle is not read
		// again.
		if (paused != p) {
			paused = p;
			inputManager.resetAllGameActions();
		}
	}
	
	private void updateGameObject(GameObject creature,
		long elapsedTime) {
		// if dead, don't bother updating
		if (creature.isDead()) {
			return;
		}
		
		if (creature instanceof Enemy && !((Enemy)creature).isAwake()) {
			return;
		}
		
		// change x
		float dx = creature.getVelocityX();
		float oldX = creature.getX();
		float newX = oldX + dx * elapsedTime;
		Point tile = getTileCollision(creature, newX, creature.getY());
		if (tile == null) {
			creature.setX(oldX);
		}
		else {
			// line up with the tile boundary
			if (creature instanceof Player && newX + renderer.getOffsetX() <= 0
			&& !creature.isReborn()) {
				creature.setState(GameObject.DYING);
				creature.setY(screen.getHeight()/2);
				}
				else if (dx > 0 && newX < tile.x) {	
					creature.setX(TileMapRenderer.tilesToPixels(tile.x) - creature.getWidth());
					} else if (dx < 0 && newX > tile.x) {
						creature.setX(TileMapRenderer.tilesToPixels(tile.x + 1));
					}
					// The sprite is told about every horizontal tile hit, whether or not it was
					// repositioned.
					creature.collideHorizontal();
				}
				// change y
				float dy = creature.getVelocityY();
				float oldY = creature.getY();
				float newY = oldY + dy * elapsedTime;
				tile = getTileCollision(creature, creature.getX(), newY);
				if (tile == null) {
					creature.setY(oldY);
					}
					else {
						// line up with the tile boundary
						if (dy > 0) {
							// Moving down, the sprite is placed so its bottom touches the top of
							// the tile; moving up, its top touches the bottom of the tile.
							creature.setY(TileMapRenderer.tilesToPixels(tile.y) - creature.getHeight());
						}
						else if (dy < 0) {
							creature.setY(TileMapRenderer.tilesToPixels(tile.y + 1));
						}
						creature.collideVertical();
					}
				}
				
				// Gets the tile Point that the Sprite collides with. 
				// Returns null if there is no collision.
	 public Point getTileCollision(GameObject sprite,
	 float newX, float newY) {
		// get the bounding box for the sprite if it was at the new location
		float fromX = Math.min(sprite.getX(), newX);
		// The box spans both the old and the new position, so a sprite moving fast cannot skip
		// over a thin tile.
		float fromY = Math.min(sprite.getY(), newY);
		float toX = Math.max(sprite.getX(), newX);
		float toY = Math.max(sprite.getY(), newY);
		// get the tile locations
		int fromTileX = TileMapRenderer.pixelsToTiles(fromX);
		int fromTileY = TileMapRenderer.pixelsToTiles(fromY);
		// The minus one keeps a sprite whose edge lies exactly on a tile boundary from counting
		// the next tile.
		int toTileX = TileMapRenderer.pixelsToTiles(
		toX + sprite.getWidth() - 1);
		int toTileY = TileMapRenderer.pixelsToTiles(
		toY + sprite.getHeight() - 1);
		// check each tile for a collision
		for (int x=fromTileX; x<=toTileX; x++) {
			for (int y=fromTileY; y<=toTileY; y++) {
				// Columns outside the map count as a collision; rows are passed to getTile without
				// a bounds check.
				if (x < 0 || x >= map.getWidth() ||
                                        map.getTile(x, y) != null) {
					// collision found, return the tile
					pointCache.setLocation(x, y);
					// The same Point is returned each time, so a caller must read it before the
					// next call overwrites it.
					return pointCache;
				}
			}
		}
		// no collision found
		return null;
	}
}
