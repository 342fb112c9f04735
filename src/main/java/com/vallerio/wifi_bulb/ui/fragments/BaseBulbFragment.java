/*
 * Abstract fragment base that adds no members of its own to WaitDialogFragment.
 */
package com.vallerio.wifi_bulb.ui.fragments;

public abstract class BaseBulbFragment
        extends WaitDialogFragment {
}
