// Stand-in for the simulation framework's class of this name, written from its callers (see README).
package net.selnomex.creeper.model;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;

import net.selnomex.creeper.images.CRImageProvider;
import net.selnomex.creeper.view.CRRenderer;
import net.selnomex.creeper.vo.CRVector3d;

/**
 * A model that has a place in the world and is drawn there.
 */
public class CRBaseSituatedModel {

	public enum SHAPE { CIRCLE }

	protected int id;
	/** Centre of the model in world coordinates. */
	protected CRVector3d position;
	protected CRVector3d size;
	/** Heading in degrees: 0 faces up on screen, a larger value turns clockwise. */
	protected double rotation;
	protected SHAPE shape;
	protected String imageFileName;
	/** Shown when the mouse is over the model; none when null. */
	protected String toolTip;
	/** Drawing opacity, 0..1. */
	protected double alpha = 1;
	/** Set when the model is added to a world. */
	protected CRWorld world;

	public CRBaseSituatedModel(int id_, CRVector3d position_, CRVector3d size_, double rotation_, SHAPE shape_, String imageFileName_) {
		id = id_;
		position = position_;
		size = size_;
		rotation = rotation_;
		shape = shape_;
		imageFileName = imageFileName_;
	}

	public CRVector3d getPosition() {
		return position;
	}

	public void setImageFileName(String imageFileName_) {
		imageFileName = imageFileName_;
	}

	/**
	 * Draws the model at its size, rotation and alpha. g is in world units, y up, with its origin
	 * at the model's centre.
	 */
	public void draw(Graphics2D g, CRImageProvider imageProvider_) {
		// Clockwise on screen, and images upright.
		g.rotate(-Math.toRadians(rotation));
		g.scale(1, -1);
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) Math.max(0, Math.min(1, alpha))));
		int w = (int) size.x;
		int h = (int) size.y;
		if (CRRenderer.CR_GREEN_CIRCLE.equals(imageFileName) || CRRenderer.CR_BLUE_CIRCLE.equals(imageFileName)) {
			g.setColor(CRRenderer.CR_GREEN_CIRCLE.equals(imageFileName) ? Color.GREEN : Color.BLUE);
			g.fillOval(-w / 2, -h / 2, w, h);
		} else {
			g.drawImage(imageProvider_.getImage(imageFileName), -w / 2, -h / 2, w, h, null);
		}
	}

	/** @return the tool tip when the world point x_, y_ lies on the model, else null */
	public String getToolTipAt(double x_, double y_) {
		boolean over = Math.abs(x_ - position.x) <= size.x / 2 && Math.abs(y_ - position.y) <= size.y / 2;
		return over ? toolTip : null;
	}
}
