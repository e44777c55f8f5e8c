/*
 * Question header made of id, title, time, reply_num and the asking user's id, name, icon and
 * desc, all empty strings by default; PostInfoModel extends it.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;

public class PostsBasicInfoModel extends BaseDataProvider
{

	public String question_id		= "";
	public String question_title		= "";
	public String question_time      = "";
	public String reply_num          = "";
	public String ask_user_id        = "";
	public String ask_user_name      = "";
	public String ask_user_icon      = "";
	public String ask_user_desc      = "";


}
