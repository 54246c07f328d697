package net.selnomex.boids.images;

import net.selnomex.creeper.images.CRImageProvider;

/**
 * Provider of images for the boids simulation.
 */
public class ImageProvider extends CRImageProvider {				
	
		
}
