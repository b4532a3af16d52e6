/*
 * Holds one verification step's name, status and description, all set only in the constructor,
 * with no setters.
 */
package com.pelvinex.android.vdca.app.stepup6;

public final class Step {

	private StepStatus status;

	private String description;

    private String name;

	public Step(String name, StepStatus status,final String description) {
        this.name = name;
        this.status = status;
        this.description = description;
	}

	public StepStatus getStatus() {
		return status;
	}

	public String getDescription() {
		return description;
	}

    public String getName() {
        return name;
    }
    /**
     * Returns the same name as getName, because there is no separate type field.
     */
    public String getType() {
        return name;
    }

}
