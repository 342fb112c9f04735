package com.vallerio.wifi_bulb.ui.activities;

import com.d.a.e;

import java.io.File;

public class FilePickerActivity extends com.d.a.a<File> {

    /**
     * Each call returns a new fragment instance, handed all six arguments in the order received.
     */
    @Override
    protected com.d.a.b<File> a(final String title, final int mode, final boolean multiMode,
                                final boolean addHeader, final boolean dirOnly, final boolean titleVisible) {
        com.d.a.b<File> fragment = new e();
        fragment.a(title, mode, multiMode, addHeader, dirOnly, titleVisible);
        return fragment;
    }
}
