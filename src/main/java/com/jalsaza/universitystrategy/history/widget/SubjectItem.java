/*
 * Holder for a subject's numeric id and display name, tied to its popup.
 */
package com.jalsaza.universitystrategy.history.widget;

class SubjectItem {
    public String name;
    public int id;

    final SubjectPopupWindow owner;
    SubjectItem(SubjectPopupWindow owner) {
        this.owner = owner;
    }
}
