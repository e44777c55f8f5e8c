/*
 * Wraps ben, a list of MajorSectionListInfoModel entries; the class is not Serializable, and the
 * list is null until assigned.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;

import java.util.List;

public class Ben {
	
	public List<MajorSectionListInfoModel>  ben;
	

}
