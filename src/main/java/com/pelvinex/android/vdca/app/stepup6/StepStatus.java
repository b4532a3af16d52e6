package com.pelvinex.android.vdca.app.stepup6;

public enum StepStatus {
	PENDING,
	IN_PROGRESS,
	COMPLETED,
	FAILED
}
