/*
 * Selectable subject entry in which isSelect defaults to false and both strings are null until
 * set.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;

public class HorizontalColumnBean {

	public String subjectId;
	public String subjectName;
	public boolean isSelect;

}
