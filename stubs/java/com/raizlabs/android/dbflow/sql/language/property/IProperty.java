// A small stand-in for DBFlow's IProperty, written from the app's calls.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {
    /**
     * The back-quoted column name.
     */
    String getQuery();
}
