/*
 * An EditText with no text-selection action menu, no long-press and no spelling suggestions. Every
 * constructor calls disableSelectionMenu after the super call, so these limits hold however the
 * view is created.
 */
package com.vallerio.wifi_bulb.ui.views;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

public class NoMenuEditText extends AppCompatEditText {

  public NoMenuEditText(Context context) {
    super(context);
    this.context = context;
    disableSelectionMenu();
  }

  public NoMenuEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    disableSelectionMenu();
  }

  public NoMenuEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    disableSelectionMenu();
  }

  private void disableSelectionMenu() {
    setCustomSelectionActionModeCallback(new SelectionCallback());
    setLongClickable(false);
  }

  /**
   * Being final, it must be set in each of the three constructors.
   */
  private final Context context;

  private class SelectionCallback implements ActionMode.Callback {

    private final String tag = NoMenuEditText.class.getSimpleName();

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
      // Returning false here cancels the action mode, so the selection menu never appears.
      return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
      return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
      return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {

    }

  }

  @Override
  public boolean isSuggestionsEnabled() {
    // False turns off the suggestion popup for this field.
    return false;
  }
}
