package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionList;

/**
 * A row of the correction list.
 */
interface ITrainingAnnalsCorrectionListItem {
}
