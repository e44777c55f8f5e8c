/*
 * Holds the SchoolItemView of one row so that VolunteerAdapter can reuse it.
 */
package com.jalsaza.universitystrategy.history.app;

import com.jalsaza.universitystrategy.history.widget.SchoolItemView;

class VolunteerViewHolder {
	SchoolItemView mVolunteerItem;
}
