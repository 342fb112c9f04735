// A small replacement for AppRating's AppRatingDialog (com.stepstone.apprating), written from the app's calls.
package com.stepstone.apprating;

import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.stepstone.apprating.listener.RatingDialogListener;

/**
 * A dialog with a title, a description, a row of stars, an optional comment field and positive
 * and negative buttons. The positive button hands the chosen stars and the comment to the
 * activity when it is a RatingDialogListener, and the negative button tells it that too.
 */
public class AppRatingDialog {
    private final FragmentActivity activity;
    private final Builder builder;

    private AppRatingDialog(FragmentActivity activity, Builder builder) {
        this.activity = activity;
        this.builder = builder;
    }

    public void show() {
        TextView title = new TextView(activity);
        title.setText(builder.title);
        TextView description = new TextView(activity);
        description.setText(builder.description);
        if (builder.titleTextColor != 0) {
            title.setTextColor(ContextCompat.getColor(activity, builder.titleTextColor));
        }
        if (builder.descriptionTextColor != 0) {
            description.setTextColor(ContextCompat.getColor(activity, builder.descriptionTextColor));
        }
        final RatingBar stars = new RatingBar(activity);
        stars.setNumStars(builder.numberOfStars);
        stars.setStepSize(1);
        stars.setRating(builder.defaultRating);
        final EditText comment = new EditText(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(title);
        content.addView(description);
        content.addView(stars, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (builder.commentInputEnabled) {
            content.addView(comment);
        }
        // AppRating shows its dialog through a fragment, but this stub shows a bare AlertDialog,
        // so the dialog is not restored when the activity is recreated. AppRating can also show a
        // neutral button; this stub never adds one, so onNeutralButtonClicked is never called.
        new AlertDialog.Builder(activity)
                .setView(content)
                .setPositiveButton(builder.positiveButtonText, (dialog, which) -> {
                    if (activity instanceof RatingDialogListener) {
                        ((RatingDialogListener) activity).onPositiveButtonClicked((int) stars.getRating(), comment.getText().toString());
                    }
                })
                .setNegativeButton(builder.negativeButtonText, (dialog, which) -> {
                    if (activity instanceof RatingDialogListener) {
                        ((RatingDialogListener) activity).onNegativeButtonClicked();
                    }
                })
                .show();
    }

    public static class Builder {
        private int title;
        private int description;
        private int positiveButtonText;
        private int negativeButtonText;
        private int numberOfStars = 5;
        private int defaultRating;
        private boolean commentInputEnabled = true;
        private int titleTextColor;
        private int descriptionTextColor;

        public Builder setTitle(int title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(int description) {
            this.description = description;
            return this;
        }

        public Builder setPositiveButtonText(int positiveButtonText) {
            this.positiveButtonText = positiveButtonText;
            return this;
        }

        public Builder setNegativeButtonText(int negativeButtonText) {
            this.negativeButtonText = negativeButtonText;
            return this;
        }

        public Builder setNumberOfStars(int numberOfStars) {
            this.numberOfStars = numberOfStars;
            return this;
        }

        public Builder setDefaultRating(int defaultRating) {
            this.defaultRating = defaultRating;
            return this;
        }

        public Builder setCommentInputEnabled(boolean commentInputEnabled) {
            this.commentInputEnabled = commentInputEnabled;
            return this;
        }

        public Builder setTitleTextColor(int titleTextColor) {
            this.titleTextColor = titleTextColor;
            return this;
        }

        public Builder setDescriptionTextColor(int descriptionTextColor) {
            this.descriptionTextColor = descriptionTextColor;
            return this;
        }

        public AppRatingDialog create(FragmentActivity activity) {
            return new AppRatingDialog(activity, this);
        }
    }
}
