/*
 * One school in a major's school list: its id, name and level, plus its 211, 985 and focus flags.
 */
package com.jalsaza.universitystrategy.history.model.interfaceModel;

public class MajorQueryAademyModelBaseModel {
    public String uni_id;
    public String is_211;
    public String is_focus;
    public String uni_level;
    public String uni_name;
    public String is_985;
}
