/*
 * Holds a named, typed collection of bulbs that DBFlow can persist and Java can serialize. equals
 * requires both type and name to match, while hashCode uses name alone; equal groups still hash
 * alike. bulbs, id, note and visible play no part in equality. expanded and selected are transient
 * runtime flags.
 */
package com.vallerio.wifi_bulb.database.data;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class Group extends BaseModel implements Serializable{

    public String name;

    public int type;

    public int id;

    public String note;

    public boolean visible;

    /**
     * Starts as an empty ArrayList, so bulbs can be added without a null check.
     */
    public List<Bulb> bulbs = new ArrayList<>();

    public transient boolean expanded;
    public transient boolean selected;

    @Override
    public String toString() {
        return "Group{" +
                "name='" + name + '\'' +
                ", type=" + type +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Group group = (Group) o;

        if (group.type != type) return false;

        return (name != null ? name.equals(group.name) : group.name == null);

    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }
}
