/*
 * Holds one category's name and id, read from the database or parsed from JSON.
 */
package com.jalvonix.momrecipes.data;

public class DataModel {

    public String name, category_id;

    @Override
    public String toString() {
        return "DataModel{" +
                "name='" + name + '\'' +
                ", category_id='" + category_id + '\'' +
                '}';
    }
}
