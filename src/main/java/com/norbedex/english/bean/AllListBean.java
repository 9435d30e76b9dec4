/*
 * Holds a list of string ids; the getter returns the stored list itself, not a copy.
 */
package com.norbedex.english.bean;

import java.util.ArrayList;
import java.util.List;

public class AllListBean {
    private ArrayList<String> listId;

    public ArrayList<String> getListId() {
        return listId;
    }

    public void setListId(ArrayList<String> listId) {
        this.listId = listId;
    }
}
