/*
 * Holds one configured shipping option whose flat fee the order frame uses as the shipping cost.
 */
package com.welvonor.eapplet;

import com.welvonor.applet.Attribute;
import com.welvonor.applet.Util;

public class ShippingMethod {

	public String name="";
	public double fee=0;
	
	
	/**
	 * Sets name or fee from a name/value string; other names are ignored.
	 */
	public void setAttribute(String s)
	{
		Attribute a=Util.getNameValue(s);
		if(a.name.equalsIgnoreCase("name"))
			name=a.value;
		else if(a.name.equalsIgnoreCase("fee"))
			setFee(a.value);
	}
	
	public ShippingMethod(String name,double fee)
	{
		this.name=name;
		this.fee=fee;
	}
	
	public ShippingMethod()
	{
	}
	
	public void setFee(String s)
	{
	fee=Util.stringToDouble(s);
	}
	
}
