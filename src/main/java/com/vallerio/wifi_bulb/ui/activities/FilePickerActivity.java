/*
 * Gives the library's file picker activity a fragment that browses java.io.File paths. The title,
 * mode, multi-select, header, directory-only and title-visibility options are passed to it
 * unchanged.
 */
package com.vallerio.wifi_bulb.ui.activities;

import com.nononsenseapps.filepicker.FilePickerFragment;

import java.io.File;

public class FilePickerActivity extends com.nononsenseapps.filepicker.AbstractFilePickerActivity<File> {

    @Override
    protected com.nononsenseapps.filepicker.AbstractFilePickerFragment<File> getFragment(final String title, final int mode, final boolean multiMode,
                                final boolean addHeader, final boolean dirOnly, final boolean titleVisible) {
        com.nononsenseapps.filepicker.AbstractFilePickerFragment<File> fragment = new FilePickerFragment();
        fragment.setArgs(title, mode, multiMode, addHeader, dirOnly, titleVisible);
        return fragment;
    }
}
