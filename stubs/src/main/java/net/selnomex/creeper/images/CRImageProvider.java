// Stand-in for the simulation framework's class of this name, written from its callers (see README).
package net.selnomex.creeper.images;

import java.awt.Image;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Loads images, once each, from the classpath folder of the subclass's own package.
 */
public class CRImageProvider {

	private final Map<String, Image> images = new HashMap<String, Image>();

	public Image getImage(String fileName_) {
		return images.computeIfAbsent(fileName_, name -> {
			URL url = getClass().getResource(name);
			if (url == null) {
				throw new IllegalArgumentException("No image " + name + " beside " + getClass().getName());
			}
			try {
				return ImageIO.read(url);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
	}
}
