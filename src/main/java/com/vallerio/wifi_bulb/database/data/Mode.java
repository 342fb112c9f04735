/*
 * Represents a named lighting mode with brightness, temperature and a list of color slots. The
 * list starts as 16 ModeColor entries that point back to this mode. getColors loads slots from the
 * ModeColor table by mode id only when the list is null or empty. Both getColors and copy replace
 * null slots with color-0 entries so callers can read each slot. clone goes through copy, which
 * gives the copy its own list and its own slot objects.
 */
package com.vallerio.wifi_bulb.database.data;

import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Mode extends BaseModel implements Serializable, Cloneable {

    public int id;

    public String name;

    public boolean active;

    public int brightness = 50;

    public byte temperature = 58;

    /**
     * Arrays.asList gives a fixed-size list: set works, but add and remove throw
     * UnsupportedOperationException.
     */
    public List<ModeColor> colors = createDefaultColors();

    @SuppressWarnings("NullableProblems")
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegating to copy makes clone() duplicate the color slots as well, instead of returning
        // Object's shallow copy.
        return copy();
    }

    public List<ModeColor> getColors() {
        // Only a null or empty list triggers the query. A fresh Mode already holds 16 default
        // slots, so it returns those in-memory defaults instead of stored rows.
        if (colors == null || colors.isEmpty())
            colors = SQLite.select(new com.raizlabs.android.dbflow.sql.language.property.IProperty[0])
                    .from(ModeColor.class)
                    .where(new SQLOperator[]{ModeColorTable.modeId.eq(Integer.valueOf(id))})
                    .queryList();

        // Runs after the query as well, so a list with null entries comes back filled.
        fillNullColors(colors);
        return colors;
    }

    /**
     * The mode as it is to be saved.
     */
    public Mode build() {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Mode mode = (Mode) o;

        // Modes with the same name are equal whatever their id, colors or settings; hashCode below
        // keys on name to match.
        return !(name != null ? !name.equals(mode.name) : mode.name != null);

    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }

    public Mode copy() throws CloneNotSupportedException {
        // Object.clone copies every field, so the clone at first shares the colors list with this
        // mode; the next line gives it its own list.
        Mode clone = (Mode) super.clone();
        clone.colors = new ArrayList<>();

        for (ModeColor color : colors)
            clone.colors.add(color == null ? null : (ModeColor) color.clone());

        fillNullColors(clone.colors);
        return clone;
    }

    public void setColors(List<ModeColor> colors) {
        // A null list is first replaced by the 16 default slots, so the copy below has slots to
        // write into.
        if (this.colors == null)
            this.colors = createDefaultColors();

        // Copies up to the shorter length: extra input entries are dropped, and extra slots keep
        // their old values. For example, 3 input colors into 16 slots change only slots 0 to 2.
        // Entries are stored by reference, not cloned.
        for (int i = 0; i < this.colors.size() && i < colors.size(); i++)
            this.colors.set(i, colors.get(i));
    }

    private void fillNullColors(List<ModeColor> colors) {

        // Returns early when nothing is null, skipping the index scan.
        if (!colors.contains(null)) return;

        for (int i = 0; i < colors.size(); i++) {
            if (colors.get(i) == null)
                colors.set(i, new ModeColor(this, 0));
        }
    }

    public void setColor(int number, int color) {
        // A slot number at or past the end of the list is ignored without error.
        if (number >= colors.size()) return;

        if (colors.get(number) == null)
            colors.set(number, new ModeColor(this, color));

        // Sets the color whether the slot already existed or was just created above.
        colors.get(number).color = color;
    }

    public int[] getColorValues() {
        // Returns one int per slot, in slot order; the default list yields 16 values.
        int[] values = new int[colors.size()];
        for (int i = 0; i < colors.size(); i++)
            values[i] = colors.get(i).color;

        return values;
    }

    /**
     * Builds 16 slots with color 0, each owned by this mode. It runs during field initialization,
     * so this is the mode being constructed.
     */
    private List<ModeColor> createDefaultColors() {
        return java.util.Arrays.asList(
                new ModeColor(this, 0), new ModeColor(this, 0),
                new ModeColor(this, 0), new ModeColor(this, 0),
                new ModeColor(this, 0), new ModeColor(this, 0),
                new ModeColor(this, 0), new ModeColor(this, 0),
                new ModeColor(this, 0), new ModeColor(this, 0),
                new ModeColor(this, 0), new ModeColor(this, 0),
                new ModeColor(this, 0), new ModeColor(this, 0),
                new ModeColor(this, 0), new ModeColor(this, 0)
        );
    }
}
