/*
 * Row that ties a year and batch to a major and a university by id and name, with avg stored as
 * text; every field defaults to empty.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;

public class ToolSpecialtyItemModel extends BaseDataProvider
{
 public String year          = "";
 public String major_id      = "";
 public String major_name    = "";
 public String uni_id        = "";
 public String uni_name      = "";
 public String avg           = "";
 public String batch         = "";
}
