/*
 * Value object that pairs an operation reason id with an int stored as
 * operationReasonStringResourceId; both are final and set by the constructor. equals and hashCode
 * use the same two fields, so equal objects hash equal.
 */
package com.pelvinex.android.vdca.app.uimodel;

/**
 * OperationReason Model class
 *
 */

public final class OperationReason {
    private final int operationReasonId;
    private final int operationReasonStringResourceId;

    public OperationReason(int operationReasonId, int operationReasonStringResourceId) {
        this.operationReasonId = operationReasonId;
        this.operationReasonStringResourceId = operationReasonStringResourceId;
    }

    public final int getOperationReasonId() {
        return operationReasonId;
    }

    public final int getOperationReasonStringResourceId() {
        return operationReasonStringResourceId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof OperationReason)) return false;
        OperationReason operationReason = (OperationReason) other;
        // A differing id ends the comparison before the second field is read.
        if (this.operationReasonId != operationReason.operationReasonId)
            return false;
        // The empty if body falls through to the false return; only a matching second field
        // reaches the else that returns true.
        if (this.operationReasonStringResourceId != operationReason.operationReasonStringResourceId) {
        } else
            return true;

        return false;
    }

    @Override
    public int hashCode() {
        // Multiplies the id hash by 31 and adds the second field; id 2 with resource 5 gives 31 *
        // 2 + 5 = 67.
        int hash = Integer.hashCode(this.operationReasonId);
        hash = 31 * hash + Integer.hashCode(this.operationReasonStringResourceId);
        return hash;
    }

    @Override
    public String toString() {
        // Prints both fields by name after the class label.
        return "OperationReason(operationReasonId=" + this.operationReasonId + ", operationReasonStringResourceId=" + this.operationReasonStringResourceId + ")";
    }
}
