/*
 * Version-check result in which version and minversion are ints defaulting to 0 and the other
 * fields start as null; toString prints every field except SplashInfo.
 */
package com.jalsaza.universitystrategy.history.model.usuallyModel;

public class CheckVersionResult
{
	public String	url;
	public int	version;
	public int	minversion;
	public String	verdesc;
	public String	domain;
	public SplashInfo SplashInfo;
	
	@Override
	public String toString() {
		return "CheckVersionResult [url=" + url + ", version=" + version + ", minversion=" + minversion
				+ ", verdesc=" + verdesc + ", domain=" + domain + "]";
	}
	
	
	
}
