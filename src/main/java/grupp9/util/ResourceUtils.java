package grupp9.util;

import java.awt.Font;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * The ResourceUtils class loads resources through the context class loader.
 */
public class ResourceUtils {

	/**
	 * Gets a BufferedReader from a file.
	 * 
	 * @param filename
	 *            path to the file from which to read
	 * @return a BufferedReader connected to the file
	 */
	public static BufferedReader getBufferedReader(String filename) throws FileNotFoundException {
		// The reader uses the platform default charset.
		InputStreamReader isr = new InputStreamReader(getInputStream(filename));
		return new BufferedReader(isr);
	}

	/**
	 * Gets an ImageIcon from an image file. If the file cannot be loaded an
	 * empty ImageIcon is returned, but an error is printed to screen.
	 * 
	 * @param filename
	 *            path to the image file
	 * @return an ImageIcon with image loaded from the file
	 */
	public static ImageIcon getImageIcon(String filename) {

		// Names are resolved from the classpath root by the context class loader and take no
		// leading slash.
		URL url = Thread.currentThread().getContextClassLoader().getResource(filename);
		if (url == null) {
			System.out.println("Image file \"" + filename + "\" does not exist.");
			// A missing file still returns a non-null icon, so callers need no null check.
			return new ImageIcon("");
		}
		return new ImageIcon(url);
	}

	/**
	 * Gets an Image from an image file. If the file cannot be loaded the image
	 * of an empty ImageIcon is returned, but an error is printed to screen.
	 * 
	 * @param filename
	 *            path to the image file
	 * @return an Image loaded from the file
	 */
	public static Image getImage(String filename) {
		return getImageIcon(filename).getImage();
	}

	/**
	 * Used for checking if a file exists.
	 * 
	 * @param filename
	 *            a path to the file
	 * @return true if the file exists
	 */
	public static boolean exists(String filename) {
		URL url = Thread.currentThread().getContextClassLoader().getResource(filename);
		if (url == null) {
			return false;
		}
		return true;
	}

	/**
	 * Returns null when the resource is missing.
	 */
	public static URL getURL(String filename) {
		return Thread.currentThread().getContextClassLoader().getResource(filename);
	}

	/**
	 * Opens a file.
	 * 
	 * @param filename
	 *            path to the file
	 * @throws java.io.FileNotFoundException
	 *             if the file cannot be found
	 * @return a stream that reads from the opened file
	 */
	public static InputStream getInputStream(String filename) throws FileNotFoundException {

		// This check turns a missing resource into FileNotFoundException, where
		// getResourceAsStream would return null.
		if (!exists(filename)) {
			throw new FileNotFoundException();
		}

		return Thread.currentThread().getContextClassLoader().getResourceAsStream(filename);
	}

	/**
	 * Loads a font of a specified size. If the font cannot be loaded, then a
	 * bold SansSerif font of that size is returned.
	 * 
	 * @param name
	 *            the filename of the ttf file of the font
	 * @param size
	 *            the font size
	 * @return the loaded font
	 */
	public static java.awt.Font loadFont(String name, float size) {
		// Fonts are looked up under "fonts/". Any failure, whether a missing file or a bad format,
		// falls back to SansSerif. The stream is closed either way.
		try (InputStream in = ResourceUtils.getInputStream("fonts/" + name)) {
			java.awt.Font f = java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT, in);
			// createFont yields a 1-point font, so deriveFont sets the requested size.
			return f.deriveFont(size);
		} catch (Exception ex) {
			System.out.println("Missing font: " + name);
			// The fallback size is truncated; 12.5 becomes 12.
			return new java.awt.Font("SansSerif", java.awt.Font.BOLD, (int) size);
		}
	}
}
