/*
 * Stand-in for the vendor billing SDK's charge plug-in (LTCharge), which this host does not have.
 */
package com.letang.framework.plugin.cz;

public class LTCharge
{
	private static LTCharge instance;

	public static LTCharge getInstance()
	{
		if (instance == null)
			instance = new LTCharge();
		return instance;
	}
}
