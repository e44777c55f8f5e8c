/*
 * Splash entry of type, image, img_title, href and api_domain strings, all empty by default;
 * CheckVersionResult holds one.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;

public class SplashInfo extends BaseDataProvider
{
	public String type        = "";
	public String image      = "";
	public String img_title        = "";
	public String href          = "";
	public String api_domain          = "";
}
