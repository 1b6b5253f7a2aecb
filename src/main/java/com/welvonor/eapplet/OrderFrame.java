/*
 * Builds and runs an order window that shows the selected rows in a grid, collects customer,
 * payment and shipping input, keeps a running cost breakdown, and sends the order as a mailto
 * link. The constructor builds the panels, then calls setTotal, which writes into cost labels
 * created by createHandlingPanel. Grid events and choice changes call setTotal again, so subtotal,
 * tax, fees and total are always taken from the current checked rows and selections. Pressing send
 * runs validateData, then createOrderContent, then hands a mailto URL to the applet context. A
 * failed check stores the bad field in focus and shows the shared dialog, and closeSendDialog
 * later moves focus to that field.
 */
package com.welvonor.eapplet;

import com.welvonor.applet.ETableModel;
import com.welvonor.applet.FormElement;
import com.welvonor.applet.Grid;
import com.welvonor.applet.GridEvent;
import com.welvonor.applet.GridListener;
import com.welvonor.applet.Row;
import com.welvonor.applet.Util;
import com.welvonor.crypt.IdeaCipher;

import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Vector;

import unnamed.EApplet;

/** 
Order form to review orders and to send order via email*/
public class OrderFrame extends Frame implements ActionListener, GridListener, ItemListener {
  
  /** send order */
  private Button              bSend;
  
  /** close window */
  private Button              bClose;
  /**
   * Value labels for the cost breakdown; they are always created, even when the breakdown is
   * hidden, because setTotal writes to them unconditionally.
   */
  private Label               lSubTotalValue;
  private Label				  lPaymentValue;
  private Label				  lShippingValue; 
  private Label				  lTaxValue; 
  private Label               lTotalValue;
  private Choice			  choicePayment;
  private Choice			  choiceShipping;
  private Choice			  cardPanelChoice;
  private Panel				  cardPanel;
  /**
   * Owning applet; it supplies properties, form elements, payment and shipping methods, and the
   * stopOrder callback, so it must be set before any panel is built.
   */
  private EApplet			  parent=null;
	/**
	 * Single shared message dialog; setSendDialogLabel creates or reuses it and closeSendDialog
	 * disposes of it, both synchronized on this frame.
	 */
	private MessageDialog sendDialog=null;
  /**
   * Form element that last failed validation; closeSendDialog gives it the focus after the dialog
   * closes.
   */
  private FormElement		  focus=null;  

  
  /**
   * Cost fields are recomputed by setTotal and read by createOrderContent, so the mailed figures
   * match what the labels last showed.
   */
  private double shippingCost=0;
  private double paymentCost=0;
  private double subTotal=0;
  private double total=0;
  private double tax=0;
  /**
   * US-locale formatter with exactly two decimals, for example 1234.5 becomes "1,234.50".
   */
  private NumberFormat        nf;
  String currency="";
  /**
   * Grid over a copy of the applet's columns and rows that shows only checked rows with their
   * quantities.
   */
  private Grid grid;
  
  /** 
  Validates form data
  */
  private boolean validateData()
  {  

 		// The OK caption is read once and used by both failure branches.
 		String okText=parent.properties.getProperty("ALIAS_OK","Ok");
 		
 		// Payment choice indices match parent.paymentMethods because createHandlingPanel filled
 		// the choice in that order.
 		PaymentMethod pm=null;
 		if(parent.paymentMethods.size()>0)
 		{
 			int pmIndex = choicePayment.getSelectedIndex();
			pm= (PaymentMethod)parent.paymentMethods.elementAt(pmIndex);
 		}
		// Elements are checked in form order and the first failure stops the scan, so only one
		// field is reported at a time.
		for (int i=0;i<parent.formElements.size();i++)
		{
			FormElement e= (FormElement)parent.formElements.elementAt(i);
			// A minLength of zero or less marks the field as optional; a null value counts as too
			// short.
			if(e.minLength>0)
			{
				String value=e.getValue();
				if(value==null || value.length()<e.minLength)
				{
					focus=e; 
					setSendDialogLabel(parent.properties.getProperty("ALIAS_REQUIRED","Please enter a valid value in ")+" "+e.label+"" ,okText);
					return false;
				}
				
			}
			// check for credit card fields
			if(pm!=null && pm.type==PaymentMethod.CREDITCARD && e.group.equalsIgnoreCase("creditcard") && e.getValue().length()==0)
			{
				// Credit-card-group fields are required only when the selected payment method has
				// type CREDITCARD, even if they have no minLength.
				focus=e; 
				setSendDialogLabel(parent.properties.getProperty("ALIAS_REQUIRED","Please enter a valid value in ")+" "+e.label+"" ,okText);				
				return false;
			}
		}
		// Reaching here means every required field passed.
		return true;
  }
  
  /**
   * Closing is delegated to the applet, which handles ending the order.
   */
  private void close()
  {
  	parent.stopOrder();
  }
  
 
  
  /* hide message dialog from the screen and focus the invalid field */
  public synchronized void closeSendDialog()
  {
  	// The dialog may already be gone, so disposal happens only when one exists.
  	if(sendDialog!=null)
  	{
  		if(parent.properties.getProperty("DEBUG","NO").equalsIgnoreCase("YES"))
  			System.out.println(""+System.currentTimeMillis()+" : closeSendDialog start");
  		sendDialog.dispose();
  		sendDialog=null;	
  	}
 		
 		// Focus is set only after a validation failure; otherwise nothing else happens.
 		if(focus!=null)
 		{
 			// With a card panel, the card for the failed field's group is shown first so the field
 			// is visible before it receives focus.
 			if(cardPanel!=null)
 			{
	 			// A group other than shipping, billing or other leaves the name empty, and the
	 			// card shown is left to CardLayout.
	 			CardLayout cl= (CardLayout)cardPanel.getLayout();
				String name="";
				if(focus.group.equalsIgnoreCase("shipping"))
					name=parent.properties.getProperty("ALIAS_SHIPPING_INFO","Shipping info");
				else if(focus.group.equalsIgnoreCase("billing"))
					name=parent.properties.getProperty("ALIAS_BILLING_INFO","Billing info");
				else if(focus.group.equalsIgnoreCase("other"))
					name=parent.properties.getProperty("ALIAS_OTHER_INFO","Other info");			

				// The card and its selector choice are switched together so they stay in step.
				cl.show(cardPanel,name);
				cardPanelChoice.select(name);
 			}
 			focus.component.requestFocus();
 		}
 	
  }
  
  /**
   * Builds the payment and shipping selectors, the credit card fields and the cost breakdown rows.
   */
  private Panel createHandlingPanel()
  {
  	Panel result=new Panel();
		GridBagLayout gb = new GridBagLayout();
  	result.setLayout(gb);
		
		// payment and shipping choice
		
		Label lPaymentMethod=new Label(parent.properties.getProperty("ALIAS_PAYMENT","Payment")+":");
  	// The frame listens to both choices, so any new selection triggers setTotal through
  	// itemStateChanged.
  	choicePayment =new Choice();
  	choiceShipping=new Choice();
  	choicePayment.addItemListener(this);
  	choiceShipping.addItemListener(this);
  	
  	// Items are added in vector order, so getSelectedIndex can index the method vectors directly
  	// in setTotal and createOrderContent.
  	Vector vPayment=parent.paymentMethods;
  	for(int i=0;i<vPayment.size();i++)
  	{
  		PaymentMethod p=(PaymentMethod)vPayment.elementAt(i);
	  	choicePayment.addItem(p.name);
  	}
  	
  	
		Vector vShipping=parent.shippingMethods;
		Label lShipping=new Label(parent.properties.getProperty("ALIAS_SHIPPING","Shipping:"));
  	for(int i=0;i<vShipping.size();i++)
  	{
  		ShippingMethod s=(ShippingMethod)vShipping.elementAt(i);
	  	choiceShipping.addItem(s.name);
  	}
  	
  	
  	// cost calculation Panel
  	Label lSubTotal;

		Label lTax;
	
		Label lPaymentFee;

		Label lShippingFee;

		Label lTotalLabel;
  	
  	
  	String subTotal=parent.properties.getProperty("ALIAS_SUBTOTAL","Subtotal:");
  	lSubTotal=new Label(subTotal);
  	lSubTotalValue=new Label();

  	String tax=parent.properties.getProperty("ALIAS_TAX","Tax:");
  	lTax=new Label(tax);
  	lTaxValue=new Label();

  	String payment_fee=parent.properties.getProperty("ALIAS_PAYMENT_FEE","Payment fee:");
  	lPaymentFee=new Label(payment_fee);
  	lPaymentValue=new Label();

    String shipping_fee=parent.properties.getProperty("ALIAS_SHIPPING_FEE","Shipping fee:");
  	lShippingFee=new Label(shipping_fee);
  	lShippingValue=new Label();
  	
  	String total=parent.properties.getProperty("ALIAS_TOTAL","Total:");
  	lTotalLabel=new Label(total);
  	lTotalValue=new Label();
  	
 		// A selector row is laid out only when methods exist; setTotal and createOrderContent skip
 		// empty method lists.
 		if(parent.shippingMethods.size()>0)
	  	Util.addLabelComponent(lShipping,choiceShipping,gb,result);
 		if(parent.paymentMethods.size()>0)
	  	Util.addLabelComponent(lPaymentMethod,choicePayment,gb,result);
 		
 		// Credit card fields were already added to the customer info panel, but AWT removes a
 		// component from its old container when it is added to a new one. Because the constructor
 		// builds this panel second, these fields end up here.
 		for (int i=0;i<parent.formElements.size();i++)
 		{
 			FormElement e=(FormElement)parent.formElements.elementAt(i);
 			if(e.group.equalsIgnoreCase("creditcard"))
 			{
	 			Util.addLabelComponent(e.lComponent,e.component,gb,result);
 			}
 		}
 		
 		// Setting ORDER_SHOW_CALCULATED_COST to anything but YES hides the breakdown rows, but
 		// their labels still exist for setTotal.
 		if(parent.properties.getProperty("ORDER_SHOW_CALCULATED_COST","YES").equalsIgnoreCase("YES"))
 		{
	 		Util.addLabelComponent(lSubTotal,lSubTotalValue,gb,result);
	 		Util.addLabelComponent(lTax,lTaxValue,gb,result);
	 		Util.addLabelComponent(lShippingFee,lShippingValue,gb,result);
	 		Util.addLabelComponent(lPaymentFee,lPaymentValue,gb,result);
	 		Util.addLabelComponent(lTotalLabel,lTotalValue,gb,result);
 		}
  	return result;
  }
  
  /**
  Button Panel with send and close buttons
  */
  private Panel createButtonPanel()
  {
  	Panel pButtons=new Panel(new FlowLayout());
  	String sendText=parent.properties.getProperty("ALIAS_SEND_ORDER","Send Order");
  	bSend=new Button(sendText);
  	pButtons.add(bSend);
  	String closeText=parent.properties.getProperty("ALIAS_CLOSE","Close");
  	bClose=new Button(closeText);
  	pButtons.add(bClose);
  	// Action commands route the clicks in actionPerformed.
  	bSend.setActionCommand("validate");
  	bClose.setActionCommand("close");
  	bSend.addActionListener(this);
  	bClose.addActionListener(this);
  	return pButtons;
  }
 
  /**
   * Builds the grid, the three panels and the layout, computes the first totals, then sizes,
   * centres and shows the frame.
   */
  public OrderFrame(EApplet parent)
  {
  	super();
  	this.parent=parent;
		
		ETableModel tModel=new ETableModel();
  	tModel.setColumns(parent.columns);
  	tModel.setRows(parent.rows);
  	tModel.showQuantity(true);
  	tModel.showCheckedRows();
  	
  	setBackground(Color.lightGray);
		// The Grid receives the applet's properties and image map along with the model.
		grid=new Grid(tModel,parent.properties,true,parent.imageMap);
		
  	currency=parent.properties.getProperty("ORDER_CURRENCY","");
  	nf=NumberFormat.getInstance(Locale.US);
  	nf.setMaximumFractionDigits(2);
  	nf.setMinimumFractionDigits(2);
		
		GridBagLayout gb = new GridBagLayout();
  	GridBagConstraints gbc = new GridBagConstraints();
  	setLayout(gb);
  	
  	setTitle("e-Business Applet Order Form");
  	
  	  	
  	// The customer panel must be created before the handling panel so that the credit card fields
  	// move into the handling panel.
  	Panel pCustomerInfo=createCustomerInfoPanel();
  	
  	Panel pHandling=createHandlingPanel();
  	Panel pButtons=createButtonPanel();
  	
  	// add grid
		grid.setSize(540,160);
		// Both this frame and the applet get grid events, so quantity and selection changes update
		// the totals here and reach the applet too.
		grid.addGridListener(this);
		grid.addGridListener(parent);
		
  	// The grid fills a whole row and takes all extra space because it is the only component with
  	// nonzero weights.
  	gbc.anchor = GridBagConstraints.NORTH;
  	gbc.gridwidth = GridBagConstraints.REMAINDER;
  	gbc.weightx=1;
  	gbc.weighty=1;
  	gbc.fill=GridBagConstraints.BOTH;
  	gb.setConstraints(grid,gbc);
  	add(grid);
  	
  	// add panels below grid
  	gbc.weightx=0;
  	gbc.weighty=0;
  	gbc.fill=GridBagConstraints.NONE;
  	// RELATIVE puts the customer info panel next to the handling panel, which ends that row; the
  	// buttons then get a row of their own.
  	gbc.gridwidth = GridBagConstraints.RELATIVE;
  	gb.setConstraints(pCustomerInfo,gbc);
  	add(pCustomerInfo);
  	
  	gbc.gridwidth=GridBagConstraints.REMAINDER;
  	gb.setConstraints(pHandling,gbc);
  	add(pHandling);
  	gb.setConstraints(pButtons,gbc);
  	add(pButtons);
  	
  	// The first totals must be computed after createHandlingPanel has made the value labels, or
  	// setTotal would find them null.
  	setTotal();
  	
  	// Packing fixes the frame size before centring, since the centring math reads getSize.
  	pack();
	 	// center 
    setLocation((getToolkit().getScreenSize().width - getSize().width) / 2, (getToolkit().getScreenSize().height - getSize().height) / 2);
  	tModel.showCheckedRows();
  	setVisible(true);
  	
  	
  }
  
  /**
   * Selecting or deselecting a row recomputes totals and redraws the grid; a value change, such as
   * a quantity, only recomputes totals.
   */
  public void gridChanged(GridEvent event) 
  {
  	switch(event.getId())
  	{
  		case GridEvent.ROW_SELECT:
  			setTotal();
  			grid.updateGrid();
  			break;
  		case GridEvent.ROW_DESELECT:
  			setTotal();
  			grid.updateGrid();
  			break;			
  		case GridEvent.VALUE_CHANGED:
  			setTotal();
  			break;  			
  	}
  }

  public void itemStateChanged(ItemEvent e)
  {
  
  	// Only the card selector switches cards; the payment or shipping choices both lead to
  	// setTotal.
  	if(e.getSource().equals(cardPanelChoice)){
	  	CardLayout cl= (CardLayout)(cardPanel.getLayout());
	  	cl.show(cardPanel,(String)e.getItem());
  	} else
  		setTotal();
  }
  
  /**
	Concatenates columns returns string
	@param columns String array of cells belonging to one row
	@return Concatenated String of selected row
  */
  private  String arrayToString(String[] columns)
	{
		// Flattens a row with the quantity first, for example {"2","Shirt","9.99"} gives "2 units
		// of:\tShirt;  9.99;  "; null or empty input gives "".
		if(columns==null || columns.length==0)
			return "";
	
		StringBuffer b=new StringBuffer();
		b.append(columns[0]).append(" units of:\t");
			
			
		for (int i=1;i<columns.length;i++)
		{
			b.append(columns[i]).append(";  ");
		}
		
		return b.toString();
	}

/**
Used for creating order message
@return String of order values plus customer input information
*/
  private String createOrderContent()
  {
  	// Builds the mail body in sections: ordered rows, totals, customer input, then the chosen
  	// payment and shipping names.
  	StringBuffer b=new StringBuffer();
  	// Rows come from the grid's own model, the same list setTotal sums.
  	Vector selectedRows= grid.getTableModel().getCheckedRows();
  	String order=parent.properties.getProperty("ALIAS_ORDER","Order");
  	b.append("-----------------").append(order).append("-----------------\n");
  	for(int i=0;i<selectedRows.size();i++)
  	{
  	b.append(arrayToString(((Row)selectedRows.elementAt(i)).columns)).append("\n");
  	}
  	String totals=parent.properties.getProperty("ALIAS_TOTALS","Totals");
  	b.append("-----------------").append(totals).append("-----------------\n");
 	String sub_total=parent.properties.getProperty("ALIAS_SUB_TOTAL","Sub total");
  	String tax=parent.properties.getProperty("ALIAS_TAX","Tax");
  	String shipping_fee=parent.properties.getProperty("ALIAS_SHIPPING_FEE","Shipping fee");
  	String payment_fee=parent.properties.getProperty("ALIAS_PAYMENT_FEE","Payment fee");
  	String total=parent.properties.getProperty("ALIAS_TOTAL","Total");
  		
  	// Figures are the values saved by the last setTotal call, each followed by the currency text.
  	b.append(sub_total).append(":\t").append(nf.format(subTotal)+" "+currency).append("\n");
  	b.append(tax).append(":\t").append(nf.format(this.tax)+" "+currency).append("\n");
  	b.append(payment_fee).append(":\t").append(nf.format(paymentCost)+" "+currency).append("\n");
  	b.append(shipping_fee).append(":\t").append(nf.format(shippingCost)+" "+currency).append("\n");
  	b.append(total).append(":\t").append(nf.format(this.total)+" "+currency).append("\n");
  	
  	String customerInput=parent.properties.getProperty("CUSTOMER_INPUT","Customer input");
  	b.append("-----------------").append(customerInput).append("-----------------\n");
  	for (int i=0;i<parent.formElements.size();i++)
  	{
  		FormElement e= (FormElement)parent.formElements.elementAt(i);
  		
  		// A field whose type is creditcard_no is written in encrypted form; every other field is
  		// written as entered.
  		if(e.type.equalsIgnoreCase("creditcard_no"))
  			b.append(e.label).append(":\t").append(encryptString(e.getValue())).append("\n");
  		else 
  			b.append(e.label).append(":\t").append(e.getValue()).append("\n");
  	}
  	
  	// The payment and shipping lines appear only when such methods are configured, matching the
  	// selectors built in createHandlingPanel.
  	if(parent.paymentMethods.size()>0)
  	{
  		PaymentMethod pm= (PaymentMethod)parent.paymentMethods.elementAt(choicePayment.getSelectedIndex());
  		b.append(parent.properties.getProperty("ALIAS_PAYMENT","Payment")).append(":\t").append(pm.name).append("\n");
  	}
  	
  	if(parent.shippingMethods.size()>0)
  	{
  		ShippingMethod sm= (ShippingMethod)parent.shippingMethods.elementAt(choiceShipping.getSelectedIndex());
  		b.append(parent.properties.getProperty("ALIAS_SHIPPING","Shipping")).append(":\t").append(sm.name).append("\n");
  	}
  	
  	return b.toString();
  }
   
  public void actionPerformed(ActionEvent event)
  {
  	String cmd=event.getActionCommand();
  		
  	// Send runs validation first; on failure the dialog is already showing and nothing is sent.
  	if(cmd.equals("validate"))
  	{
			if(!validateData())
    		return;    		
			String orderContent=createOrderContent();
			// The subject and body are appended as mailto query parameters after the address from
			// ORDER_EMAIL.
			String orderEmail=parent.properties.getProperty("ORDER_EMAIL");
  		
  		StringBuffer b=new StringBuffer();
  		b.append("mailto:").append(orderEmail);	
  		b.append("?subject=").append(parent.properties.getProperty("ORDER_EMAIL_SUBJECT","My shop order"));
  		
  		/* string needs to be parsed because java.net.URLEncoder generates '+'
   			 instead of space, which would show up literally in the mail body */
  		
    	char [] char_array =URLEncoder.encode(orderContent).toCharArray();  		
  		
  		// URLEncoder writes a space as '+' and a literal '+' as %2B, so turning each '+' back into
  		// a space changes only the spaces.
  		StringBuffer newStr=new StringBuffer();
			for (int i=0;i<char_array.length;i++)
			{
				if(char_array[i]=='+')
					newStr.append(' ');
				else	
					newStr.append(char_array[i]);
			}
  		
  		b.append("&body=").append(newStr.toString());
  		// Any failure to build or open the URL is printed and leaves the frame open.
  		try
  		{
  			URL url= new URL(b.toString());
  			parent.getAppletContext().showDocument(url);
  		}
  		catch(Exception e)
  		{
  			e.printStackTrace();
  		}
  	}  	
  	else if(cmd.equals("close"))
  	{
  		close();
  	}
  }
  
  /**
   * Encrypts a credit card number with an IdeaCipher keyed by LICENSE_KEY; on IOException a fixed
   * error text takes the place of the number in the mail.
   */
  private String encryptString(String s)
  {
  	String encrypted_no="";
  	try
  	{
  		String license_key=parent.properties.getProperty("LICENSE_KEY","").trim();
  		// A missing or blank key falls back to a built-in key so that encryption still runs.
  		if(license_key==null || license_key.length()==0)
  			license_key=new String("trial321");
  		IdeaCipher encrypter= new IdeaCipher(license_key);
  		encrypted_no=encrypter.encrypt(s);
  	}
  	catch(IOException e)
  	{
  		encrypted_no="Error occured during encryption of credit card number";
  	}
  	return encrypted_no;
  }
  
  /**
   * Handles the old-style window-destroy event for this frame through close(), and passes every
   * other event to Frame.
   */
  public boolean handleEvent(Event event)
  {
  	if(event.id == Event.WINDOW_DESTROY  && event.target == this)
    {
    	  close();
      
      return true;
    }
    else
      return super.handleEvent(event);
  }
  
 	/**
 	 * Lays out every form element as a label and component row; the handling panel later takes
 	 * back the credit card fields.
 	 */
 	private Panel createCustomerInfoPanel()
 	{
 		Panel result=new Panel();
 		GridBagLayout gb = new GridBagLayout();
 		result.setLayout(gb);
 		
 		fillPanel(gb,result);
 		return result;
 	}

	private void fillPanel(GridBagLayout gb,Container cont)
	{
 		Vector v=parent.formElements;
 		
		for (int i=0;i<v.size();i++)
 		{
 			FormElement e=(FormElement)v.elementAt(i);
 			Util.addLabelComponent(e.lComponent,e.component,gb,cont);
 		}
	}
  
/**
Calculates total shipping, tax, and payment fee
*/
  private void setTotal()
  {
  	// Subtotal is reset on each call and rebuilt from the currently checked rows.
  	subTotal=0;
  	// ORDER_VALUE_ADDED_TAX is a percentage; the default is zero.
  	double vat=Util.stringToDouble(parent.properties.getProperty("ORDER_VALUE_ADDED_TAX","0.00"));
  		
  	// Without a price column, no rows are summed and the subtotal stays zero.
  	Vector vGridRows=grid.getTableModel().getCheckedRows();
  	if(parent.tableModel.getPriceColumn()>-1)
  	{
  		for(int i=0;i<vGridRows.size();i++)
	  	{
	  		Row r=(Row)vGridRows.elementAt(i);
	  		// Column 0 must hold an integer quantity, or parseInt throws; for example, 3 units at
	  		// 4.50 add 13.50.
	  		subTotal+=Integer.parseInt((r.columns[0]))*Util.stringToDouble(r.columns[parent.tableModel.getPriceColumn()]);
	  	}
	  }
  	
  	// calculate tax; prices that already include it add none
  	boolean taxIncluded=parent.properties.getProperty("ORDER_TAX_INCLUDED","NO").equalsIgnoreCase("YES");
  	// When ORDER_TAX_INCLUDED is YES, prices already contain tax, so nothing is added; otherwise,
  	// 100.00 at 8 gives 8.00.
  	tax=taxIncluded ? 0 : (subTotal*vat)/100;
  	
	  // shipping method
	  if(parent.shippingMethods.size()>0){
	  	// With no shipping methods, shippingCost keeps its starting zero.
	  	ShippingMethod sMethod= (ShippingMethod)parent.shippingMethods.elementAt(choiceShipping.getSelectedIndex());
  		shippingCost=sMethod.fee;
  	}
  		
  	// payment method	
  	if(parent.paymentMethods.size()>0){
  		PaymentMethod pMethod= (PaymentMethod)parent.paymentMethods.elementAt(choicePayment.getSelectedIndex());
	  	// The payment fee is a flat fee plus a percentage of subtotal, tax and shipping; for
	  	// example, 100 + 8 + 5 at 1.00 flat and 2% gives 1.00 + 2.26 = 3.26.
	  	paymentCost=pMethod.fee+((subTotal+tax+shippingCost)*pMethod.fee_percent)/100;
  	}
  	
	  // Continuing the example gives 100 + 8 + 3.26 + 5 = 116.26.
	  total=subTotal+tax+paymentCost+shippingCost;
	  lSubTotalValue.setText(nf.format(subTotal)+" "+currency);
	  
	  // When tax is included, the tax label shows the rate and a note instead of an amount.
	  if(taxIncluded)
	  {
	  	lTaxValue.setText(vat+" % "+parent.properties.getProperty("ALIAS_TAX_INCLUDED","tax included"));
	 	}
	  else
	  {
	 		lTaxValue.setText(nf.format(tax)+" "+currency);
 		}
	  lPaymentValue.setText(nf.format(paymentCost)+" "+currency);
	  lShippingValue.setText(nf.format(shippingCost)+" "+currency);
	  lTotalValue.setText(nf.format(total)+" "+currency);
  }
  
  
	/*****************************
	* ORDER MESSAGE DIALOG       *
	/*****************************/
  private synchronized void setSendDialogLabel(String msg,String okLabel)
  {
  	// Only one dialog exists at a time; a second failure changes the text of the open dialog
  	// instead of opening another.
  	if(sendDialog==null)
  		sendDialog=new MessageDialog(this,msg,okLabel);  
  	else
  		sendDialog.setText(msg, okLabel);
  }

}
