/*
 * Holds one configured payment option with its name, kind, flat fee and percentage fee, filled
 * from name/value strings. In the order frame, the type decides whether credit card fields are
 * required, and both fees feed the payment cost in setTotal.
 */
package com.welvonor.eapplet;

import com.welvonor.applet.Attribute;
import com.welvonor.applet.Util;

public class PaymentMethod {

	/**
	 * Type codes compared against the type field; CREDITCARD is 0, so a new method counts as a
	 * credit card until setType changes it.
	 */
	public static final int CREDITCARD=0;
	public static final int BANK=1;
	public static final int CHECK=2;
	public static final int MONEYORDER=3;
	public static final int ACCOUNT=4;
	public static final int OTHER=5;

	public String name="";
	public int type=0;
	public double fee=0;
	public double fee_percent=0;
	
	public PaymentMethod()
	{
	
	}
	

	/**
	 * Splits the string with Util.getNameValue and matches the name without regard to case;
	 * unknown names are ignored.
	 */
	public void setAttribute(String s)
	{
		Attribute a=Util.getNameValue(s);
		if(a.name.equalsIgnoreCase("name"))
			name=a.value;
		else if(a.name.equalsIgnoreCase("type"))
			setType(a.value);
		else if(a.name.equalsIgnoreCase("fee"))
			fee=Util.stringToDouble(a.value);
		else if(a.name.equalsIgnoreCase("fee_percent"))
			fee_percent=Util.stringToDouble(a.value);
	}
	
	public void setFee(String s)
	{
	fee=Util.stringToDouble(s);
	}
	
	/**
	 * Matching trims the input and ignores case; an unknown value leaves the type unchanged.
	 */
	public void setType(String s)
	{
		String tmp=s.trim();
		if(tmp.equalsIgnoreCase("CREDITCARD"))
			this.type=CREDITCARD;
		else if(tmp.equalsIgnoreCase("CHECK"))
			this.type=CHECK;
		else if(tmp.equalsIgnoreCase("BANK"))
			this.type=BANK;
		else if(tmp.equalsIgnoreCase("MONEYORDER"))
			this.type=MONEYORDER;
		else if(tmp.equalsIgnoreCase("ACCOUNT"))
			this.type=ACCOUNT;			
		else if(tmp.equalsIgnoreCase("OTHER"))
			this.type=OTHER;
	}		
}
