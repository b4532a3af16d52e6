/*
 * An immutable result of the launch flow carrying one flag, blocked, with value-based equality and
 * a readable toString.
 */
package com.pelvinex.android.vdca.app.viva;

public final class VisaVivaOutput {
    private final boolean blocked;

    public VisaVivaOutput(boolean blocked) {
        this.blocked = blocked;
    }

    public final boolean isBlocked() {
        return this.blocked;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VisaVivaOutput)) {
            return false;
        }
        VisaVivaOutput visaVivaOutput = (VisaVivaOutput) obj;
        // Two outputs are equal exactly when their blocked flags match.
        return this.blocked == visaVivaOutput.blocked;
    }

    @Override
    public int hashCode() {
        int i = this.blocked ? 1 : 0;
        // Gives 1 when blocked and 0 otherwise, so equal outputs always share a hash.
        return i != 0 ? 1 : i;
    }

    @Override
    public String toString() {
        return "VisaVivaOutput(isBlocked=" + this.blocked + ")";
    }
}
