/*
 * Page of PostsBasicInfoModel entries whose counter field is named break_counts, not break_count
 * as in the other list models, so code that reads it must use that name.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;

import java.util.List;

public class PostsBasicListModel extends BaseDataProvider
{
	public String total = "";
	public String pagesize    = "";
	public String break_counts = "";


    public List<PostsBasicInfoModel> question_list;

}
