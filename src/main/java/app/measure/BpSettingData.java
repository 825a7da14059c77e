/*
 * Holds a blood pressure detection setting: its status, its detect model, the high and low
 * pressure values, and an adjuster progress and flag. The constructor fixes the first four values.
 * The adjuster fields start at 0 and false until their setters run, and the other setters update
 * the same object in place. toString prints all six fields.
 */
package app.measure;

import com.veepoo.protocol.model.enums.EBPDetectModel;
import com.veepoo.protocol.operate.BPModelOprate.BPStatus;

public class BpSettingData {
	private BPStatus status;
	private EBPDetectModel model;
	private int highPressure, lowPressure;
	/**
	 * Set only through setAngioAdjusterProgress and setAngioAdjuster, because the constructor
	 * leaves these two at their defaults.
	 */
	private int angioAdjusterProgress;
	private boolean isAngioAdjuster;

	public BpSettingData(BPStatus status,
						 EBPDetectModel model,
						 int highPressure,
						 int lowPressure) {
		this.status = status;
		this.model = model;
		this.highPressure = highPressure;
		this.lowPressure = lowPressure;
	}

	public void setAngioAdjuster(boolean angioAdjuster) {
		this.isAngioAdjuster = angioAdjuster;
	}

	public void setHighPressure(int highPressure) {
		this.highPressure = highPressure;
	}

	public void setLowPressure(int lowPressure) {
		this.lowPressure = lowPressure;
	}


	@Override
	public String toString() {
		return "BpSettingData{" +
				"status=" + status +
				", model=" + model +
				", highPressure=" + highPressure +
				", lowPressure=" + lowPressure +
				", angioAdjusterProgress=" + angioAdjusterProgress +
				", isAngioAdjuster=" + isAngioAdjuster +
				'}';
	}

	public void setAngioAdjusterProgress(int angioAdjusterProgress) {
		this.angioAdjusterProgress = angioAdjusterProgress;
	}

	public void setStatus(BPStatus status) {
		this.status = status;
	}

	public void setModel(EBPDetectModel model) {
		this.model = model;
	}
}
