/*
 * Row of id, userID, interFaceAddress and content, with the ints defaulting to 0 and the strings
 * to empty.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;

/**
 * Silences the missing-serialVersionUID warning, which leaves the UID to be computed from this
 * class's fields.
 */
@SuppressWarnings("serial")
public class DateCache extends BaseDataProvider {
	public int id = 0;
	public int userID = 0;
	public String interFaceAddress = "";
	public String content = "";

}
