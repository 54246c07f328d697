// Stand-in for the simulation framework's class of this name, written from its callers (see README).
package net.selnomex.creeper.view;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import net.selnomex.creeper.CRController;
import net.selnomex.creeper.model.CRBaseSituatedModel;
import net.selnomex.creeper.vo.CRVector3d;

/**
 * Draws the world's models. The view shows the world from viewPosition, its bottom left corner;
 * world y points up on screen.
 */
public class CRRenderer extends JPanel {

	public static final String CR_GREEN_CIRCLE = "CR_GREEN_CIRCLE";
	public static final String CR_BLUE_CIRCLE = "CR_BLUE_CIRCLE";

	private final CRController controller;
	/** The world point drawn at the bottom left corner. */
	CRVector3d viewPosition = new CRVector3d();

	public CRRenderer(CRController controller_) {
		controller = controller_;
		setBackground(Color.WHITE);
		setToolTipText("");
	}

	/** Moves the view so that the world point position_ is in its middle. */
	public void centerAtViewPosition(CRVector3d position_) {
		viewPosition = new CRVector3d(position_.x - getWidth() / 2.0, position_.y - getHeight() / 2.0, 0);
		repaint();
	}

	private List<CRBaseSituatedModel> getModels() {
		List<CRBaseSituatedModel> models = new ArrayList<CRBaseSituatedModel>();
		if (controller.getWorld() != null) {
			models.addAll(controller.getWorld().getSituatedModels());
			models.addAll(controller.getWorld().getDynamicModels());
		}
		return models;
	}

	@Override
	protected void paintComponent(Graphics g_) {
		super.paintComponent(g_);
		// World y points up on screen.
		Graphics2D worldGraphics = (Graphics2D) g_.create();
		worldGraphics.translate(-viewPosition.x, getHeight() + viewPosition.y);
		worldGraphics.scale(1, -1);
		for (CRBaseSituatedModel model : getModels()) {
			Graphics2D g = (Graphics2D) worldGraphics.create();
			g.translate(model.getPosition().x, model.getPosition().y);
			model.draw(g, controller.getImageProvider());
			g.dispose();
		}
		worldGraphics.dispose();
	}

	/** @return the tool tip of the last drawn model under the mouse */
	@Override
	public String getToolTipText(MouseEvent event_) {
		String toolTip = null;
		for (CRBaseSituatedModel model : getModels()) {
			String modelToolTip = model.getToolTipAt(event_.getX() + viewPosition.x, getHeight() - event_.getY() + viewPosition.y);
			if (modelToolTip != null) {
				toolTip = modelToolTip;
			}
		}
		return toolTip;
	}
}
