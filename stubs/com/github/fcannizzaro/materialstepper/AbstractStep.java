package com.github.fcannizzaro.materialstepper;

import android.support.v4.app.Fragment;

/**
 * Stand-in for the material stepper library, which can't be had: one page of a stepper.
 */
public abstract class AbstractStep extends Fragment {

    public abstract String name();

    /** Whether the stepper may go on from this step. */
    public boolean nextIf() {
        return true;
    }

    /** Shown when nextIf() refuses. */
    public String error() {
        return "";
    }

    public void onStepVisible() {
    }

    public void onNext() {
    }

    public void onPrevious() {
    }
}
