/*
 * Holds one stored color value with a database id. equals and hashCode consider only color and
 * isStub, so the id never affects equality. STUB is a shared marker instance flagged by isStub.
 */
package com.vallerio.wifi_bulb.database.data;

import android.graphics.Color;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class BulbColor extends BaseModel implements Serializable {

    public int id;

    public int color;

    public boolean isStub;

    public BulbColor() {
    }

    public BulbColor(int color) {
        this.color = color;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BulbColor bulbColor = (BulbColor) o;

        if (color != bulbColor.color) return false;
        return isStub == bulbColor.isStub;

    }

    @Override
    public int hashCode() {
        int result = color;
        result = 31 * result + (isStub ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints only the red, green and blue channels; alpha is not shown.
        return "id: " + id + '\n' +
                "isStub: " + isStub + '\n' +
                "color: [" + Color.red(color) + ", " + Color.green(color) + ", " + Color.blue(color) + "]";
    }

    /**
     * STUB is an anonymous subclass with an initializer block. Because equals requires getClass()
     * to match, STUB never equals a plain BulbColor, even one with isStub set to true.
     */
    public static final BulbColor STUB = new BulbColor() {{
        isStub = true;
    }};
}
