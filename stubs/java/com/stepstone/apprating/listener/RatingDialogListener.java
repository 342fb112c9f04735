// A small replacement for AppRating's RatingDialogListener (com.stepstone.apprating), written from the app's calls.
package com.stepstone.apprating.listener;

/**
 * Implemented by the activity that shows the rating dialog: it gets the chosen stars and the
 * comment when the positive button is pressed, and hears of the other buttons.
 */
public interface RatingDialogListener {
    void onPositiveButtonClicked(int rate, String comment);

    void onNegativeButtonClicked();

    void onNeutralButtonClicked();
}
