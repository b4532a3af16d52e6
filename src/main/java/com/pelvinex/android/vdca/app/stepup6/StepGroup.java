/*
 * Pairs a title and a subtitle with one Step, all fixed at construction.
 */
package com.pelvinex.android.vdca.app.stepup6;

public final class StepGroup {
	
	private String title;
	
	private String subtitle;
	
	private Step step;

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public Step getStep() {
		return step;
	}
	/**
	 * Returns the same Step as getStep.
	 */
	public Step getChallenge() {
		return step;
	}

	public StepGroup(String title, String subtitle, Step step) {
		this.title = title;
		this.subtitle = subtitle;
		this.step = step;
	}
	
}
