// A small stand-in for DBFlow's DatabaseHolder, written from the app's calls.
package com.raizlabs.android.dbflow.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public abstract class DatabaseHolder {
    protected final Map<Class<?>, DatabaseDefinition> databaseDefinitionMap = new HashMap<>();

    public DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return databaseDefinitionMap.get(table);
    }

    public void putDatabaseForTable(Class<?> table, DatabaseDefinition databaseDefinition) {
        databaseDefinitionMap.put(table, databaseDefinition);
    }

    /**
     * Built from the table map, so a database with no tables is not listed; DBFlow keeps its
     * databases in a map of their own.
     */
    public List<DatabaseDefinition> getDatabaseDefinitions() {
        return new ArrayList<>(new LinkedHashSet<>(databaseDefinitionMap.values()));
    }
}
