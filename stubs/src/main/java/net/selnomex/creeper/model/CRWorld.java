// Stand-in for the simulation framework's class of this name, written from its callers (see README).
package net.selnomex.creeper.model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.selnomex.creeper.CRController;
import net.selnomex.creeper.vo.CRVector3d;

/**
 * The world that holds the models. Its lists may be changed while they are being updated or
 * drawn.
 */
public class CRWorld {

	protected int id;
	protected CRVector3d size;
	protected CRController controller;

	private final List<CRBaseDynamicModel> dynamicModels = new CopyOnWriteArrayList<CRBaseDynamicModel>();
	private final List<CRBaseSituatedModel> situatedModels = new CopyOnWriteArrayList<CRBaseSituatedModel>();

	public CRWorld(int id_, CRVector3d size_, CRController controller_) {
		id = id_;
		size = size_;
		controller = controller_;
	}

	public CRController getController() {
		return controller;
	}

	public CRVector3d getSize() {
		return size;
	}

	public void addDynamicModel(CRBaseDynamicModel model_) {
		model_.world = this;
		dynamicModels.add(model_);
	}

	public void addSituatedModel(CRBaseSituatedModel model_) {
		model_.world = this;
		situatedModels.add(model_);
	}

	/** Safe while the world updates; removing a model twice is harmless. */
	public void removeSituatedModel(CRBaseSituatedModel model_) {
		situatedModels.remove(model_);
	}

	public List<CRBaseDynamicModel> getDynamicModels() {
		return dynamicModels;
	}

	public List<CRBaseSituatedModel> getSituatedModels() {
		return situatedModels;
	}

	public void clearChildren() {
		dynamicModels.clear();
		situatedModels.clear();
	}

	public void onTrialStart(int trialNumber_, int runNumber_) {
	}

	public void onRunEnd(int runNumber_) {
	}

	/** Runs onUpdateLoopStart of every dynamic model, then update of each, then onUpdateLoopEnd of each. */
	public void update() {
		for (CRBaseDynamicModel model : dynamicModels) {
			model.onUpdateLoopStart();
		}
		for (CRBaseDynamicModel model : dynamicModels) {
			model.update();
		}
		for (CRBaseDynamicModel model : dynamicModels) {
			model.onUpdateLoopEnd();
		}
	}
}
