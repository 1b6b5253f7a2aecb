package com.welvonor.applet;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The Util class consist of generic utility functions that can be used
 * through out the component
 */


public class Util {
	/** This offset is added between columns when specifying column widths */
	private static final int COLUMN_SPACE_WIDTH = 6;

	/** The number.format object used by the component */
	public static NumberFormat nf = null;

	/** Locale object used by the component */
  	public static Locale lc = null;

  	/** Compare helper class instance */
  	private static StringCompare stringCompare = null;

	/**
	 	This routine loads an image from a JAR file.
  	@param name   relative path to the image
	 */
	public static Image getImageFromJAR(Applet app, String name) {
			// A null name yields null without touching the toolkit or the codebase.
			if(name == null) return null;
			Image img = null;
			Class cls = null;

			Toolkit tk = Toolkit.getDefaultToolkit();
			cls = app.getClass();
			InputStream is = cls.getResourceAsStream(name);

			try {

				// A missing resource leaves img null, so the codebase is tried. A jar stream may
				// hand its bytes over in several reads.
				if(is != null) {
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					byte[] array = new byte[4096];
					try {
						// Reads until the stream reports no more bytes, so a resource delivered
						// over several reads is joined whole.
						for(int len; (len = is.read(array)) > 0; )
							bytes.write(array, 0, len);
					} finally {
						is.close();
					}
					img = tk.createImage(bytes.toByteArray());
				}

	
				if(img == null) {
					URL url = new URL(app.getCodeBase()+name);
					img = app.getImage(url);
				}
			}
			catch(Exception e) {
				// Any failure, including a malformed codebase URL, is only printed; the caller
				// gets whatever image was built, possibly null.
				System.out.println(e+" getting resource "+name);
			}


	    return img;
	}


    /** Helper function to convert string to int
     * @param The string to convert to int
     * @return The integer corresponding to the string
     */
    public static int stringToInt(String szString) {
        int nInteger = 0;

        try{
        	// A null or non-numeric string yields 0, which cannot be told apart from a real "0".
        	nInteger = Integer.parseInt(szString);
        }catch(NumberFormatException nfe){
    	    nInteger = 0;
        }
        return nInteger;
    }

 	/** Helper function to trim quote and space when parsing data file
     *  @param buf The StringBuffer to trim
     *  @return The string converted from the trimmed StringBuffer.
     */
    public static String trimEnd(StringBuffer buf) {
        // Strips trailing quotes and spaces in place, so the caller's buffer changes too; ab
        // followed by space and quote becomes ab.
        while(buf.length() > 0 && (buf.charAt(buf.length()-1) == '\"' || buf.charAt(buf.length()-1) == ' ')) {
            buf.setLength(buf.length()-1);
        }
        return buf.toString();
    }

    /** Helper function to split a string into an array of string
     *  with a given delimiters.
	 * @param szDelimiterString:  Delimiters to use to split the string
	 * @return The array of string with the split string
     */

	public static String[] stringArrayFromString(String szText, String szDelimiterString) {
		StringTokenizer st;

        // A null or empty delimiter falls back to StringTokenizer's whitespace set. Adjacent
        // delimiters give no empty token: "a,,b" split on "," yields {"a", "b"}.
        if(szDelimiterString != null && !szDelimiterString.equals("")) st = new StringTokenizer(szText, szDelimiterString);
        else st = new StringTokenizer(szText);
		String[] szRet = new String[st.countTokens()];
        int i = 0;
        while(st.hasMoreTokens()) szRet[i++] = st.nextToken().trim();
        return szRet;
	}

	/** This function will set the locale used by the item.
     *  Only predefined locale in java.util.Locale is allowed.
     */
    public static void setLocale(String szLocale) {

    	if (szLocale != null && szLocale.length() != 0) {
          // Names match regardless of case; any other name, null or empty falls back to the JVM
          // default locale.
          if (szLocale.equalsIgnoreCase("CANADA")) lc = Locale.CANADA;
          else if (szLocale.equalsIgnoreCase("FRANCE")) lc = Locale.FRANCE;
          else  if (szLocale.equalsIgnoreCase("GERMANY")) lc = Locale.GERMANY;
          else  if (szLocale.equalsIgnoreCase("ITALY")) lc = Locale.ITALY;
          else  if (szLocale.equalsIgnoreCase("JAPAN")) lc = Locale.JAPAN;
       	  else  if (szLocale.equalsIgnoreCase("KOREA")) lc = Locale.KOREA;
       	  else  if (szLocale.equalsIgnoreCase("PRC")) lc = Locale.PRC;
       	  else  if (szLocale.equalsIgnoreCase("TAIWAN")) lc = Locale.TAIWAN;
       	  else  if (szLocale.equalsIgnoreCase("UK")) lc = Locale.UK;
       	  else  if (szLocale.equalsIgnoreCase("US")) lc = Locale.US;
       	  else  lc = Locale.getDefault();
        }
    	else  lc = Locale.getDefault();
    	// Replaces the shared formatter used by loadData and stringToDouble; values then show
    	// exactly two decimals, e.g. 3 as "3.00" under US.
    	nf = NumberFormat.getInstance(lc);
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
    }

    /** Sorts the elements of the vector between indices i and j (inclusive)
     * using quicksort.
     */
    public static void quickSort(Vector elem, Compare c, int i, int j) {
      Object pivot;
      int k;
      int l;

      // Bounds are inclusive; a range of one element or none is left as is. lessThan must be
      // strict and lessThanOrEqual its non-strict form, or the scans below misplace elements.
      if (j > i) {
        // Pick last element as pivot
        pivot = elem.elementAt(j);
        l = i-1;
        k = j;
        do {
          // Stops at j at the latest, since the pivot is not less than itself.
          do l++; while (c.lessThan(elem.elementAt(l), pivot));
          // k is bounded only by 0, not i; if it passes i, l < k fails and the partition ends.
          while (k > 0) {
            k--;
            if (c.lessThanOrEqual(elem.elementAt(k), pivot)) break;
          }
          if (l < k) swap(elem, l, k);
          else break;
        } while (true);
        // Moves the pivot into its final slot l, which both recursive calls exclude.
        swap(elem, l, j);
        quickSort(elem, c, i, l-1);
        quickSort(elem, c, l+1, j);
      }
    }

    /** Used to swap elements in a vector */
   	private static void swap(Vector arr, int p, int q) {
		Object o = arr.elementAt(p);
		arr.setElementAt(arr.elementAt(q), p);
		arr.setElementAt(o, q);
    }

	/** This function will load the properties from a given url and put all the
	 *  key and value pairs into the proptable
	  * @param		szFileName:	url of the properties file to load
	 */

	public static void loadProperties(String szFileName, Properties proptable) {
		InputStream is = null;

		try {
			URL urlConnectionObject = new URL(szFileName);
			URLConnection con = urlConnectionObject.openConnection();
			is = con.getInputStream();
			// Adds to existing entries, replacing values of equal keys; on failure only the stack
			// trace is printed and entries read so far remain.
			proptable.load(is);

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		}finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Function to load the delimited data file
	 * @param v TableVector to load the data into
	 * @param column the Vector of columns for the table
	 * @param idxModel  the Hashtable mapping key column values to row indices, to search rows efficiently
	 * @param szFileName filename (either absolute or relative url) of data file
	 * @param szColSep the delimiter of the column in the data file
	 * @param iNumberColumnAt the index to number.format the column
	 * @param iIndexModelColumnAt the index to generate the key index to search rows efficiently
     * @param pb The ProgressBar interface to update the progress.
     * @param fm The FontMetrics object to determine string length
	 */

	public static void loadData(Vector v, Vector column, Hashtable idxModel, String szFileName, char szColSep, int iNumberColumnAt, int iIndexModelColumnAt, ProgressBar pb, FontMetrics fm) throws Exception {
		Row tmpRow;
		BufferedReader rd = null;
		Integer tmpInt;

		String szTemp = "";
		int count = 0;

		int numCol = column.size();

		int iColCounter = 0;
		int i = 0;

        // nf must exist before the number column is formatted below.
        if(lc == null) setLocale("");

		String col[] = new String[numCol];
		StringBuffer tmpStrBuf = new StringBuffer();

		// Auto-width columns start from the header width, or the wider of header and alias.
		for (iColCounter = 0; iColCounter < column.size(); iColCounter++) {
			Column tmpCola = (Column) column.elementAt(iColCounter);
			if (tmpCola.bAutoWidth) {
				if(tmpCola.hasAlias) tmpCola.iWidth = Math.max(fm.stringWidth(tmpCola.sHeader), fm.stringWidth(tmpCola.sAlias));
				else tmpCola.iWidth = fm.stringWidth(tmpCola.sHeader);
			}
		}
		// Every row starts from this template: column 0 is always "1" and never filled from the
		// file, the number column defaults to "0.00", the rest to "". Needs at least one column.
		col[0] = "1";
		for(iColCounter = 1; iColCounter < numCol; iColCounter++) {
			if(iColCounter == iNumberColumnAt) col[iColCounter] = "0.00";
			else col[iColCounter] = "";
		}

		try {
			URL urlConnectionObject = new URL(szFileName);
			URLConnection con = urlConnectionObject.openConnection();
			// Decodes with the platform default charset.
			InputStreamReader input = new InputStreamReader(con.getInputStream());
			rd = new BufferedReader(input);

			while (true) {               //for every line in file (...)
				tmpRow = new Row();
				szTemp = rd.readLine();
				if (szTemp == null) break;

				tmpRow.columns = new String[numCol];
				// Copied, not shared, so each row owns its array; fields missing from a short line
				// keep the template values.
				System.arraycopy(col, 0, tmpRow.columns, 0, numCol);

                iColCounter = 1;
				tmpStrBuf.setLength(0);

				for(i = 0; i < szTemp.length(); i++) {
					// Fields fill columns from 1 on; once every column is filled, later separators
					// count as text and the surplus is dropped.
					if(szTemp.charAt(i) == szColSep && iColCounter < numCol) {
              			tmpRow.columns[iColCounter] = trimEnd(tmpStrBuf);

			  			Column tmpColN = (Column) column.elementAt(iColCounter);
			  			// Only auto-width columns without an alias widen to fit data; aliased ones
			  			// keep their header width.
			  			if(tmpColN.bAutoWidth && !tmpColN.hasAlias) {
			   			 	tmpColN.iWidth = Math.max(tmpColN.iWidth, fm.stringWidth(tmpRow.columns[iColCounter]));
			  			}

	           		 	tmpStrBuf.setLength(0);
		          		iColCounter++;
                    }else if(tmpStrBuf.length() > 0 || (szTemp.charAt(i) != '"' && szTemp.charAt(i) != ' ')) {
                            tmpStrBuf.append(szTemp.charAt(i));
                    }
				}

				if(iColCounter < numCol) {
					tmpRow.columns[iColCounter] = trimEnd(tmpStrBuf);

					Column tmpColN = (Column) column.elementAt(iColCounter);
			  		if(tmpColN.bAutoWidth && !tmpColN.hasAlias) {
			   			 tmpColN.iWidth = Math.max(tmpColN.iWidth, fm.stringWidth(tmpRow.columns[iColCounter]));
			  		}
				}

                if(iNumberColumnAt > -1) {
					try {
                		// Double.valueOf expects a '.' decimal point whatever the locale; the
                		// result is shown in locale form, e.g. 1234.5 as "1,234.50" under US.
                		// Unparsable text shows as zero.
                		tmpRow.columns[iNumberColumnAt] = nf.format(Double.valueOf(tmpRow.columns[iNumberColumnAt]).doubleValue());
					}catch(Exception e) {
						tmpRow.columns[iNumberColumnAt] = nf.format(0);
					}
                }


				// Maps each key value to a Vector of Integer row numbers; count starts at 0 for
				// this load, whatever v already holds.
				if(iIndexModelColumnAt > -1) {
					String tmpStr = tmpRow.columns[iIndexModelColumnAt];
					Vector tmpVc;
					if(idxModel.containsKey(tmpStr)) {
						tmpVc = (Vector) idxModel.get(tmpStr);
						if(tmpVc.indexOf(tmpRow) == -1) {
							tmpInt = new Integer(count);
							tmpVc.addElement(tmpInt);
						}
	 				}else {
						tmpVc = new Vector();
						tmpInt = new Integer(count);
						tmpVc.addElement(tmpInt);
						idxModel.put(tmpRow.columns[iIndexModelColumnAt], tmpVc);
					}
				}

 				v.addElement(tmpRow);

				// Called once per line read.
				pb.updateProgress();
				count++;
			} // end of while
		} catch (MalformedURLException e) {
			e.printStackTrace();
			// Errors reach the caller as plain Exceptions; rows read before the failure stay in v
			// and no padding is added.
			throw new Exception("Invalid data file url \n"+e.getMessage());
		} catch (IOException e2) {
			e2.printStackTrace();
			throw new Exception("Error occured during read of data file url \n"+e2.getMessage());
		}finally {
          if(rd != null) {
      	  	try {
				rd.close();
      	  	}catch(IOException ioe2) {
				ioe2.printStackTrace();
      	  	}
          }
		}

		// Padding is added only after all widths are known, e.g. a widest text of 40 becomes 46.
		for (iColCounter = 0; iColCounter < column.size(); iColCounter++) {
           	Column tmpColN = (Column) column.elementAt(iColCounter);
           	if(tmpColN.bAutoWidth) {
          	 	tmpColN.iWidth += COLUMN_SPACE_WIDTH;
           	}
		}
	} // end of loadData

	/** Function used to parse the attribute in name value pair format (key=value)
	  * @param szNameValuePair The string in name value form
      * @return The Attribute object with name value pair
	 */

	public static Attribute getNameValue(String szNameValuePair) {
 		Attribute tmpAttr = new Attribute();

		StringTokenizer stTemp = new StringTokenizer(szNameValuePair, "=");
		// Fewer than two tokens, as in "a=" or "=a", returns an Attribute left at its defaults.
		if(stTemp.countTokens() < 2) return tmpAttr;
		tmpAttr.name = stTemp.nextToken().trim();
		// The value is all that follows the first '=', so it may hold '=' itself.
    	tmpAttr.value = stTemp.nextToken("").substring(1).trim();
		return tmpAttr;
	}


	/** Function used to add GUI component (label and field) using GridBagLayout
	 * @param label The Label GUI component
	 * @param field GUI component
	 * @param gridbag The layout to add the GUI component and label
	 * @param c The Container to add the GUI component and label
	 */
	public static void addLabelComponent(Component label, Component field, GridBagLayout gridbag,  Container c) {
		GridBagConstraints c1 = new GridBagConstraints();
        c1.insets = new Insets(1, 1, 1, 5);
        c1.weighty = 0.0;
        c1.weightx = 0.0;
		c1.fill = GridBagConstraints.NONE;
		c1.anchor = GridBagConstraints.WEST;

        // With a TextArea the label takes a row of its own and the field fills the next row in
        // both directions; any other field sits right of its label.
        if(field instanceof TextArea) c1.gridwidth = GridBagConstraints.REMAINDER;
        else c1.gridwidth = GridBagConstraints.RELATIVE;
		// One constraints object serves both calls because GridBagLayout stores a copy of the
		// constraints it is given.
		gridbag.setConstraints(label, c1);
		c.add(label);

        c1.gridwidth = GridBagConstraints.REMAINDER; //end row
        if(field instanceof TextArea) {
         	c1.weighty = 1.0;
         	c1.weightx = 1.0;
         	c1.fill = GridBagConstraints.BOTH;
        }
		gridbag.setConstraints(field, c1);
		c.add(field);
	}

	/** Function used to add series GUI component (label and field)
	  * @param label The array of Label GUI component
	  * @param field The array of GUI component
	  * @param gridbag The layout to add the GUI component and label
	  * @param c The Container to add the GUI component and label
	*/

	public static void addLabelComponentRows(Component[] label, Component[] field, GridBagLayout gridbag, Container c) {
    	// field needs at least as many entries as label; extra fields are ignored.
    	for(int i = 0; i < label.length; i++) {
        	addLabelComponent(label[i], field[i], gridbag, c);
    	}
	}

	/** Helperfunction to convert string to double, based on Global locale
     * @param szNumber String
     * @return double value of the string */
	public static double stringToDouble(String szNumber) {
        double dNumber = 0;
        if(lc == null) setLocale("");

		try{
            // Parses by the locale, e.g. "1,5" under GERMANY gives 1.5; only a leading number is
            // read, so "12abc" gives 12, and unparsable text gives 0.
            dNumber = nf.parse(szNumber).doubleValue();
		}catch(ParseException e){
        	dNumber = 0;
        }
        return dNumber;
    }

	/** Static function to retrive a default instance of String Case Insensitive comparator */
	public static Compare getStringCompare() {
		// Created on first use and shared afterwards.
		if(stringCompare == null) stringCompare = new StringCompare();
		return stringCompare;
	}

	/** Case insensitive string comparator */
	static class StringCompare implements Compare {
	 	public boolean lessThan(Object i, Object j) {
     		String s1 = (String) i;
     		String s2 = (String) j;
			// Compares lower-cased copies, so "Apple" and "apple" are equal; non-String arguments
			// throw ClassCastException.
			if (s1.toLowerCase().compareTo(s2.toLowerCase()) >= 0) return false;
			else return true;
		}
		public boolean lessThanOrEqual(Object i, Object j) {
     		String s1 = (String) i;
     		String s2 = (String) j;
			if (s1.toLowerCase().compareTo(s2.toLowerCase()) > 0) return false;
			return true;
		}
	}
}
