/*
 * Callback base that receives a selected item of type T with its position.
 */
package com.belbevo.presencesensor.ui.listAdapters;

public abstract class OnItemSelectedListener <T>{
    public abstract void onSelected(T item, int position);
}
