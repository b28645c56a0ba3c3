/*
 * Holds a Category array for a category branch screen and hands out two fixed five-string lists,
 * built fresh on each call.
 */
package com.pelbedex.flexyandroid.ViewModel;

import android.arch.lifecycle.ViewModel;

import com.pelbedex.flexyandroid.model.Category;

import java.util.ArrayList;

public class CategoryTreeBranchViewModel extends ViewModel {

    public Category[] categories;

    public ArrayList<String> getList() {
        ArrayList<String> list = new ArrayList<>();
        list.add("Horse");
        list.add("Cow");
        list.add("Camel");
        list.add("Sheep");
        list.add("Goat");


        return list;
    }

    /**
     * Holds the same five entries as getList, but the first three end in " OK".
     */
    public ArrayList<String> getListAfter() {
        ArrayList<String> list = new ArrayList<>();
        list.add("Horse OK");
        list.add("Cow OK");
        list.add("Camel OK");
        list.add("Sheep");
        list.add("Goat");


        return list;
    }

}
