/*
 * Plain message with login state and source; the defaults mean logged out, source 0.
 */
package com.jalsaza.universitystrategy.history.model.EventBusModel;

//只是通知当前页面，refreshHeadInfo或者显示登录成功
public class onUserLoginEvent {

    public boolean isLogin=false;//true登录，false退出
    public int loginSource=0;//0为穿拎个用户信息界面过来，1重填密码完成后过来
}
