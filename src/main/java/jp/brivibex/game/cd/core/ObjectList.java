/*
 * Thin wrapper around a raw ArrayList whose items field is also public, adding a linear membership
 * test.
 */
package jp.brivibex.game.cd.core;

import java.util.ArrayList;

public class ObjectList {
    public ArrayList items;

    public ObjectList() {
        items = new ArrayList();
    }

    public int size() { return items.size(); }
    public Object itemAt(int i) { return items.get(i); }
    public void addItem(Object o) { items.add(o); }
    public boolean isEmpty() { return items.isEmpty(); }

    /**
     * Calls equals on each stored element in order and stops at the first match, so stored
     * elements must not be null.
     */
    public boolean containsItem(Object o) {
        boolean found = false;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(o)) {
                found = true;
                break;
            }
        }
        return found;
    }
}
