package com.jaldevan.balthazar.android.ui.main.training;

/**
 * How a quiz of the training tab is run. EXAM runs against a countdown without correction, TESTING
 * is corrected as it goes; a plain quiz has no training type (null). Passed as a Serializable extra.
 */
public enum TrainingType {

    EXAM,
    TESTING
}
