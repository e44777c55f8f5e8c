/*
 * Wraps list, a list of ProvinceLineModel rows that is null until assigned.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;

import java.util.List;

public class ProvinceLineListModel extends BaseDataProvider
{
	public List<ProvinceLineModel> list;
}
