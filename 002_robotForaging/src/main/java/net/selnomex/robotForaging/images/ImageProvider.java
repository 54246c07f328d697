package net.selnomex.robotForaging.images;

import net.selnomex.creeper.images.CRImageProvider;

/**
 * Class containing paths and names of the simulation images
 */
public class ImageProvider extends CRImageProvider {
}
