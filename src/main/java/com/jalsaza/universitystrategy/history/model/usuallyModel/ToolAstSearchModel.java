/*
 * Payload of year, province and date text defaulting to empty, plus two single ToolAstWayItem
 * fields, other_list of more ToolAstWayItem entries and date_list of ToolAstLuquItem; the object
 * fields and both lists stay null until assigned.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;

import java.util.List;

public class ToolAstSearchModel extends BaseDataProvider
{
	 public String year             = "";
     public String prov_id         = "";
     public String prov_name        = "";
     public String publish_date     = "";
     public String lastday     = "";

     public ToolAstWayItem	default_url;
     public ToolAstWayItem	default_phone;

    public List<ToolAstWayItem>	 other_list;
    public	 List<ToolAstLuquItem> date_list;
}
