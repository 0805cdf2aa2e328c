package grupp9.theWoid;

import grupp9.sprites.Creature;
import grupp9.sprites.GameObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.util.Iterator;

/**
 * The TileMapRenderer class draws a TileMap on the screen, with its
 * background and sprites, and scrolls it from right to left.
 */
public class TileMapRenderer {

	/**
	 * The conversions below use only TILE_SIZE_BITS, so changing this value alone does not change
	 * them.
	 */
	private static final int TILE_SIZE = 64;
	// the size in bits of the tile: Math.pow(2, TILE_SIZE_BITS) == TILE_SIZE
	private static final int TILE_SIZE_BITS = 6;

	private Image background;
	private float offsetX;
	private float velocityX;
	// the smallest offset: the map's end at the screen's right edge
	private float minOffsetX = Float.NEGATIVE_INFINITY;

	/**
	 * Converts a pixel position to a tile position.
	 */
	public static int pixelsToTiles(float pixels) {
		// The arithmetic shift floors toward negative infinity: -8 px gives tile -1, not 0, and
		// 130 px gives tile 2.
		return Math.round(pixels) >> TILE_SIZE_BITS;
	}

	/**
	 * Converts a tile position to a pixel position.
	 */
	public static int tilesToPixels(int numTiles) {
		return numTiles << TILE_SIZE_BITS;
	}

	public void setBackground(Image background) {
		this.background = background;
	}

	public int getOffsetX() {
		return Math.round(offsetX);
	}

	public void setOffsetX(int offsetX) {
		this.offsetX = offsetX;
		// The new offset is not clamped until the next draw sets the limit again from the screen
		// and map widths.
		minOffsetX = Float.NEGATIVE_INFINITY;
	}

	public float getVelocityX() {
		return velocityX;
	}

	public void setVelocityX(float velocityX) {
		this.velocityX = velocityX;
	}

	/**
	 * Scrolls the map by its velocity; the scrolling stops when the map's
	 * end reaches the screen's right edge.
	 */
	public void update(long elapsedTime) {
		// The velocity is in pixels per millisecond: -0.2 over 3000 ms moves the map 600 px left.
		offsetX += velocityX * elapsedTime;
		// Before the first draw the limit is negative infinity, so nothing clamps. Once the limit
		// is reached the velocity stays 0 until setVelocityX.
		if (offsetX <= minOffsetX) {
			offsetX = minOffsetX;
			velocityX = 0;
		}
	}

	/**
	 * Fills the screen with the background.
	 */
	public void drawBackground(Graphics2D g, TileMap map, int screenWidth, int screenHeight) {
		g.setColor(Color.BLACK);
		g.fillRect(0, 0, screenWidth, screenHeight);
		if (background != null) {
			g.drawImage(background, 0, 0, screenWidth, screenHeight, null);
		}
	}

	/**
	 * Draws the visible tiles and the sprites of the map, and wakes up
	 * the creatures that have come on screen.
	 */
	public void draw(Graphics2D g, TileMap map, int screenWidth, int screenHeight) {
		// The map's right end meets the screen's right edge here: a 1024 px screen and a 100-tile
		// map give 1024 - 6400 = -5376.
		minOffsetX = screenWidth - tilesToPixels(map.getWidth());
		int offset = getOffsetX();

		// draw the visible tiles
		int firstTileX = pixelsToTiles(-offset);
		// The extra tile covers the partly shown tile when the offset is not a multiple of 64.
		// Columns beyond the map need no clamping, since getTile returns null for them.
		int lastTileX = firstTileX + pixelsToTiles(screenWidth) + 1;
		for (int y = 0; y < map.getHeight(); y++) {
			for (int x = firstTileX; x <= lastTileX; x++) {
				Image image = map.getTile(x, y);
				if (image != null) {
					g.drawImage(image, tilesToPixels(x) + offset, tilesToPixels(y), null);
				}
			}
		}

		// draw the sprites
		g.translate(offset, 0);
		Iterator i = map.getSprites().iterator();
		while (i.hasNext()) {
			GameObject sprite = (GameObject) i.next();
			sprite.draw(g);
			// wake up the creature when it's on screen
			int x = Math.round(sprite.getX()) + offset;
			// Only the left edge is tested against [0, screenWidth). wakeUp is called again on
			// every frame the creature stays on screen.
			if (sprite instanceof Creature && x >= 0 && x < screenWidth) {
				((Creature) sprite).wakeUp();
			}
		}
		g.translate(-offset, 0);
	}
}
