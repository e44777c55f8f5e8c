/*
 * Holds four SchoolScoreInfoList groups named benkeyipi, benkeerpi, benkesanpi and zhuankepi, each
 * null until assigned.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;

public class SchoolScoreInfoBenkeyipiModel extends BaseDataProvider
{
	public SchoolScoreInfoList benkeyipi;
	public SchoolScoreInfoList benkeerpi;
	public SchoolScoreInfoList benkesanpi;
	public SchoolScoreInfoList zhuankepi;
}
