package grupp9.theWoid;

import grupp9.graphics.ScreenManager;
import grupp9.sound.Sound;
import grupp9.sound.SoundManager;
import grupp9.sprites.Player;
import grupp9.userInterface.Stars;
import grupp9.util.ResourceUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.ImageIcon;

/**
    The Story class manages initialization and time-based
    updating for the introduction and ending of the game.
    To be graphically effective, this class is given access
    to a lot of graphics and sound classes. The draw method
    demands a Graphics2D object of size WIDTH x HEIGHT.
*/
public class Story 
{
    // The height of the text area in which the characters' speeches
    // are written.
    private static final int TEXT_AREA_HEIGHT = 90;
    // The size of the area in which the animations take place.
    // This size should be equal to the screen or window that
    // will be drawn on.
    private static final int WIDTH = 800;
    private static final int HEIGHT = 600;
    
    /**
        The ScreenManager defines the screen on which the story
        is drawn and the SoundManager and LoopingPlayer 
        respecively defines the sound objects used for sound
        effects and music.
    */
    public Story(ScreenManager screen, 
    					SoundManager soundManager, 
    					SoundManager.LoopingPlayer musicPlayer) 
    {
        this.soundManager = soundManager;
        this.musicPlayer = musicPlayer;
        screenWidth = screen.getWidth();
        screenHeight = screen.getHeight();
        frc = screen.getGraphics().getFontRenderContext();
        typingSound = soundManager.getSound("soundFX/type_writer_space.wav");
    }
    
    // Returns true if the event given by times is 
    // happening. times is on the form 
    // {startTime, endTime}, in milliseconds.
    private boolean isHappening(long[] times) {
        // This is a half-open interval: the start time belongs to the event and the end time to
        // the next one. So two scenes that share a boundary never both match.
        return (elapsedTime >= times[0]) && (elapsedTime < times[1]);
    }
    
    
    //----------------------------------------------------
    //              Variables for intro
    //----------------------------------------------------
    
    // The start times of the different scenes during the intro.
    private static final long[] INTRO_SCENE1 = 
    									new long[] {0, 27000};
    /**
     * The scenes run back to back: scene 1 is 0 to 27000 ms, scene 2 is 27000 to 58000 and scene 3
     * is 58000 to 72000. INTRO_TIME is therefore 72000.
     */
    private static final long[] INTRO_SCENE2 = 
    							new long[] {INTRO_SCENE1[1], 
    								INTRO_SCENE1[1] + 31000};
    private static final long[] INTRO_SCENE3 = 
    							new long[] {INTRO_SCENE2[1], 
    								INTRO_SCENE2[1] + 14000};
    
    // The total time from the start of the intro till the end
    // of the different scenes. 
    private static final long INTRO_TIME = INTRO_SCENE3[1];
    
    /**
     * Counted from intro start, GREAT shows at 38000 to 40000 ms, WHAT at 47000 to 49000 and
     * KIIIRAAA at 53000 to 56000.
     */
    private static final long[] INTRO_SCENE2_GREAT = 
    							new long[] {INTRO_SCENE2[0] + 11000,
    										INTRO_SCENE2[0] + 13000};
    private static final long[] INTRO_SCENE2_WHAT = 
    							new long[] {INTRO_SCENE2[0] + 20000,
												INTRO_SCENE2[0] + 22000};
    private static final long[] INTRO_SCENE2_KIIIRAAA = 
    							new long[] {INTRO_SCENE2[0] + 26000,
												INTRO_SCENE2[0] + 29000};

    // The starting and ending time of each of the two beams
    // pulling Kira up to her space ship.
    private static final long[] INTRO_SCENE2_ABDUCTION_START = 
    							new long[] {INTRO_SCENE2[0] + 23000,
    										INTRO_SCENE2[0] + 24000};
    /**
     * This window is 51000 to 54000 ms and must match the last flight of Kira's ship set up in
     * initIntroScene2.
     */
    private static final long[] INTRO_SCENE2_ABDUCTION =
    							new long[] {INTRO_SCENE2[0] + 24000,
    										INTRO_SCENE2[0] + 27000};

    // The background star field.
    private Stars stars;

    /**
        We have three different ArrayLists for animations, one for
        for each scene in the intro. Each animation is described
        in the form of an Animation object, see Animation
        declaration.
    */
    private ArrayList animsScene1;
    private ArrayList animsScene2;
    private ArrayList animsScene3;
    
    // Font and colors of the text area in which the speeches
    // are written. Text objects are defined at the bottom of
    // this class.
    private Font font;
    private Color textAreaColor;
    private Color textAreaFrameColor;

    /**
        The frame is drawn around the area during the intro and 
        the rectangle clipArea defines the actual area.
    */
    private Rectangle frame;
    private Rectangle clipArea;
    
    private Text miraSpeech1;
    private Text miraSpeech3;
    private Text kiraSpeech1;
    
    private ImageIcon miraHelmet;
    
    // For animation and location of the beams returning Kira.
    private int rayX;
    private int rayY;
    
    private static final int RAY_START_X = 40;
    private static final int RAY_START_Y = 240;
    private static final int RAY_TO_X = 300;
    private static final int RAY_TO_Y = -64;
    
    private Point posMira;
    private Point posKira;

    /**
        The absolute position of the upper left corner of
        the area to draw on. The size is fixed to WIDTH and
        HEIGHT.
    */
    private int offsetX;
    private int offsetY;
    
    // For keeping track of time.
    private long elapsedTime;
    private long startTime;

    // This is needed for calculating with and height of strings.
    private FontRenderContext frc;
    
    // The sound of the typing speeches is stored.
    // The sound manager is given access
    // for its playing capabilities.
    private SoundManager soundManager;
    private SoundManager.LoopingPlayer musicPlayer;
    private Sound typingSound;
    
    // Size of screen for positioning of clipArea frame.
    private int screenWidth;
    private int screenHeight;
    
    // Initializes the intro.
    public void initIntro() {
        // This centres the WIDTH x HEIGHT area on the screen. A 1024 x 768 screen gives offsets of
        // 112 and 84, and a smaller screen gives negative offsets.
        offsetX = screenWidth / 2 - WIDTH / 2;
        offsetY = screenHeight / 2 - HEIGHT / 2;
        clipArea = new Rectangle(offsetX, offsetY, WIDTH, HEIGHT);
        // startTime has to be set before the scene inits, because every Animation takes it as the
        // base of its first duration.
        startTime = System.currentTimeMillis();
        
        stars = new Stars(20, 80, WIDTH, HEIGHT);
        font = ResourceUtils.loadFont(
        								"SFLaundromatic.ttf", 25);
        // The frame is one pixel larger on every side, so it lies just outside clipArea. It is
        // drawn after the clip is restored.
        frame = new Rectangle((int) clipArea.getX() - 1, 
        					(int) clipArea.getY() - 1,
    						(int) clipArea.getWidth() + 2, 
    						(int) clipArea.getHeight() + 2);
        // The float alpha selects the float constructor, so 1 means full blue, shown at 30%
        // opacity.
        textAreaColor = new Color(0, 0, 1, 0.3f);
        textAreaFrameColor = new Color(0, 1, 0, 0.4f);
        
        // Scene 1 loads miraHelmet, which initIntroScene3 reuses, so this order must be kept.
        initIntroScene1(); // This is the start scene
        initIntroScene2(); // The battle and the abduction of Kira
        initIntroScene3(); // Mira alone
    }
    
    // Sets up the animations and speeches for the first scene.
    private void initIntroScene1() {
        // The first scene consists of two speeches from different characters.
        // The left one is from Mira and the right is from Kira. The format
        // of the objects in an array of texts describing a speech is on
        // the form {String 1, Long 1, String 2, Long 2, ...},
        // where Long i is the start time of String i in milliseconds.
    	Object[] texts = new Object[] 
    	                  {"Greetings, sister Kira!",new Long(7000),
    			"The alien invasion has gotten worse. Soon they'll have " 
    			+ "destroyed our beloved Earth. Let's move forth together " 
    			+ "and save our home." , new Long(10500)};
        // The box's top is 3 px below the top of the drawn text area at HEIGHT - TEXT_AREA_HEIGHT
        // - 5. With height TEXT_AREA_HEIGHT - 5, it stays inside that area.
        miraSpeech1 = new Text(font, Color.BLUE, offsetX + 10, 
        						offsetY + HEIGHT - TEXT_AREA_HEIGHT - 2, 
								295, TEXT_AREA_HEIGHT - 5, texts, 75);
        
        texts = new Object[] 
              	                  {"Hello Mira.",new Long(9000),
        		"Yes, let's go kill some alien bastards!", new Long(21500)};
        // Kira's box starts at offsetX + 495 and, with width 295, ends at offsetX + 790. The drawn
        // area reaches to offsetX + 795.
        kiraSpeech1 = new Text(font, Color.RED, offsetX + 
        				WIDTH / 2 - 5 + 100, offsetY + HEIGHT - 
        				TEXT_AREA_HEIGHT - 2, 295, 
        				TEXT_AREA_HEIGHT - 5, texts, 75);
        
        // Each animation is described by an array of the form
        // {Point 1, Long 1, Point 2, Long 2, Point 3, ..., Point n}, 
        // where the image is moved from Point i to Point i + 1 during
        // Long i milliseconds.
        
        animsScene1 = new ArrayList();
        
        miraHelmet = ResourceUtils.getImageIcon("images/head_mira.png");
        int y = HEIGHT - miraHelmet.getIconHeight() - TEXT_AREA_HEIGHT - 20;
        // Mira waits off screen to the left for 1500 ms, slides in for 2000 ms, stays 21000 ms and
        // slides out for 2000 ms. That is 26500 ms, ending before scene 1 ends at 27000.
        Object[] events = new Object[] 
        		{new Point(-miraHelmet.getIconWidth(), y), new Long(1500), 
        		new Point(-miraHelmet.getIconWidth(), y), new Long(2000), 
        		new Point(20, y), new Long(21000),
        		new Point(20, y), new Long(2000), 
        		new Point(-miraHelmet.getIconWidth(), y)};
        Animation anim = new Animation(miraHelmet.getImage(), events);
        animsScene1.add(anim);
        
        ImageIcon kiraHelmet = ResourceUtils.getImageIcon("images/head_kira.png");
        y = HEIGHT - kiraHelmet.getIconHeight() - TEXT_AREA_HEIGHT - 20;
        // Kira enters later, after 4000 ms, and her durations also total 26500 ms.
        events = new Object[] 
               		{new Point(WIDTH, y), new Long(4000), 
               		new Point(WIDTH, y), new Long(2000), 
               		new Point(WIDTH - kiraHelmet.getIconWidth() - 20, y), new Long(18500),
               		new Point(WIDTH - kiraHelmet.getIconWidth() - 20, y), new Long(2000), 
               		new Point(WIDTH, y)};
        anim = new Animation(kiraHelmet.getImage(), events);
        animsScene1.add(anim);
    }
    
    // Sets up the battle and the abduction of Kira.
    private void initIntroScene2() {
    	animsScene2 = new ArrayList();
    	
    	// Animating Kira's ship.
    	ImageIcon kiraShip = 
    		ResourceUtils.getImageIcon("images/Evil_Hero.png");
    	Object[] events = new Object[] 
   				{new Point(RAY_START_X, RAY_START_Y), 
    	 					 new Long(INTRO_SCENE2[0] + 2000),
    	 		new Point(RAY_START_X, RAY_START_Y), new Long(1000), 
    	 		new Point(75, 80),                   new Long(1000),
    	 		new Point(200, 75),                  new Long(2000), 
    	 		new Point(450, 100),                 new Long(1000),
    	 		new Point(350, 160),                 new Long(2000),
      	 		new Point(150, 160),                 new Long(1000),
      	 		new Point(RAY_START_X, RAY_START_Y), new Long(5000),
      	 		new Point(RAY_START_X, RAY_START_Y) };
    	events = addShaking(events, 45);
      	// The ship waits until INTRO_SCENE2[0] + 2000. Its moves then take 13000 ms and the 45
      	// shakes take 9000 ms. So this final 3000 ms flight to RAY_TO runs from INTRO_SCENE2[0] +
      	// 24000 to + 27000, which is exactly INTRO_SCENE2_ABDUCTION. Changing any duration above
      	// moves the ship out of step with the rays. When the flight ends, the animation is
      	// finished and the ship is no longer drawn.
      	events = addMovement(events, 3000, RAY_TO_X, RAY_TO_Y);
      	animsScene2.add(new Animation(kiraShip.getImage(), events));
      	
      	// Animating Mira's ship, also with shaking.
    	ImageIcon miraShip = 
    		ResourceUtils.getImageIcon("images/Hero_3.png");
    	events = new Object[] 
    			{new Point(WIDTH / 20, 3 * HEIGHT / 5), new Long(INTRO_SCENE2[0] + 2000),
    			new Point(WIDTH / 20, 3 * HEIGHT / 5), new Long(2000), 
    			new Point(275, 450),                   new Long(700), 
    			new Point(225, 525),                   new Long(1300),
    			new Point(425, 475),                   new Long(1000), 
    			new Point(400, 350),                   new Long(1000),
    			new Point(275, 300),                   new Long(2000), 
    			new Point(WIDTH / 20, 3 * HEIGHT / 5), new Long(5000),
    			new Point(WIDTH / 20, 3 * HEIGHT / 5) };
        events = addShaking(events, 65);
        // Mira's ship waits 2000 ms, moves for 13000 ms, shakes 65 times for 13000 ms in all, then
        // takes 4000 ms back to her start point. That ends at INTRO_SCENE2[0] + 32000, after scene
        // 2 is over, so she is still drawn when the scene ends.
        events = addMovement(events, 4000, WIDTH / 20, 3 * HEIGHT / 5);
    	animsScene2.add(new Animation(miraShip.getImage(), events));
    	
    	// Kira's bullets first.
    	ImageIcon ammo = 
    		ResourceUtils.getImageIcon("images/intro_ammo.png");
    	
    	events = createFire(2500, 45, 725, 100);
		animsScene2.add(new Animation(ammo.getImage(), events));
    	events = createFire(3500, 130, 650, 62);
    	animsScene2.add(new Animation(ammo.getImage(), events));
    	events = createFire(5000, 313, 700, 73);
    	animsScene2.add(new Animation(ammo.getImage(), events));
    	events = createFire(6000, 422, 625, 92);
    	animsScene2.add(new Animation(ammo.getImage(), events));
    	events = createFire(7500, 272, 575, 142);
    	animsScene2.add(new Animation(ammo.getImage(), events));
    	
    	// Mira's bullets now.
    	events = createFire(3000, 158, 700, 405);
    	animsScene2.add(new Animation(ammo.getImage(), events));
    	events = createFire(4350, 225, 630, 480);
    	animsScene2.add(new Animation(ammo.getImage(), events));
    	events = createFire(5350, 300, 570, 480);
    	animsScene2.add(new Animation(ammo.getImage(), events));
    	events = createFire(6500, 388, 650, 400);
    	animsScene2.add(new Animation(ammo.getImage(), events));
    	events = createFire(7500, 313, 550, 308);
    	animsScene2.add(new Animation(ammo.getImage(), events));
    	
    	// Now for the enemies stopped by Kira.
    	ImageIcon enemy = 
    		ResourceUtils.getImageIcon("images/intro_enemy.png");
    	events = createEnemy(3432, 725, 100);
    	animsScene2.add(new Animation(enemy.getImage(), events));
    	events = createEnemy(3812, 650, 62);
    	animsScene2.add(new Animation(enemy.getImage(), events));
    	events = createEnemy(5246, 700, 73);
    	animsScene2.add(new Animation(enemy.getImage(), events));
    	events = createEnemy(5578, 625, 92);
    	animsScene2.add(new Animation(enemy.getImage(), events));
    	events = createEnemy(7078, 575, 142);
    	animsScene2.add(new Animation(enemy.getImage(), events));

    	// And the enemy stopped by Mira.
    	events = createEnemy(3556, 700, 405);
    	animsScene2.add(new Animation(enemy.getImage(), events));
    	events = createEnemy(4352, 630, 480);
    	animsScene2.add(new Animation(enemy.getImage(), events));
    	events = createEnemy(4842, 570, 480);
    	animsScene2.add(new Animation(enemy.getImage(), events));
    	events = createEnemy(6296, 650, 400);
    	animsScene2.add(new Animation(enemy.getImage(), events));
    	events = createEnemy(6846, 550, 308);
    	animsScene2.add(new Animation(enemy.getImage(), events));
    	
    }
    
    // Creates the animation events of a bullet fired at the given time.
    private Object[] createFire(long start, int fromX, int toX, int y) {
    	// The bullet waits at (WIDTH, HEIGHT), outside the clipped area, until INTRO_SCENE2[0] +
    	// start. It then jumps in 10 ms to its firing point and flies at 2 ms per pixel. For
    	// example, createFire(2500, 45, 725, 100) flies from (145, 161) to (725, 161) in 1360 ms.
    	// The animation ends on arrival, so the bullet vanishes there.
    	return new Object[]
    	{new Point(WIDTH, HEIGHT),       new Long(INTRO_SCENE2[0] + start),
    	 new Point(WIDTH, HEIGHT),       new Long(10L), 
    	 new Point(fromX + 100, y + 61), new Long(2 * Math.abs(toX - fromX)), 
    	 new Point(toX, y + 61)};
    }
    
    // Creates the animation events of an enemy appearing at the given time.
    private Object[] createEnemy(long start, int toX, int y) {
    	// The enemy uses the same waiting spot as in createFire, then enters at the right edge and
    	// moves left at 4 ms per pixel. For example, createEnemy(3432, 725, 100) appears at
    	// INTRO_SCENE2[0] + 3442 and reaches x = 693 300 ms later, where it disappears.
    	return new Object[]
    	{new Point(WIDTH, HEIGHT), new Long(INTRO_SCENE2[0] + start),
    	 new Point(WIDTH, HEIGHT), new Long(10L), 
    	 new Point(WIDTH, y + 50), new Long(4 * Math.abs(toX - WIDTH)), 
    	 new Point(toX - 32, y + 50)};
    }
    
    // Adds random shakes around the last point of the events.
    private Object[] addShaking(Object[] events, int numShakings) {
    	Object[] newEvents = new Object[events.length + 2 * numShakings];
    	Point middle = (Point) events[events.length - 1];
    	// copy events
    	for (int i = 0; i < events.length; i++) {
    		newEvents[i] = events[i];
    	}
    	// insert shakings 
    	for (int i = events.length; i < newEvents.length - 1; i += 2) {
    		newEvents[i] = new Long(200);
    		// The offsets come from [-5, 5) and the int cast truncates. For positive coordinates
    		// the point therefore lands from 5 px before to 4 px after middle on each axis.
    		newEvents[i + 1] = new Point(
    				(int) (middle.getX() + Math.random() * 10 - 5), 
    				(int) (middle.getY() + Math.random() * 10 - 5));
    	}
    	newEvents[newEvents.length - 1] = middle;
    	return newEvents;
    }
    
    // Adds a final movement to the given point during the given time.
    private Object[] addMovement(Object[] events, long time, int x, int y) {
    	    	
    	Object[] newEvents = new Object[events.length + 2];
    	// copy events
    	for (int i = 0; i < events.length; i++) {
    		newEvents[i] = events[i];
    	}
    	// add new movement
    	newEvents[events.length] = new Long(time);
    	newEvents[events.length + 1] = new Point(x, y);
    	return newEvents;
    }
    
    // Final intro scene, it's only about Mira
    private void initIntroScene3() {
        Object[] texts = new Object[]
              {"They will regret that they abducted my sister! I will not " 
               + "stop my quest to save Kira for anything.", new Long(
                       INTRO_SCENE3[0] + 3500)};
    	miraSpeech3 = new Text(font, Color.BLUE, offsetX + 10, 
    			offsetY + HEIGHT - TEXT_AREA_HEIGHT - 2, 
    			295, TEXT_AREA_HEIGHT - 5, texts, 75);
    	
        animsScene3 = new ArrayList();

        int y = HEIGHT - miraHelmet.getIconHeight() - TEXT_AREA_HEIGHT - 20;
        Object[] events = new Object[] 
                 		{new Point(-miraHelmet.getIconWidth(), y), new Long(INTRO_SCENE3[0] + 1500),
                 		new Point(-miraHelmet.getIconWidth(), y), new Long(2000), 
                 		new Point(20, y),                                                    new Long(8000),
                 		new Point(20, y),                                                    new Long(2000),
                 		new Point(-miraHelmet.getIconWidth(), y)};
              Animation anim = new Animation(miraHelmet.getImage(), events);
              animsScene3.add(anim);
    }
    
    /**
        Updates the intro. True is returned if the intro is not
        yet finished.
    */
    public boolean updateIntro(long elapsedTime) {
        // The elapsed time since the start of the intro.
        this.elapsedTime = System.currentTimeMillis() - startTime;
        // The parameter elapsedTime only drives the stars. Scene timing uses the wall clock since
        // startTime, kept in the field. At exactly INTRO_TIME no scene matches, so only the stars
        // move.
        if (this.elapsedTime > INTRO_TIME)
        {
            return false;
        } 
        else 
        {
            stars.move(elapsedTime);
            if (isHappening(INTRO_SCENE1))
            {
                updateAnimations(animsScene1.iterator());
                miraSpeech1.update();
                kiraSpeech1.update();
            } 
            else if (isHappening(INTRO_SCENE2))
            {
            	updateAbductionRays();
            	updateAnimations(animsScene2.iterator());
            } 
            else if (isHappening(INTRO_SCENE3))
            {
            	updateAnimations(animsScene3.iterator());
            	miraSpeech3.update();
            }
        }
        return true;
    }
    
    // The rays lifting Kira up to her space ship. They are 
    // specially deserved their own method.
    private void updateAbductionRays() {
    	float p;
    	long elapsedTime;
        // The beam first grows from the ship at RAY_TO down to Kira at RAY_START. Then, during
        // INTRO_SCENE2_ABDUCTION, its loose end follows Kira's ship back up to RAY_TO. For
        // example, halfway through this window rayX = 300 - 0.5 * 260 = 170.
        if (isHappening(INTRO_SCENE2_ABDUCTION_START)) {
        	elapsedTime = System.currentTimeMillis() - 
			startTime - INTRO_SCENE2_ABDUCTION_START[0];
        	// p runs from 0 to just under 1, because isHappening excludes the end time.
        	p = (float) elapsedTime / (INTRO_SCENE2_ABDUCTION_START[1] - 
        			INTRO_SCENE2_ABDUCTION_START[0]);
        	rayX = (int) (RAY_TO_X - p * (RAY_TO_X - RAY_START_X));
        	rayY = (int) (RAY_TO_Y - p * (RAY_TO_Y - RAY_START_Y));
        } else if (isHappening(INTRO_SCENE2_ABDUCTION)) {
        	elapsedTime = System.currentTimeMillis() - 
			startTime - INTRO_SCENE2_ABDUCTION[0];
        	p = (float) elapsedTime / (INTRO_SCENE2_ABDUCTION[1] - 
        			INTRO_SCENE2_ABDUCTION[0]);
        	rayX = (int) (RAY_START_X + p * (RAY_TO_X - RAY_START_X));
        	rayY = (int) (RAY_START_Y + p * (RAY_TO_Y - RAY_START_Y));
        }
    }
    
    // Updates one list of animations.
    private void updateAnimations(Iterator itr) {
        while (itr.hasNext()) {
            ((Animation) itr.next()).update();
        }
    }
    
    public void drawIntro(Graphics2D g) {
    	Shape oldClip = g.getClip();
        g.setClip(clipArea);
        // Moving stars in the back.
        stars.draw(g, offsetX, offsetY);
        
        // isHappening reads the time stored by updateIntro, so drawing must follow an update.
        if (isHappening(INTRO_SCENE1))
        {
        	// Everything is overlapping, so the order matters.
        	// Animations first.
            drawAnimations(g, animsScene1.iterator());
            // Then the speeches.
            drawTextArea(g, new Text[] {miraSpeech1, kiraSpeech1});
        } 
        else if (isHappening(INTRO_SCENE2))
        {
        	// Kira disappearing in white light...
        	drawAbductionRays(g);
        	// Then the animations...
        	drawAnimations(g, animsScene2.iterator());
        	// And last, the speeches.
        	drawSpeech(g);
        } 
        else if (isHappening(INTRO_SCENE3))
        {
        	drawAnimations(g, animsScene3.iterator());
        	drawTextArea(g, new Text[] {miraSpeech3});
        }
        g.setClip(oldClip);
        drawFrame(g);
    }
    
    // Draws the clipped rays bringing Kira up to her "command" ship.
    private void drawAbductionRays(Graphics2D g) {
    	int numRays = 31;
    	if (isHappening(INTRO_SCENE2_ABDUCTION) ||
    			isHappening(INTRO_SCENE2_ABDUCTION_START))
    	{
    		g.setColor(Color.WHITE);
    		for (int i = -numRays / 2; i < numRays / 2 + 1; i++) {
                g.drawLine(offsetX + rayX + i * 2 + 50, 
                		offsetY + rayY + 32, 
                		offsetX + RAY_TO_X + i * 2 + 50, 
                		offsetY + RAY_TO_Y + 32);
            }
    	}
    }
    
    private void drawSpeech(Graphics2D g) {
    	g.setFont(font);
    	if (isHappening(INTRO_SCENE2_GREAT)) {
    		g.setColor(Color.RED);
    		g.drawString("This is going great!", offsetX + 150, offsetY + 300 - 60);
    	} if (isHappening(INTRO_SCENE2_WHAT)) {
    		g.setColor(Color.BLUE);
    		g.drawString("WHAT*S HAPPENING?!", offsetX + 150, offsetY + 300 + 150);
    	} if (isHappening(INTRO_SCENE2_KIIIRAAA)) {
    		g.setColor(Color.BLUE);
    		g.drawString("KIIIRAAA!!!", offsetX + 150, offsetY + 300 + 150);
    	}
    }

    
    //----------------------------------------------------
    //              Variables for outro
    //----------------------------------------------------
    
    // The start times of the different scenes during the outro.
    private static final long[] OUTRO_SCENE1 = 
    									new long[] {0, 97500};
    /**
     * Scene 1 runs 0 to 97500 ms and the credits scene runs 97500 to 197500. The thanks text shows
     * from 92500 to 97500.
     */
    private static final long[] OUTRO_SCENE2 = 
    							new long[] {OUTRO_SCENE1[1], 
    								OUTRO_SCENE1[1] + 100000};
    
    
    // The total time from the start of the outro till the end
    // of the different stages. 
    private static final long OUTRO_TIME = OUTRO_SCENE2[1];
    
    private static final long[] OUTRO_THANKS = new long[] 
					{OUTRO_SCENE1[1] - 5000, OUTRO_SCENE1[1]};
    
    // Credits are watched here.
    private Credits credits;
    private boolean musicIsStarted;
    // Font of the final "Thanks for playing" text
    private Font thanksFont;
    
    // Initializes the outro.
    public void initOutro(Player player) {
    	// The outro reuses the intro's fields, so the intro and the outro cannot be shown at the
    	// same time.
    	offsetX = screenWidth / 2 - WIDTH / 2;
        offsetY = screenHeight / 2 - HEIGHT / 2;
        clipArea = new Rectangle(offsetX, offsetY, WIDTH, HEIGHT);
        startTime = System.currentTimeMillis();
        
        stars = new Stars(20, 80, WIDTH, HEIGHT);
        font = ResourceUtils.loadFont(
        								"SFLaundromatic.ttf", 25);
        frame = new Rectangle((int) clipArea.getX() - 1, 
        					(int) clipArea.getY() - 1,
    						(int) clipArea.getWidth() + 2, 
    						(int) clipArea.getHeight() + 2);
        textAreaColor = new Color(0, 0, 1, 0.3f);
        textAreaFrameColor = new Color(0, 1, 0, 0.4f);
        // Resetting this flag makes the ending music start once per outro.
        musicIsStarted = false;
        initOutroScene1(player);
        initOutroScene2();
        // We have only text for Scene1 and credits for Scene2.
    }
    
    private void initOutroScene1(Player player) {
    	// Special font for "Thanks for playing..."
        thanksFont = ResourceUtils.loadFont(
        								"NeverSayDie.ttf", 26);
    	// A dialog between the two sisters.
    	Object[] texts = new Object[] 
    	                  {"Kira! It was you all along? Why?! What did they do to you?",
    		 new Long(6175), 
    		"But they're killing innocent beings. YOU are killing innocent beings.", 
    		new Long(13700),
    		"Yes, of course I am.",  
    		new Long(23625), 
    		"They're the enemy! They've invaded Earth, our home.",  
    		new Long(33000),
    		"No! That's not true.", new Long(50000),
    		"But...", new Long(61075),
    		"Kira, my sister, this is so cruel... I don't know what's " +
    				"happening to me but I feel I need to do this with you.",  
    		new Long(74375),
    			      " ", new Long(89700), " ",  new Long(90200),  " ", 
    			      new Long(90700),  " ", new Long(91200)};
        miraSpeech1 = new Text(font, Color.BLUE, offsetX + 10, 
        						offsetY + HEIGHT - TEXT_AREA_HEIGHT - 2, 
								295, TEXT_AREA_HEIGHT - 5, texts, 75);
        
        texts = new Object[] 
              	                  {"Hello Mira. Long time no see.",new Long(3500),
        								"They made me see the light, Mira.", 
        							  new Long(10725), 
        		"Do you think you are much better? Do you, really?", 
        		new Long(19450),
        								"But what about all the aliens " +
        										"you've slained on your way to save me? What about them?",
        		new Long(25625), 
        		"Did you ever stop to think about the PERSONS you kill? They too" +
        				" have families. Children. During your mission you've " +
        				"actually made orphans of " + player.getOrphans() + " " +
        				"children.", 
				new Long(37825), 
				"Search your feelings, you know it to be true! And what's more, " +
        				"you really liked it, didn't you?",
				new Long(53450), 
				"Yes, come on. There's no reason denying it. Come join me instead, " +
						"and the killing of defenseless people will become a daily " +
						"routine. We both know you want to.", 
				new Long(62025),
				"That's the spirit!", new Long(83200),
				" ", new Long(89700), " ", new Long(90200), " ", new Long(90700), " ", new Long(91200) 
        };
        kiraSpeech1 = new Text(font, Color.RED, offsetX + 
                WIDTH / 2 - 5 + 100, offsetY + HEIGHT - 
                TEXT_AREA_HEIGHT - 2, 295, 
                TEXT_AREA_HEIGHT - 5, texts, 75);
        
        // The helmets of the two sisters.
        animsScene1 = new ArrayList();
        
        miraHelmet = ResourceUtils.getImageIcon("images/head_mira.png");
        int y = HEIGHT - miraHelmet.getIconHeight() - TEXT_AREA_HEIGHT - 20;
        // Mira ends by crossing the whole area to x = WIDTH in 4000 ms. Her durations total 89200
        // ms and Kira's total 86500 ms.
        Object[] events = new Object[] 
        		{new Point(-miraHelmet.getIconWidth(), y), new Long(1500), 
        		new Point(-miraHelmet.getIconWidth(), y), new Long(2000), 
        		new Point(20, y), new Long(81700),
        		new Point(20, y), new Long(4000),
        		new Point(WIDTH, y)};
        Animation anim = new Animation(miraHelmet.getImage(), events);
        animsScene1.add(anim);
        
        ImageIcon kiraHelmet = ResourceUtils.getImageIcon("images/head_kira.png");
        y = HEIGHT - kiraHelmet.getIconHeight() - TEXT_AREA_HEIGHT - 20;
        events = new Object[] 
			{new Point(WIDTH, y), new Long(1500), 
			new Point(WIDTH, y), new Long(2000), 
			new Point(WIDTH - kiraHelmet.getIconWidth() - 20, y), new Long(81000),
			new Point(WIDTH - kiraHelmet.getIconWidth() - 20, y), new Long(2000), 
			new Point(WIDTH, y)};
    	anim = new Animation(kiraHelmet.getImage(), events);
    	animsScene1.add(anim);
    	
    }
    
    // Prints each text and the time needed to type it.
    private void printTextTimes(Object[] texts) {
    	for (int i = 0; i < texts.length; i += 2) {
        	System.out.println((String) texts[i]);
        	System.out.println("Time: " + 75 * ((String)texts[i]).length());
        }
    }
    
    private void initOutroScene2() {
        // Letting the credits roll after a short pause.
    	animsScene2 = new ArrayList();
    	// beginTime counts from this construction, so scrolling starts about 2000 ms into scene 2,
    	// 99500 ms after startTime.
    	credits = new Credits(WIDTH, HEIGHT, 
    			OUTRO_SCENE2[0] + 2000);
    }

    public boolean updateOutro(long elapsedTime) {
    	  this.elapsedTime = System.currentTimeMillis() - startTime;
          if (this.elapsedTime > OUTRO_TIME)
          {
              return false;
          } 
          else 
          {
              stars.move(elapsedTime);
              if (isHappening(OUTRO_SCENE1))
              {
                  updateAnimations(animsScene1.iterator());
                  miraSpeech1.update();
                  kiraSpeech1.update();
              } 
              else if (isHappening(OUTRO_SCENE2))
              {
            	  // The flag makes the music change happen only on the first update in scene 2.
            	  if (!musicIsStarted) {
            		  musicPlayer.addFile(ResourceUtils.getURL("music/the_end.mp3"));
            		  musicPlayer.fadeOut();
            		  musicIsStarted = true;
            	  }
              	  updateAnimations(animsScene2.iterator());
              	  // The outro ends once the credits have scrolled out, which can be before
              	  // OUTRO_TIME.
              	  return credits.update();
              } 
          }
          return true;
    }
    
    public void drawOutro(Graphics2D g) {
    	Shape oldClip = g.getClip();
        g.setClip(clipArea);
        // Moving stars in the back.
        stars.draw(g, offsetX, offsetY);

        if (isHappening(OUTRO_SCENE1))
        {
            drawAnimations(g, animsScene1.iterator());
            drawTextArea(g, new Text[] {miraSpeech1, kiraSpeech1});
            if (isHappening(OUTRO_THANKS)) {
            	String line0 = "Thanks for playing";
            	int lineWidth0 = getTextWidth(line0, thanksFont);
            	int lineHeight0 = getTextHeight(line0, thanksFont);
            	String line1 = "The Women Of Interstellar Destruction";
            	int lineWidth1 = getTextWidth(line1, thanksFont);
            	int lineHeight1 = getTextHeight(line1, thanksFont);
            	g.setColor(new Color(0.43f, 0.66f, 1f));
            	g.setFont(thanksFont);
            	// Both lines are centred. The second sits 15 px plus its own height below the
            	// first.
            	g.drawString(line0, offsetX + (WIDTH - lineWidth0) / 2,
            			offsetY + HEIGHT - TEXT_AREA_HEIGHT + 10 + lineHeight0);
            	g.drawString(line1, offsetX + (WIDTH - lineWidth1) / 2,
            			offsetY + HEIGHT - TEXT_AREA_HEIGHT + 25 + lineHeight0 + lineHeight1);
            }
        } 
        else if (isHappening(OUTRO_SCENE2))
        {
        	drawAnimations(g, animsScene2.iterator());
        	credits.draw(g, offsetX, offsetY);
        }
        g.setClip(oldClip);
        drawFrame(g);
    	
    }
    
    //----------------------------------------------------
    //              Common drawing methods
    //----------------------------------------------------
    
    
    
    // Draws one list of animations.
    private void drawAnimations(Graphics2D g, Iterator itr) {
        while (itr.hasNext()) {
            ((Animation) itr.next()).draw(g, offsetX, offsetY);
        }
    }

    // Draws a textArea similar to the black one at the 
    // bottom of dialogs in SNES games.
    private void drawTextArea(Graphics2D g, Text[] texts) {
        g.setColor(textAreaColor);
        g.fillRoundRect(offsetX + 5, 
                    offsetY + HEIGHT - TEXT_AREA_HEIGHT - 5, 
                    WIDTH - 10, TEXT_AREA_HEIGHT, 5, 5);
        g.setColor(textAreaFrameColor);
        g.drawRoundRect(offsetX + 5, 
                offsetY + HEIGHT - TEXT_AREA_HEIGHT - 5, 
                WIDTH - 10, TEXT_AREA_HEIGHT, 5, 5);
        for (int i = 0; i < texts.length; i++) {
            texts[i].draw(g);
        }
    }

    // This frame surrounds the clipArea.
    private void drawFrame(Graphics2D g) {
        g.setColor(Color.BLUE);
        g.draw(frame);
    }
    
    private int getTextWidth(String text, Font font) {
        TextLayout layout = new TextLayout(text, 
        					font, frc);
        Rectangle2D bounds = layout.getBounds();
        return (int) bounds.getWidth();
    }
    
    private int getTextHeight(String text, Font font) {
        TextLayout layout = new TextLayout(text, 
        					font, frc);
        Rectangle2D bounds = layout.getBounds();
        return (int) bounds.getHeight();
    }
    
    //----------------------------------------------------
    //              Inner classes.
    //----------------------------------------------------
    
    private class Text 
    {
        /**
         * Text types a speech into a clipped box one character at a time. It wraps at word
         * boundaries and scrolls up when the box is full.
         */
        private Font font;
        // The heigth of the font is kept for knowing
        // when the speech is out of the textarea.
        private int fontHeight;
        private Color color;
        private int x;
        private int y;
        private int width;
        private int height;
        // The strings of the speech and their start times.
        private Object[] texts;
        private long millisPerChar;
        // This ArrayList remembers the Strings that was
        // written previously so that scrolling down can
        // be showned when the text are to long to be shown.
        private ArrayList writtenLines;
        // The y position for the recent line, is 0 when
        // it begins and gets a negative value for every line
        // dropped in writtenLines.
        private float writtenY;
        private String currentStr;
        // Index of the current string in texts.
        private int currentEvent;
        private int currentChar;
        // True while the written lines are scrolled upwards.
        private boolean isScrolling;
        // The time when the speech started.
        private long startTime;
        
        private long scrollingStart;
        
        public Text(Font font, Color color, int x, int y, int width, int height,
            Object[] texts, long millisPerChar) 
        {
            this.font = font;
            this.color = color;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            
            if (!checkTexts(texts, millisPerChar)) {
            	System.out.println("Story.Text(): objects in text events " +
            			"must be of the form {String, Long, ..., String, Long}.");
            	// A malformed speech ends the whole program here with status 0, so every array in
            	// the init methods has to pass checkTexts.
            	System.exit(0);
            }
            this.texts = texts;
            this.millisPerChar = millisPerChar;
            // "Ag" covers both the ascent and the descent, and the extra 3 px give line spacing.
            fontHeight = getTextHeight("Ag", font) + 3;
            
            writtenLines = new ArrayList();
            writtenY = 0;
            currentStr = "";
            currentEvent = 0;
            currentChar = 0;
            isScrolling = false;
            // Start times in texts count from this construction, not from Story.startTime. The
            // Texts are built during init, so their times differ from the scene times only by the
            // loading time after startTime was set.
            startTime = System.currentTimeMillis();
        }
        
        private boolean checkTexts(Object[] texts, long millisPerChar) {
        	  if (texts.length % 2 != 0)
        	  {
        	      return false;
        	  }
        	  for (int i = 0; i < texts.length; i++) {
        	      if ((i % 2 == 0 && !(texts[i] instanceof String)) ||
        	              (i % 2 == 1 && !(texts[i] instanceof Long))) 
        	      {
        	          return false;
        	      }
	            // Each string must finish typing (length * millisPerChar) strictly before the next
	            // string's start time. A string only ends once all its characters are due, so a
	            // late end would let the next string's overdue characters appear all at once. For
	            // example, "Greetings, sister Kira!" takes 23 * 75 = 1725 ms, inside the 3500 ms
	            // gap to 10500. The last string is not checked.
	            if (i % 2 == 0 && i < texts.length - 2 && 
            			(((String) texts[i]).length() * millisPerChar) >= 
            				((Long) texts[i + 3]).longValue() - ((Long) texts[i + 1]).longValue()) {
	            	System.out.println("Error in times. i = " + i + ", " + 
	            			"texts.length = " + texts.length + ", " + 
	            			"millis = " + ((String)texts[i]).length() * millisPerChar + ", " +
	            			"next start = " + ((Long) texts[i + 3]).longValue());
            		return false;
            	}
	      }
	      if (!(texts[texts.length - 1] instanceof Long)) 
	      {
	          return false;
	      }
	      return true;
        }

        public void update() 
        {
        	if (currentEvent < texts.length) {
	            long elapsedTime = 
	            	System.currentTimeMillis() - startTime;
	            if (isScrolling) {
	            	// Scroll the written lines upwards.
	            	writtenY -= (System.currentTimeMillis() - scrollingStart) 
	            		* (fontHeight / 1000.0f);
	            	scrollingStart = System.currentTimeMillis();
	            	if (fontHeight * (writtenLines.size() + 1) + writtenY <= height) {
	            		isScrolling = false;
	            	}
	            } else {
	            	// Play the typing sound when a character is due.
		            if (currentEvent < texts.length &&
		            		elapsedTime - ((Long) texts[currentEvent + 1]).longValue() 
		            						> currentChar * millisPerChar)
		            {
		            	soundManager.play(typingSound);
		            }	
		            // This types every character that is due, so a slow frame catches up instead
		            // of falling behind. Finishing one string can let the next string's due
		            // characters be typed in the same call.
		            while (currentEvent < texts.length && elapsedTime - 
		                ((Long) texts[currentEvent + 1]).longValue() 
		                						> currentChar * millisPerChar) 
		            {
		                incChar();
		            }
	            }
        	}
        }
        
        // Writes the next character, breaking lines and starting
        // the scrolling when needed.
        private void incChar() {
            String line = (String) texts[currentEvent];
            if (currentChar >= line.length()) {
                // We're at the end of the current string.
                writtenLines.add(currentStr);
                currentStr = "";
                currentEvent += 2;
                currentChar = 0;
            } else if (currentChar > 0 && 
            		line.charAt(currentChar - 1) == ' ') {
            	// If we're in the end of a word, we'll check if 
            	// we can't write the next word in the current line.
                if (getTextWidth(currentStr + getNextWord(), font) > width) 
                {
                	// We can't, so we inc line.
                    writtenLines.add(currentStr);
                    currentStr = "";
                }
            	// Write current char, for sure.
            	currentStr += line.charAt(currentChar);
            	currentChar++;
            } else {
            	// Was just writing normaly.
            	currentStr += line.charAt(currentChar);
            	currentChar++;
            }
            int numLines = writtenLines.size();
            if (currentStr != "") 
            {
            	numLines++;
            }
            if (fontHeight * numLines 
            			+ writtenY > height) 
            {
            	scrollingStart = System.currentTimeMillis();
            	isScrolling = true;
            }
        }
        
        // Returns the word starting at the current character.
        private String getNextWord() {
            String line = (String) texts[currentEvent];
            String nextWord = "";
            int pos = currentChar;
            while (pos < line.length() && 
                    line.charAt(pos) != ' ') 
            {
                nextWord += line.charAt(pos);
                pos++;
            }
            return nextWord;
        }

        public void draw(Graphics2D g) 
        {
            Shape oldClip = g.getClip();
            // The clip hides lines scrolled above the box. It replaces the caller's clip, which is
            // restored below.
            g.setClip(x, y, width, height);
            
            g.setColor(color);
            g.setFont(font);
            // All the lines in writtenLines are drawn, shifted by
            // writtenY, followed by the current line.
            Iterator itr = writtenLines.iterator();
            // Baselines start one fontHeight below y. writtenY, which is zero or negative, moves
            // every line up.
            int i = 1;
            while (itr.hasNext())
            {
                g.drawString((String) itr.next(), x, 
                        y + writtenY + i * fontHeight);
                i++;
            }
            g.drawString(currentStr, x, 
            		y + writtenY + i * fontHeight);

            g.setClip(oldClip);
        }
    }

    /**
     * Animation moves an image through {Point, Long, ..., Point}. Each Long is the time spent
     * moving from the Point before it to the Point after it.
     */
    private class Animation 
    {
        private Image image;
        private Object[] events;
        private int currentEvent;
        private long lastTime;
        private Point pos;
    
        public Animation(Image image, Object[] events) {
            this.image = image;
            
            if (checkEvents(events) == false) {
            	System.out.println("Story.Animation(): objects in animation events must " +
        	              "be of the form {Point, Long, Point, Long, ..., Point}.");
        	    System.exit(0);
            }
            this.events = events;
            currentEvent = 0;
            pos = new Point((Point) events[0]);
            // The first duration of every event array is counted from Story.startTime, not from
            // the creation of this object. That is why the scene 2 and scene 3 arrays start with
            // INTRO_SCENE2[0] + ... or INTRO_SCENE3[0] + ... as their first Long. Every later Long
            // is the duration of one segment.
            lastTime = startTime;
        }
        
        // This method checks so that all even objects in
        // animation description array is of type Point and all
        // odd objects are of type Long.
        private boolean checkEvents(Object[] events) {
            for (int i = 0; i < events.length; i++) 
            {
                if ((i % 2 == 0 && !(events[i] instanceof Point)) ||
                        (i % 2 == 1 && !(events[i] instanceof Long))) 
                {
                    return false;
                }
            }
            // Together with the loop, this requires an odd length that starts and ends with a
            // Point. An empty array throws here. A single Point gives an animation that never
            // moves or draws.
            if (!(events[events.length - 1] instanceof Point)) 
            {
                return false;
            }
            return true;
        }
    
        public void update() 
        {
        	// The animation runs while currentEvent points at a Point that still has a duration
        	// after it. Once currentEvent reaches events.length - 1, the animation is finished.
        	if (currentEvent < events.length - 2) {
	            long elapsedTime = System.currentTimeMillis() - lastTime;
	            if (elapsedTime < ((Long) events[currentEvent + 1]).longValue()) 
	            {
	            	float q = (float) elapsedTime / 
	            				((Long) events[currentEvent + 1]).longValue();
	                Point p1 = (Point) events[currentEvent];
	                Point p2 = (Point) events[currentEvent + 2];
	                	// q is float number in range 0 to 1 which determines the 
	                	// percentage of passed time since the beginning of 
	                	// currentEvent.
	                int incX = (int) (q * (int)(p2.getX() - p1.getX()));
	                int	incY = (int) (q * (int)(p2.getY() - p1.getY()));
	                pos.setLocation((int) p1.getX() + incX, 
	                        (int) p1.getY() + incY);         
	            } 
	            else
	            {
	  	            // Only one segment is advanced per call, and pos keeps its old value on that
	  	            // call. Adding the duration, rather than taking the current time, keeps later
	  	            // segments on the planned schedule after a late frame.
	  	            lastTime += ((Long) events[currentEvent + 1]).longValue();
	  	            currentEvent += 2;
	            }
        	}
        }
        public void draw(Graphics2D g, int offsetX, int offsetY) 
        {
            // A finished animation is not drawn, so the final Point of every array is where its
            // image disappears.
            if (currentEvent < events.length - 2) {
                g.drawImage(image, 
                    offsetX + (int) pos.getX(), 
                    offsetY + (int) pos.getY(), null);            	
            }
        }
        
        public void draw(Graphics2D g) {
            draw(g, 0, 0);
        }
        
    }
    
    private class Credits 
    {
    	private ArrayList lines;
    	private int middle;
        private int height;
        private int y;
        
        // Used for this screen.
    	private Font fontTitle;
    	private Font fontHeader;
    	private Font font;
    	private Color textColor;
    	// For keeping track of when the credits should begin; beginTime
    	// is the delay from startTime to the beginning of the credits.
        private long startTime;
        private long beginTime;
    	
        public Credits(int width, int height, long beginTime) 
        {
        	this.height = height;
            // The credits start 50 px below the bottom of the area.
            y = height + 50;
            middle = width / 2;
            this.beginTime = beginTime;
            lines = new ArrayList();
            try 
            {
                // If the file is missing or unreadable, a message is printed and the credits run
                // with the lines read so far, possibly none.
                BufferedReader in = ResourceUtils.getBufferedReader("credits.dat");
                String line;
                while((line = in.readLine()) != null) {
                    lines.add(line);
                }
                in.close();
            } 
            catch (FileNotFoundException ex) 
            {
                System.out.println("Credits file could not be found.");
            } 
            catch (IOException ex) 
            {
                System.out.println("Credits file could not be read.");
            }
            
            font = ResourceUtils.loadFont("Prototype.ttf", 20);
            fontHeader = ResourceUtils.loadFont("SevilLite.ttf", 30);
            fontTitle = ResourceUtils.loadFont("NeverSayDie.ttf", 40);
            textColor = new Color(0.8f, 0.8f, 0.8f);
            startTime = System.currentTimeMillis();
            
        }
        
        public boolean update() 
        {
            long elapsedTime = System.currentTimeMillis() - startTime;
            // The credits scroll upwards once beginTime has passed.
            if (elapsedTime > beginTime) {
            	// Here y still holds the value left by the last draw, which is just below the last
            	// line drawn. So this ends the credits only once the whole list has passed above
            	// -40. With an empty list, y is only the scroll position: going from 650 to below
            	// -40 takes 690 / 0.03 = 23000 ms after beginTime.
            	if (y < -40) {
            		return false;
            	}
            	// The credits scroll at 0.03 px per ms, which is 30 px per second.
            	y = height + 50 - (int) ((elapsedTime - beginTime) * 0.03f);
            }
            return true;
        }
        
        /**
            Lines beginning with '#' are titles, '*' headers and
            '%' small text; other lines use the normal font.
        */
        public void draw(Graphics2D g, int offsetX, int offsetY) 
       { 
            Iterator itr = lines.iterator();
            // Layout stops 50 px below the area, so lines further down are neither drawn nor
            // counted in y.
            while (itr.hasNext() && y <= height + 50)
            {
                String line = (String) itr.next();
                if (line.length() > 0) 
                {
                    switch (line.charAt(0))
                    {
                    case '#':
                        g.setFont(fontTitle);
                        line = line.substring(1, line.length());
                        break;
                    case '%':
                        g.setFont(font.deriveFont(10f));
                        line = line.substring(1, line.length());
                        break;
                    case '*':
                        g.setFont(fontHeader);
                        line = line.substring(1, line.length());
                        break;
                    default:
                        g.setFont(font);
                        break;
                    }
	                // Lines above -10 are not drawn but still advance y.
	                if (y > -10) {
	                    g.setColor(textColor);
	                    g.drawString(line, 
	                            offsetX + middle - getTextWidth(line, g.getFont()) / 2, 
	                            offsetY + y);
	                }
                    // This writes the running layout position back into the field y. Update reads
                    // that value before it recomputes y from the time.
                    y += getTextHeight(line, g.getFont()) + 5;
                }
                else
                {
                    // An empty line takes 20 px.
                    y += 20;
                }
            }
        }
        
        public void draw(Graphics2D g) {
            draw(g, 0, 0);
        }        
    }
}
