/*
 * Flat medal record in which every field is a String with no default, so each stays null until
 * assigned; price and the is_show, is_get and can_get flags need a null check and parsing before
 * any numeric or boolean use.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

import com.jalsaza.universitystrategy.history.model.usuallyModel.BaseDataProvider;

public class UserCenterMedal extends BaseDataProvider {

    public String id;
    public String name;
    public String short_name;
    public String type;
    public String price;
    public String img;
    public String getway;
    public String getday;
    public String is_show;
    public String is_get;
    public String can_get;
    public String uni_id;
}
