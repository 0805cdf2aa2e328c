/*
 * Loads the tile images and sprite animations once, at construction, and builds a fresh TileMap
 * from a text map file each time reloadMap is called. loadAnimations keeps the player and enemy
 * animations in fields and hands the others to the sprite classes through static setters. loadMap
 * turns each map character into a tile, the player or a sprite from createSprite, and places each
 * object at the bottom centre of its cell. Each enemy and power-up gets a clone of a stored
 * animation, so it steps through the shared frames on its own.
 */
package grupp9.theWoid;

import grupp9.graphics.Animation;
import grupp9.graphics.ExtendedAnimation;
import grupp9.sprites.Boss1;
import grupp9.sprites.Boss2;
import grupp9.sprites.Boss3;
import grupp9.sprites.Boss4;
import grupp9.sprites.Boss5;
import grupp9.sprites.Cannon1;
import grupp9.sprites.Cannon2;
import grupp9.sprites.Cannon3;
import grupp9.sprites.Cannon4;
import grupp9.sprites.Cannon5;
import grupp9.sprites.Cannon6;
import grupp9.sprites.CannonWeapon;
import grupp9.sprites.CaveEnemy1;
import grupp9.sprites.CaveEnemy2;
import grupp9.sprites.CaveEnemy3;
import grupp9.sprites.CaveEnemy4;
import grupp9.sprites.EnemyWeapon1;
import grupp9.sprites.EnemyWeapon2;
import grupp9.sprites.EnemyWeapon3;
import grupp9.sprites.EnemyWeapon4;
import grupp9.sprites.EnemyWeapon5;
import grupp9.sprites.EnergyBoss;
import grupp9.sprites.Explosion;
import grupp9.sprites.ExtraLife;
import grupp9.sprites.GameObject;
import grupp9.sprites.HealthBoost;
import grupp9.sprites.Infester;
import grupp9.sprites.LevelWarp;
import grupp9.sprites.MedusaNukeUp;
import grupp9.sprites.Napalm;
import grupp9.sprites.Panzer;
import grupp9.sprites.PanzerWeapon;
import grupp9.sprites.Plasma;
import grupp9.sprites.Player;
import grupp9.sprites.Rock;
import grupp9.sprites.SoulHunter;
import grupp9.sprites.SpaceEnemy1;
import grupp9.sprites.SpaceEnemy2;
import grupp9.sprites.SpaceEnemy3;
import grupp9.sprites.WeaponBoost;
import grupp9.util.ResourceUtils;

import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The ResourceManager class loads and manages tile Images and the
 * animations of the sprites used in the game, and loads the level maps.
 *
 * A map is a text file under maps/: one line a row of tiles, '#' starts a
 * comment line. 'A' and 'B' are tiles, '@' is the player; the other
 * characters place the sprites listed in createSprite.
 */
public class ResourceManager {

	/**
	 * Indexed by the map character minus 'A', so 'A' is tiles[0] and 'B' is tiles[1].
	 */
	private Image[] tiles;
	/**
	 * Starts at 0 until setCurrentMap is called; it picks the file reloadMap reads and the target
	 * of LevelWarp sprites.
	 */
	private int currentMap;
	private Animation playerAnim;
	private Animation playerRebornAnim;
	/**
	 * Entry i is the animation createSprite passes on when it asks for index i; the order comes
	 * from the enemies array in loadAnimations.
	 */
	private Animation[] enemyAnims;

	/**
	 * Creates a new ResourceManager and loads the images and animations.
	 */
	public ResourceManager(GraphicsConfiguration gc) {
		tiles = new Image[] { loadImage("tile1.png"), loadImage("tile2.png") };
		// Must run before any map is loaded, because createSprite reads the power-up animations
		// through the classes' static getters.
		loadAnimations();
	}

	/**
	 * Gets an image from the images folder.
	 */
	public Image loadImage(String name) {
		return ResourceUtils.getImage("images/" + name);
	}

	private Animation createAnim(String name) {
		Animation anim = new Animation();
		// A single 100 ms frame. Animation.update does nothing while there is only one frame, so
		// the image never changes.
		anim.addFrame(loadImage(name), 100);
		return anim;
	}

	private ExtendedAnimation createExtendedAnim(boolean single, String... names) {
		ExtendedAnimation anim = new ExtendedAnimation(single);
		for (int i = 0; i < names.length; i++) {
			// Each frame lasts 150 ms. With two names the frames end at 150 and 300 ms.
			anim.addFrame(loadImage(names[i]), 150);
		}
		return anim;
	}

	/**
	 * Creates the animations and hands them to the sprite classes.
	 */
	private void loadAnimations() {
		playerAnim = createAnim("player.png");
		// Two 100 ms frames that alternate, 200 ms per cycle, because Animation loops once its
		// time passes the total duration.
		playerRebornAnim = new Animation();
		playerRebornAnim.addFrame(loadImage("player_reborn.png"), 100);
		playerRebornAnim.addFrame(loadImage("player.png"), 100);

		Explosion.setAnimation(createExtendedAnim(true, "explosion1.png", "explosion2.png"));
		Plasma.setAnimation(createAnim("plasma.png"));
		Napalm.setAnimation(createAnim("napalm.png"));
		Napalm.setAnimationDown(createAnim("napalm.png"));
		Infester.setAnimation(createAnim("infester.png"));
		Infester.setAnimationUp(createAnim("infester.png"));
		Infester.setAnimationDown(createAnim("infester.png"));
		EnemyWeapon1.setAnimation(createAnim("enemy_weapon.png"));
		EnemyWeapon2.setAnimation(createAnim("enemy_weapon.png"));
		EnemyWeapon3.setAnimation(createAnim("enemy_weapon.png"));
		EnemyWeapon4.setAnimation(createAnim("enemy_weapon.png"));
		EnemyWeapon5.setAnimation(createAnim("enemy_weapon.png"));
		CannonWeapon.setAnimation(createAnim("enemy_weapon.png"));
		PanzerWeapon.setAnimation(createAnim("enemy_weapon.png"));
		ExtraLife.setAnimation(createExtendedAnim(false, "extra_life.png"));
		HealthBoost.setAnimation(createExtendedAnim(false, "health_boost.png"));
		WeaponBoost.setAnimation(createExtendedAnim(false, "weapon_boost.png"));
		MedusaNukeUp.setAnimation(createExtendedAnim(false, "medusa_nuke_up.png"));
		LevelWarp.setAnimation(createExtendedAnim(false, "level_warp.png"));

		// The position of each name is the index createSprite uses: cannon.png is 7, boss.png 11
		// and energy_boss.png 12. Reordering this list changes which image each map character
		// gets.
		String[] enemies = { "space_enemy1.png", "space_enemy2.png", "space_enemy3.png",
				"cave_enemy1.png", "cave_enemy2.png", "cave_enemy3.png", "cave_enemy4.png",
				"cannon.png", "panzer.png", "soul_hunter.png", "rock.png", "boss.png", "energy_boss.png" };
		enemyAnims = new Animation[enemies.length];
		for (int i = 0; i < enemies.length; i++) {
			enemyAnims[i] = createAnim(enemies[i]);
		}
	}

	public void setCurrentMap(int currentMap) {
		this.currentMap = currentMap;
	}

	/**
	 * Loads the current map anew, with new sprites.
	 */
	public TileMap reloadMap() {
		try {
			// For example, currentMap 3 reads maps/map3.txt.
			return loadMap("maps/map" + currentMap + ".txt");
		} catch (IOException ex) {
			// The checked IOException is wrapped, so callers of reloadMap see an unchecked
			// exception.
			throw new IllegalStateException("Could not load map " + currentMap, ex);
		}
	}

	private TileMap loadMap(String filename) throws IOException {
		ArrayList lines = new ArrayList();
		int width = 0;
		BufferedReader reader = ResourceUtils.getBufferedReader(filename);
		String line;
		while ((line = reader.readLine()) != null) {
			// Lines starting with '#' are dropped before the rows are counted, so y in the second
			// loop is the index among the kept lines only.
			if (!line.startsWith("#")) {
				lines.add(line);
				// The map is as wide as its longest line. Cells past the end of a shorter line get
				// no tile.
				width = Math.max(width, line.length());
			}
		}
		reader.close();

		TileMap map = new TileMap(width, lines.size());
		for (int y = 0; y < lines.size(); y++) {
			line = (String) lines.get(y);
			for (int x = 0; x < line.length(); x++) {
				char ch = line.charAt(x);
				if (ch == 'A' || ch == 'B') {
					// 'A' minus 'A' is 0 and 'B' minus 'A' is 1, which selects the two loaded
					// tiles.
					map.setTile(x, y, tiles[ch - 'A']);
				} else if (ch == '@') {
					Player player = new Player(playerAnim, playerRebornAnim);
					// Each reload creates a new Player at full health.
					player.setHealth(1.0f);
					place(player, x, y);
					map.setPlayer(player);
				} else {
					// Any character not listed in createSprite, such as a space, gives null and
					// leaves the cell empty.
					GameObject sprite = createSprite(ch);
					if (sprite != null) {
						place(sprite, x, y);
						map.addSprite(sprite);
					}
				}
			}
		}
		return map;
	}

	// Centers the sprite in the tile, at the tile's bottom.
	private void place(GameObject sprite, int tileX, int tileY) {
		// Integer division splits the spare width evenly. If tilesToPixels(1) were 64, a sprite 40
		// pixels wide in tile column 3 would get x = 192 + 12 = 204.
		sprite.setX(TileMapRenderer.tilesToPixels(tileX)
				+ (TileMapRenderer.tilesToPixels(1) - sprite.getWidth()) / 2);
		// tileY + 1 is the top of the next row, so the sprite's bottom edge rests on the bottom of
		// its own cell. The sprite's size comes from its current image.
		sprite.setY(TileMapRenderer.tilesToPixels(tileY + 1) - sprite.getHeight());
	}

	private Animation enemyAnim(int i) {
		// Animation.clone shares the frame list but starts at frame 0 with its own time, so
		// sprites of one kind do not move in step.
		return (Animation) enemyAnims[i].clone();
	}

	private ExtendedAnimation powerUpAnim(Animation anim) {
		// The cast holds only if the clone of the stored animation is an ExtendedAnimation.
		return (ExtendedAnimation) anim.clone();
	}

	private GameObject createSprite(char ch) {
		switch (ch) {
			case 'a': return new SpaceEnemy1(enemyAnim(0));
			case 'b': return new SpaceEnemy2(enemyAnim(1));
			case 'c': return new SpaceEnemy3(enemyAnim(2));
			case 'd': return new CaveEnemy1(enemyAnim(3));
			case 'e': return new CaveEnemy2(enemyAnim(4));
			case 'f': return new CaveEnemy3(enemyAnim(5));
			case 'g': return new CaveEnemy4(enemyAnim(6));
			case 'h': return new Cannon1(enemyAnim(7));
			// All six cannon kinds share image index 7, and all five bosses share index 11.
			case 'i': return new Cannon2(enemyAnim(7));
			case 'j': return new Cannon3(enemyAnim(7));
			case 'k': return new Cannon4(enemyAnim(7));
			case 'l': return new Cannon5(enemyAnim(7));
			case 'm': return new Cannon6(enemyAnim(7));
			case 'n': return new Panzer(enemyAnim(8));
			case 'o': return new SoulHunter(enemyAnim(9));
			case 'r': return new Rock(enemyAnim(10));
			case '1': return new Boss1(enemyAnim(11));
			case '2': return new Boss2(enemyAnim(11));
			case '3': return new Boss3(enemyAnim(11));
			case '4': return new Boss4(enemyAnim(11));
			case '5': return new Boss5(enemyAnim(11));
			case 'x': return new EnergyBoss(enemyAnim(12));
			// The position 0, 0 is only a start value, because loadMap moves the sprite with place
			// right after this.
			case '*': return new ExtraLife(powerUpAnim(ExtraLife.getAnimation()), 0, 0);
			case '+': return new HealthBoost(powerUpAnim(HealthBoost.getAnimation()), 0, 0);
			case '!': return new WeaponBoost(powerUpAnim(WeaponBoost.getAnimation()), 0, 0);
			case '&': return new MedusaNukeUp(powerUpAnim(MedusaNukeUp.getAnimation()), 0, 0);
			// The warp leads to the next map number, so a warp on map 2 targets map 3.
			case '>': return new LevelWarp(powerUpAnim(LevelWarp.getAnimation()), 0, 0, currentMap + 1);
			default: return null;
		}
	}
}
