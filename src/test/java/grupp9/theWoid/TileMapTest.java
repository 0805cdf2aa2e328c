/*
 * Loads each level's map through a ResourceManager and checks what the map holds and how it
 * answers tile queries outside its bounds. It also checks how the renderer scrolls and wakes
 * sprites, and how two rocks bounce apart. The load helper sets the current map before reloading
 * it, so each call returns the map of the level given.
 */
package grupp9.theWoid;

import static org.junit.jupiter.api.Assertions.*;

import grupp9.sprites.Boss;
import grupp9.sprites.EnergyBoss;
import grupp9.sprites.GameObject;
import grupp9.sprites.LevelWarp;
import grupp9.sprites.Rock;

import java.awt.image.BufferedImage;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class TileMapTest {

	private final ResourceManager resources = new ResourceManager(null);

	/**
	 * The map's sprite list is returned as a list of GameObjects without a checked conversion.
	 */
	@SuppressWarnings("unchecked")
	private static List<GameObject> sprites(TileMap map) {
		return map.getSprites();
	}

	private TileMap load(int level) {
		resources.setCurrentMap(level);
		return resources.reloadMap();
	}

	@Test
	void eachLevelHasThePlayerAndEndsWithItsBoss() {
		// Every level is 12 tiles high and puts the player at full health 1.0. Leaving energy
		// bosses aside, each level has exactly one boss, named after its level, e.g. Boss3 in
		// level 3.
		for (int level = 1; level <= 5; level++) {
			TileMap map = load(level);
			assertEquals(12, map.getHeight());
			assertEquals(1.0f, ((grupp9.sprites.Player) map.getPlayer()).getHealth());
			List<String> bosses = sprites(map).stream().filter(s -> s instanceof Boss && !(s instanceof EnergyBoss))
					.map(s -> s.getClass().getSimpleName()).collect(Collectors.toList());
			assertEquals(List.of("Boss" + level), bosses);
		}
		assertTrue(sprites(load(3)).stream().anyMatch(s -> s instanceof EnergyBoss));
		assertEquals(2, ((LevelWarp) sprites(load(1)).stream().filter(s -> s instanceof LevelWarp)
				.findFirst().get()).getLevel());
	}

	@Test
	void tilesOutsideTheMapAreEmptyAndLeftOfItIsANegativeTile() {
		TileMap map = load(2);
		assertNotNull(map.getTile(0, 0));
		// Row 5 of column 0 in level 2 is an empty cell. Rows -1 and 12 and the column at the
		// map's width lie outside the map and give null too. Minus 8 pixels maps to tile -1, not
		// 0, so positions left of the map round down.
		assertNull(map.getTile(0, 5));
		assertNull(map.getTile(0, -1));
		assertNull(map.getTile(0, 12));
		assertNull(map.getTile(map.getWidth(), 0));
		assertEquals(-1, TileMapRenderer.pixelsToTiles(-8f));
	}

	@Test
	void rendererScrollsUntilTheMapsEndAndWakesWhatComesOnScreen() {
		TileMap map = load(1);
		TileMapRenderer renderer = new TileMapRenderer();
		// The first draw happens at offset 0 and must leave every rock still. At -0.2 per ms, 3000
		// ms then scroll to offset -600.
		renderer.setVelocityX(-0.2f);
		BufferedImage screen = new BufferedImage(1024, 768, BufferedImage.TYPE_INT_RGB);
		renderer.draw(screen.createGraphics(), map, 1024, 768);
		List<GameObject> rocks = sprites(map).stream().filter(s -> s instanceof Rock).collect(Collectors.toList());
		assertTrue(rocks.stream().allMatch(r -> r.getVelocityX() == 0));

		renderer.update(3000);
		assertEquals(-600, renderer.getOffsetX());
		renderer.draw(screen.createGraphics(), map, 1024, 768);
		// A rock is on screen when its X minus 600 is below 1024, and the draw must have woken
		// exactly those rocks.
		for (GameObject rock : rocks) {
			boolean onScreen = rock.getX() - 600 < 1024;
			assertEquals(onScreen, rock.getVelocityX() != 0 || rock.getVelocityY() != 0, "on screen woke up");
		}
		// A long update stops at the map's end, the screen width minus the map's pixel width, and
		// sets the scrolling velocity to zero.
		renderer.update(100000);
		assertEquals(1024 - TileMapRenderer.tilesToPixels(map.getWidth()), renderer.getOffsetX());
		assertEquals(0f, renderer.getVelocityX());
	}

	@Test
	void rocksThatMeetHeadOnOnASlantBounceBackTheWayTheyCame() {
		Rock rock = (Rock) sprites(load(1)).stream().filter(s -> s instanceof Rock).findFirst().get();
		// Two rocks 24 across and 6 down from each other head at each other along the same slant.
		// After each handles the collision, both reverse both parts of their velocity.
		Rock other = (Rock) rock.clone();
		other.setX(rock.getX() + 24);
		other.setY(rock.getY() + 6);
		rock.setVelocityX(0.2f);
		rock.setVelocityY(0.05f);
		other.setVelocityX(-0.2f);
		other.setVelocityY(-0.05f);
		assertTrue(rock.collidesWith(other));
		rock.processCollision(other);
		other.processCollision(rock);
		assertEquals(-0.2f, rock.getVelocityX(), 1e-4);
		assertEquals(-0.05f, rock.getVelocityY(), 1e-4);
		assertEquals(0.2f, other.getVelocityX(), 1e-4);
		assertEquals(0.05f, other.getVelocityY(), 1e-4);
	}
}
