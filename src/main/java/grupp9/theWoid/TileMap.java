package grupp9.theWoid;

import grupp9.sprites.GameObject;

import java.awt.Image;
import java.util.LinkedList;

/**
 * The TileMap class contains the data for a tile-based map, including
 * Sprites. Each tile is a reference to an Image.
 */
public class TileMap {

	private Image[][] tiles;
	private LinkedList sprites;
	private GameObject player;

	/**
	 * Creates a new, empty TileMap with the specified width and height
	 * (in number of tiles).
	 */
	public TileMap(int width, int height) {
		// The array is indexed [x][y], so the first dimension is the width and each column holds
		// one x.
		tiles = new Image[width][height];
		sprites = new LinkedList();
	}

	/**
	 * Gets the width of this TileMap (number of tiles across).
	 */
	public int getWidth() {
		return tiles.length;
	}

	/**
	 * Gets the height of this TileMap (number of tiles down).
	 */
	public int getHeight() {
		// Reads column 0, so a map needs a width of at least one; with no columns this throws, and
		// so does getTile's bounds check.
		return tiles[0].length;
	}

	/**
	 * Gets the tile at the specified location. Returns null if no tile is
	 * there or if the location is out of bounds.
	 */
	public Image getTile(int x, int y) {
		if (x < 0 || x >= getWidth() || y < 0 || y >= getHeight()) {
			return null;
		}
		return tiles[x][y];
	}

	/**
	 * Unlike getTile, this has no bounds check: a coordinate outside the map throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setTile(int x, int y, Image tile) {
		tiles[x][y] = tile;
	}

	public GameObject getPlayer() {
		return player;
	}

	public void setPlayer(GameObject player) {
		this.player = player;
	}

	public void addSprite(GameObject sprite) {
		sprites.add(sprite);
	}

	public void removeSprite(GameObject sprite) {
		sprites.remove(sprite);
	}

	/**
	 * Gets the list of the sprites in this map; the game plays on it.
	 */
	public LinkedList getSprites() {
		// The live list is returned, so sprites added or removed through it change the map itself.
		return sprites;
	}
}
