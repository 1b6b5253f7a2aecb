/*
 * Runs a catalogue browser inside an applet page. init reads a properties file from the code base
 * and checks the license key. It then puts a quantity column at the front of the column list,
 * loads the delimited data file into an ETableModel, and builds a toolbar above a Grid. The
 * toolbar buttons, the search field, the category Choice and the grid report to the shared
 * ToolMouseListener or to this applet's listener methods. These filter the table model, move the
 * grid cursor, or open the order, record, image and about windows, each held in one field and
 * disposed before it is replaced.
 */
package unnamed;

import com.welvonor.applet.BorderPanel;
import com.welvonor.applet.Column;
import com.welvonor.applet.ETableModel;
import com.welvonor.applet.Grid;
import com.welvonor.applet.GridEvent;
import com.welvonor.applet.GridListener;
import com.welvonor.applet.ImageButton;
import com.welvonor.applet.ImageDialog;
import com.welvonor.applet.MessageDialog;
import com.welvonor.applet.ProgressBar;
import com.welvonor.applet.Row;
import com.welvonor.applet.TextDialog;
import com.welvonor.applet.Util;
import com.welvonor.eapplet.AboutDialog;
import com.welvonor.eapplet.EAppletProperties;
import com.welvonor.eapplet.OrderFrame;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The applet is its own listener for Enter in the search field (action), for category changes in
 * the Choice (item), and for grid clicks.
 */
public final class EApplet extends Applet implements ActionListener, GridListener, ItemListener {
	ImageButton ibtnOrder = null;
	ImageButton ibtnFirst = null;
	ImageButton ibtnNext = null;
	ImageButton ibtnPrevious = null;
	ImageButton ibtnLast = null;
	ImageButton ibtnPrint = null;
	ImageButton ibtnReset = null;
	ImageButton ibtnSearch = null;
	ImageButton ibtnHome = null;
	Choice choiceCategories = null;
	TextField searchField = null;
	private FontMetrics fMetrics = null;
	AboutDialog dlgAbout = null;
	private TextDialog dlgRecord = null;
	private OrderFrame orderFrame = null;
	/**
	 * Set only by setLicense, from the decoded license key.
	 */
	public boolean bLicensed = false;
	public Grid grid = null;
	public ImageDialog imageDlg = null;
	public ETableModel tableModel = null;
	public EAppletProperties properties = null;
	public Vector columns = null;
	public Vector rows = null;
	public Vector paymentMethods = null;
	public Vector shippingMethods = null;
	public Vector formElements = null;
	/**
	 * Category index filled by Util.loadData; it goes both to the table model and to
	 * setCategories, which lists its keys in the category Choice.
	 */
	public Hashtable htIndex = null;
	ToolMouseListener mouseListener = null;
	String propertiesFileName = "";
	String dataFileUrl = "";
	String aboutText = "";
	public ProgressBar pBar = null;
	/**
	 * Filled by createImages under fixed keys that the panel builders look up; the whole map is
	 * also handed to the Grid.
	 */
	public Hashtable imageMap;

	/**
	 * Disposes the image and record dialogs and closes any order frame when the page stops; the
	 * about dialog is left for destroy.
	 */
	public void stop() {
		if (imageDlg != null)
			imageDlg.dispose();
		if (dlgRecord != null)
			dlgRecord.dispose();
		stopOrder();
	}

	/**
	 * The about window, opened at start or by the Home button, goes with the page.
	 */
	public void destroy() {
		if (dlgAbout != null)
			dlgAbout.dispose();
	}

	/**
	 * Loads each toolbar and check-box image from the applet JAR and blocks until they arrive, so
	 * buttons and grid get fully loaded images.
	 */
	private void createImages() {
		final Image binocular;
		final Image basket;
		final Image right;
		final Image begin;
		final Image end;
		final Image left;
		final Image print;
		final Image redo;
		final Image home;
		final Image checkHeader;
		final Image checked;
		final Image unchecked;
		basket = Util.getImageFromJAR(this, "Basket.gif");
		begin = Util.getImageFromJAR(this, "Begin.gif");
		right = Util.getImageFromJAR(this, "Right.gif");
		left = Util.getImageFromJAR(this, "Left.gif");
		end = Util.getImageFromJAR(this, "End.gif");
		print = Util.getImageFromJAR(this, "Print.gif");
		redo = Util.getImageFromJAR(this, "Redo.gif");
		binocular = Util.getImageFromJAR(this, "Binocular.gif");
		home = Util.getImageFromJAR(this, "Home.gif");
		checkHeader = Util.getImageFromJAR(this, "checkhead.gif");
		checked = Util.getImageFromJAR(this, "checked.gif");
		unchecked = Util.getImageFromJAR(this, "unchecked.gif");
		// All images share tracker id 0, so one waitForAll covers every one of them.
		MediaTracker tracker = new MediaTracker(this);
		tracker.addImage(basket, 0);
		tracker.addImage(begin, 0);
		tracker.addImage(right, 0);
		tracker.addImage(left, 0);
		tracker.addImage(end, 0);
		tracker.addImage(print, 0);
		tracker.addImage(redo, 0);
		tracker.addImage(binocular, 0);
		tracker.addImage(home, 0);
		tracker.addImage(checked, 0);
		tracker.addImage(unchecked, 0);
		tracker.addImage(checkHeader, 0);
		try {
			tracker.waitForAll();
		} catch (InterruptedException e) {
		}
		// If the wait is interrupted, the map is still filled, with images that may not have
		// finished loading.
		imageMap = new Hashtable();
		imageMap.put("Basket", basket);
		imageMap.put("First", begin);
		imageMap.put("Next", right);
		imageMap.put("Previous", left);
		imageMap.put("Last", end);
		imageMap.put("Redo", redo);
		imageMap.put("Search", binocular);
		imageMap.put("Home", home);
		imageMap.put("Check", checked);
		imageMap.put("UnCheck", unchecked);
		imageMap.put("CheckHeader", checkHeader);
	}

	/**
	 * Returns -1 when ch does not occur in src.
	 */
	private int indexOfChar(String src, String ch) {
		return src.indexOf(ch);
	}

	/**
	 * A missing or empty key falls back to a built-in key. The key is passed through code twice,
	 * then split: the first four decoded characters are compared case-insensitively with a fixed
	 * marker, and the rest is shown as the licensee. A key shorter than four characters makes
	 * substring throw.
	 */
	private final void setLicense(String licenseKey) {
		if ((licenseKey == null) || (licenseKey.length() == 0)) {
			bLicensed = false;
			licenseKey = "/nE61sWI2/cQrQ/kSnPSsr~nQ8rR52rpSPp";
		}
		// Both tables hold the same 68 characters in a different order; code only substitutes
		// characters whose position is below 64.
		String chars1 = "0123456789:-abcdefghijklmnopqrstuvwxyz._~ABCDEF/GHIJKLMNOPQRSTUVWXYZ";
		String chars2 = "ghnopqrstuef:-._~ABCDEFvwx0137UVWX89abcdGHIJ456KLMyz2NOPlmRST/QijkYZ";
		String license = "";
		license = code(code(licenseKey, chars2, 8), chars1, 7);
		String muttern = license.substring(0, 4);
		String licensee = license.substring(4);
		if (muttern.equalsIgnoreCase("e500"))
			bLicensed = true;
		else
			bLicensed = false;
		// The about text is built whether or not the key is valid, because the Home button shows
		// it later; the dialog opens at once only when unlicensed.
		StringBuffer tempAbout = new StringBuffer();
		if (!bLicensed) {
			tempAbout.append("UNLICENSED VERSION\n");
			tempAbout.append("If you order a license key this dialog will not appear\n");
		}
		tempAbout.append("e-Business Applet version 5.00 29-DEC-02\n");
		tempAbout.append("Licensed to: ").append(licensee).append("\n");
		tempAbout.append("Copyright (c) 2000-2002 Example Vendor. All Rights Reserved\n");
		tempAbout.append("http://www.vendor.example/catviewpro/\n");
		tempAbout.append("Codebase: ").append(getCodeBase().toString()).append("\n");
		tempAbout.append("Documentbase: ").append(getDocumentBase().toString()).append("\n");
		aboutText = tempAbout.toString();
		if (!bLicensed)
			dlgAbout = new AboutDialog(this, aboutText);
	}

	/**
	 * Needs imageMap, properties, tableModel and htIndex already set by init. Each panel is added
	 * only when its LAYOUT_* property (default YES) allows it.
	 */
	private void createUI() {
		createImages();
		Panel panelTransition = createNavigatorPanel();
		Panel panelSearch = createSearchPanel();
		Panel panelOrder = createOrderPanel();
		Panel panelAbout = createAboutPanel();
		Container tools = new BorderPanel(new FlowLayout(FlowLayout.LEFT));
		if (properties.getProperty("LAYOUT_NAVIGATION_BUTTONS", "YES").trim().equalsIgnoreCase("YES"))
			tools.add(panelTransition);
		if (properties.getProperty("LAYOUT_SEARCH_BUTTONS", "YES").trim().equalsIgnoreCase("YES"))
			tools.add(panelSearch);
		// The order panel is empty when LAYOUT_ORDER_BUTTON is not YES, so it is then left out of
		// the toolbar.
		if (panelOrder.getComponentCount() > 0)
			tools.add(panelOrder);
		if (properties.getProperty("LAYOUT_ABOUT_BUTTON", "YES").trim().equalsIgnoreCase("YES"))
			tools.add(panelAbout);
		setLayout(new BorderLayout());
		grid = new Grid(tableModel, properties, true, imageMap);
		grid.addGridListener(this);
		if (properties.getProperty("TOOLTIP_SHOW_TOOLTIP", "YES").trim().equalsIgnoreCase("YES"))
			grid.enableToolTip(true);
		else
			grid.enableToolTip(false);
		super.add(tools, BorderLayout.NORTH);
		super.add(grid, BorderLayout.CENTER);
	}

	/**
	 * Replaces any open record dialog with one listing the grid's current row as header/value
	 * lines from getRecord.
	 */
	public void startRecordDialog(Grid grid) {
		if (dlgRecord != null) {
			dlgRecord.dispose();
			dlgRecord = null;
		}
		dlgRecord = new TextDialog("e-Business Applet Record Dialog", getRecord(grid));
	}

	private Panel createOrderPanel() {
		Panel p = new Panel();
		// The button is always created and wired, even when hidden, so the identity checks in
		// ToolMouseListener never see a null field.
		ibtnOrder = new ImageButton((Image) imageMap.get("Basket"), this, 24, 24);
		ibtnOrder.addMouseListener(mouseListener);
		if (properties.getProperty("LAYOUT_ORDER_BUTTON", "YES").trim().equalsIgnoreCase("YES"))
			p.add(ibtnOrder);
		return p;
	}

	/**
	 * Centres the loading message horizontally using the Helvetica metrics from init, with the
	 * baseline at half the height. For example, a width of 400 and text 150 wide give an x of 125.
	 */
	public void paint(Graphics g) {
		Dimension size = this.getSize();
		String msg = "Loading data, please wait";
		g.setColor(Color.black);
		int len = fMetrics.stringWidth(msg);
		int xPos = (size.width - len) / 2;
		int yPos = size.height / 2;
		g.drawString(msg, xPos, yPos);
	}

	/**
	 * A double click opens the record dialog. A cell click is handled only for link (URL) and image
	 * columns.
	 */
	public void gridChanged(GridEvent e) {
		Grid grid = (Grid) e.getSource();
		switch (e.getId()) {
		case GridEvent.DBLCLICK:
			startRecordDialog(grid);
			return;
		case GridEvent.CLICK:
			Column column = grid.getColumn();
			grid.getRow();
			switch (column.iType) {
			case Column.TYPE_URL:
				String url = grid.getCell();
				if (url.length() > 0) {
					// A column base URL is prefixed unconditionally. Otherwise a value that does
					// not start with http or file (any case) is joined onto the code base by
					// string concatenation, so "shop/a.html" becomes codeBase + "shop/a.html".
					if (column.sBaseUrl.length() > 0)
						url = column.sBaseUrl + url;
					else {
						if ((!url.toLowerCase().startsWith("http"))
								&& (!url.toLowerCase().startsWith("file"))) {
							url = getCodeBase() + url;
						}
					}
					showURL(url, column.sTarget);
				}
				return;
			case Column.TYPE_IMAGE:
				String fileName = grid.getCell();
				if (fileName.length() > 0) {
					String imageUrl;
					// A bare file name is looked up under images/ in the code base, while a path
					// is taken relative to the code base. For example, "cup.gif" becomes codeBase
					// + "images/cup.gif", and "pics/cup.gif" becomes codeBase + "pics/cup.gif".
					if (fileName.indexOf("/") == -1)
						imageUrl = getCodeBase() + "images/" + fileName;
					else
						imageUrl = getCodeBase() + fileName;
					startImageDialog(imageUrl, getRecord(grid));
				}
				return;
			}
		}
	}

	public void itemStateChanged(ItemEvent e) {
		String cat = choiceCategories.getSelectedItem();
		// The default here is "All items", while createSearchPanel adds "All Items";
		// equalsIgnoreCase lets the two defaults match.
		if (cat.equalsIgnoreCase(properties.getProperty("ALIAS_ALL_ITEMS", "All items"))) {
			tableModel.showAll();
			searchField.setText("");
		} else {
			tableModel.showCategories(cat);
		}
	}

	/**
	 * Each call opens a fresh order frame, disposing the previous one first.
	 */
	public void startOrder() {
		if (orderFrame != null) {
			orderFrame.dispose();
			orderFrame = null;
		}
		orderFrame = new OrderFrame(this);
	}

	/**
	 * After the frame closes, column widths are recomputed and the layout is validated again.
	 */
	public void stopOrder() {
		if (orderFrame != null) {
			orderFrame.setVisible(false);
			orderFrame.dispose();
			orderFrame = null;
			grid.calcWidth();
			validate();
		}
	}

	/**
	 * Category keys are sorted with the string comparator and added after the all-items entry,
	 * which stays at index 0. An empty table adds nothing.
	 */
	private void setCategories(Hashtable ht) {
		if (ht.size() > 0) {
			Vector v = new Vector();
			Enumeration e = ht.keys();
			while (e.hasMoreElements())
				v.addElement(e.nextElement());
			Util.quickSort(v, Util.getStringCompare(), 0, v.size() - 1);
			for (int i = 0; i < v.size(); i++)
				choiceCategories.addItem((String) v.elementAt(i));
			choiceCategories.invalidate();
		}
	}

	/**
	 * Util.loadData fills rows and htIndex, using the model's price and category column indices
	 * and pBar for progress. If it throws, the model is not given rows or categories, an error
	 * dialog shows, and init still goes on to build the UI.
	 */
	private void loadData() {
		rows = new Vector();
		htIndex = new Hashtable();
		try {
			Util.loadData(rows, columns, htIndex, dataFileUrl, properties.getDelimiter(),
					tableModel.getPriceColumn(), tableModel.getCategoryColumn(), pBar, fMetrics);
			tableModel.setRows(rows);
			tableModel.setCategories(htIndex);
		} catch (Exception e) {
			new MessageDialog("Error", "Error occured in attempt to load " + dataFileUrl + "\n"
					+ "Error message:\n" + e.getMessage());
		}
	}

	public void startImageDialog(String sImage, String sRecord) {
		// Null, empty and the literal text "null" are ignored, so empty image cells open no
		// dialog.
		if ((sImage == null) || (sImage.length() == 0) || (sImage.equalsIgnoreCase("null"))) {
			return;
		}
		if (imageDlg != null) {
			imageDlg.dispose();
			imageDlg = null;
		}
		imageDlg = new ImageDialog("e-Business Applet Image Dialog", sImage, sRecord);
	}

	/**
	 * Called when Enter is pressed in the search field. It first selects index 0, the all-items
	 * entry, and an empty keyword then shows every row.
	 */
	public void actionPerformed(ActionEvent e) {
		String keyword = searchField.getText().trim();
		if (choiceCategories.getItemCount() > 0)
			choiceCategories.select(0);
		if (keyword.length() == 0)
			tableModel.showAll();
		else
			tableModel.search(keyword);
	}

	private Panel createNavigatorPanel() {
		Panel p = new Panel();
		ibtnFirst = new ImageButton((Image) imageMap.get("First"), this, 24, 24);
		ibtnNext = new ImageButton((Image) imageMap.get("Next"), this, 24, 24);
		ibtnPrevious = new ImageButton((Image) imageMap.get("Previous"), this, 24, 24);
		ibtnLast = new ImageButton((Image) imageMap.get("Last"), this, 24, 24);
		ibtnFirst.addMouseListener(mouseListener);
		ibtnPrevious.addMouseListener(mouseListener);
		ibtnNext.addMouseListener(mouseListener);
		ibtnLast.addMouseListener(mouseListener);
		p.add(ibtnFirst);
		p.add(ibtnPrevious);
		p.add(ibtnNext);
		p.add(ibtnLast);
		return p;
	}

	/**
	 * The configFileName applet parameter defaults to config.properties and is resolved against
	 * the code base. Any exception goes back to init, which shows it and stops.
	 */
	private final void loadParameters() throws Exception {
		String configFileName = getParameter("configFileName");
		if (configFileName == null)
			configFileName = "config.properties";
		propertiesFileName = getCodeBase() + configFileName;
		properties.load(propertiesFileName);
		Util.setLocale(properties.getProperty("LOCALE", ""));
		columns = properties.getColumns();
		shippingMethods = properties.getShippingMethods();
		paymentMethods = properties.getPaymentMethods();
		formElements = properties.getFormElements();
	}

	/**
	 * Builds one line per configured column, the quantity column included: the header padded to
	 * the longest header plus four spaces, then the row value if the row has that many columns.
	 * For example, headers "Name" and "Price" give a width of 5, so "Name" gets 5 spaces and
	 * "Price" gets 4.
	 */
	private String getRecord(Grid grid) {
		int maxWidth = 0;
		char blanks[] = new char[1024];
		for (int i = 0; i < 1024; i++)
			blanks[i] = ' ';
		StringBuffer sb = new StringBuffer();
		Row row = grid.getRow();
		for (int col = 0; col < columns.size(); col++)
			maxWidth = Math.max(maxWidth, ((Column) columns.elementAt(col)).sHeader.length());
		for (int col = 0; col < columns.size(); col++) {
			Column column = (Column) columns.elementAt(col);
			sb.append(column.sHeader).append(blanks, 0, (maxWidth - column.sHeader.length()) + 4);
			if (row.columns.length > col)
				sb.append(row.columns[col]);
			sb.append('\n');
		}
		return sb.toString();
	}

	/**
	 * Returns a one-character string; index must lie inside s.
	 */
	private String charAt(String s, int index) {
		return s.substring(index, index + 1);
	}

	/**
	 * A malformed URL is dropped silently. The target names the browser frame or window passed to
	 * showDocument.
	 */
	public void showURL(String url, String target) {
		try {
			URL theURL = new URL(url);
			if (theURL != null)
				getAppletContext().showDocument(theURL, target);
		} catch (MalformedURLException e) {
		}
	}

	/**
	 * The order matters: properties and the mouse listener must exist before the parameters load.
	 * The license, data URL, quantity column and table model follow, then the data, and the UI
	 * comes last. An early return leaves only the painted loading message.
	 */
	public synchronized void init() {
		setLayout(new BorderLayout());
		setBackground(Color.lightGray);
		fMetrics = getToolkit().getFontMetrics(new Font("Helvetica", Font.PLAIN, 12));
		properties = new EAppletProperties(this);
		mouseListener = new ToolMouseListener(this);
		try {
			loadParameters();
		} catch (Exception e) {
			new MessageDialog("Error", e.getMessage());
			return;
		}
		setLicense(properties.getProperty("LICENSE_KEY", "").trim());
		dataFileUrl = getCodeBase()
				+ properties.getProperty("DATA_FILE_NAME", "data.txt").trim();
		// The quantity column is hidden unless LAYOUT_MAINFORM_SHOW_QUANTITY is YES, and it is
		// placed first in the column list given to the model.
		Column col = new Column(properties.getProperty("ALIAS_QUANTITY", "Quantity"), 0, 1, "", "",
				false, true, "");
		if (properties.getProperty("LAYOUT_MAINFORM_SHOW_QUANTITY", "NO").equalsIgnoreCase("YES"))
			col.bVisible = true;
		columns.insertElementAt(col, 0);
		tableModel = new ETableModel();
		tableModel.setColumns(columns);
		// ORDER_MAX_ITEMS defaults to 0 and is converted with Util.stringToInt before reaching the
		// model.
		tableModel.setMaxCheckedRowCount(Util.stringToInt(properties
				.getProperty("ORDER_MAX_ITEMS", "0")));
		// Without a price column the applet stops here, before loading data or building the
		// toolbar.
		if (tableModel.getPriceColumn() < 0) {
			new MessageDialog("Error", "No price column found in\n " + propertiesFileName);
			return;
		}
		// DATA_FILE_ROW_COUNT defaults to 100. A non-numeric value makes Integer.parseInt throw
		// out of init.
		pBar = new ProgressBar("Loading Data: ", Integer.parseInt(properties.getProperty(
				"DATA_FILE_ROW_COUNT", "100")), new Dimension(250, 30));
		loadData();
		createUI();
	}

	/**
	 * Substitutes each character through table s1, then rotates the result left by one and swaps
	 * its halves. The output has the same length as str, and an empty str makes chars0[0] throw.
	 */
	private final String code(String str, String s1, int n) {
		String s2 = "";
		String s3 = "";
		for (int i = 0; i < str.length(); i++) {
			int j = 0;
			String s4 = str.substring(i, i + 1);
			j = indexOfChar(s1, s4);
			String s5 = null;
			// Addition binds tighter than XOR, so the offset is str.length()/2 + n. For a
			// 10-character string and n of 8, the offset is 13, and table index 2 maps to 2^13 =
			// 15. A character missing from s1 gives -1, and the negative index makes substring
			// throw.
			if (j < 64)
				s5 = charAt(s1, j ^ str.length() / 2 + n);
			else
				s5 = s4;
			s3 = s3 + s5;
		}

		// Rotates left by one, moving the first character to the end, so "abcdef" becomes
		// "bcdefa".
		char chars[] = s3.toCharArray();
		char chars0[] = s3.toCharArray();
		char c = chars0[0];
		for (int k = 0; k < chars.length - 1; k++)
			chars[k] = chars0[k + 1];

		chars[chars.length - 1] = c;
		String s6 = new String(chars);
		// Even lengths swap equal halves, so "bcdefa" becomes "efabcd". Odd lengths put the
		// shorter half first, so "bcdea" becomes "eabcd".
		if (chars.length == 2 * (chars.length / 2)) {
			s6 = s6.substring(chars.length / 2, chars.length)
					+ s6.substring(0, chars.length / 2);

		} else {
			s6 = s6.substring(1 + chars.length / 2, chars.length)
					+ s6.substring(0, 1 + chars.length / 2);
		}
		return s6;
	}

	/**
	 * The Choice is always created and wired, but it is shown only when a category column exists.
	 * Enter in the search field reaches actionPerformed.
	 */
	private Panel createSearchPanel() {
		Panel p = new Panel();
		choiceCategories = new Choice();
		choiceCategories.addItem(properties.getProperty("ALIAS_ALL_ITEMS", "All Items"));
		if (tableModel.getCategoryColumn() >= 0)
			p.add(choiceCategories);
		// Runs after the all-items entry is added, so sorted categories start at index 1.
		setCategories(htIndex);
		searchField = new TextField(20);
		ibtnReset = new ImageButton((Image) imageMap.get("Redo"), this, 24, 24);
		ibtnSearch = new ImageButton((Image) imageMap.get("Search"), this, 24, 24);
		ibtnReset.addMouseListener(mouseListener);
		searchField.addMouseListener(mouseListener);
		searchField.addActionListener(this);
		choiceCategories.addItemListener(this);
		choiceCategories.addMouseListener(mouseListener);
		p.add(searchField);
		p.add(ibtnSearch);
		p.add(ibtnReset);
		ibtnSearch.addMouseListener(mouseListener);
		return p;
	}

	/**
	 * Holds the Home button, which reopens the about dialog through ToolMouseListener.
	 */
	private Panel createAboutPanel() {
		Panel p = new Panel();
		ibtnHome = new ImageButton((Image) imageMap.get("Home"), this, 24, 24);
		ibtnHome.addMouseListener(mouseListener);
		p.add(ibtnHome);
		return p;
	}

	/**
	 * Dispatches on which applet component fired by comparing object identity with the applet's
	 * fields. It acts on mouse press and shows tooltips on hover.
	 */
	public static class ToolMouseListener extends MouseAdapter {
		final EApplet applet;

		public void mousePressed(MouseEvent e) {
			Component component = e.getComponent();
			if (component == applet.ibtnFirst)
				applet.grid.moveFirst();
			else if (component == applet.ibtnPrevious)
				applet.grid.movePrevious();
			else if (component == applet.ibtnNext)
				applet.grid.moveNext();
			else if (component == applet.ibtnLast)
				applet.grid.moveLast();
			else if (component == applet.ibtnOrder)
				applet.startOrder();
			else if (component == applet.ibtnReset) {
				// Reset clears the keyword, shows every row and returns the Choice to the
				// all-items entry.
				applet.searchField.setText("");
				applet.tableModel.showAll();
				applet.choiceCategories.select(0);
			} else if (component == applet.ibtnSearch) {
				// Searches with the current text as is, even when empty, unlike actionPerformed,
				// which shows all rows for an empty keyword.
				applet.tableModel.search(applet.searchField.getText().trim());
				applet.choiceCategories.select(0);
			} else if (component == applet.ibtnHome) {
				// Home always replaces the about dialog with a new one showing the text built in
				// setLicense.
				if (applet.dlgAbout != null) {
					applet.dlgAbout.dispose();
					applet.dlgAbout = null;
				}
				applet.dlgAbout = new AboutDialog(applet, applet.aboutText);
			}
		}

		public void mouseEntered(MouseEvent e) {
			// Each tooltip text is read from a TOOLTIP_* property, with the English default used
			// when the property is absent.
			Component component = e.getComponent();
			if (component == applet.ibtnFirst)
				applet.grid.setToolTip(applet.properties.getProperty("TOOLTIP_MOVE_TO_FIRST_ROW",
						"Move to first row"));
			else if (component == applet.ibtnPrevious)
				applet.grid.setToolTip(applet.properties.getProperty("TOOLTIP_MOVE_TO_PREVIOUS_ROW",
						"Move to previous row"));
			else if (component == applet.ibtnNext)
				applet.grid.setToolTip(applet.properties.getProperty("TOOLTIP_MOVE_TO_NEXT_ROW",
						"Move to next row"));
			else if (component == applet.ibtnLast)
				applet.grid.setToolTip(applet.properties.getProperty("TOOLTIP_MOVE_TO_LAST_ROW",
						"Move to last row"));
			else if (component == applet.ibtnOrder)
				applet.grid.setToolTip(applet.properties.getProperty(
						"TOOLTIP_VIEW_BASKET_AND_BEGIN_ORDER", "View basket and begin your order"));
			else if (component == applet.ibtnReset)
				applet.grid.setToolTip(applet.properties.getProperty("TOOLTIP_SHOW_ALL_ROWS",
						"Show all rows"));
			else if (component == applet.ibtnPrint)
				applet.grid.setToolTip(applet.properties.getProperty("TOOLTIP_PRINT_SELECTED_ROWS",
						"Print selected rows"));
			else if (component == applet.ibtnSearch)
				applet.grid.setToolTip(applet.properties.getProperty("TOOLTIP_SEARCH_FOR_KEYWORDS",
						"Search for keywords"));
			else if (component == applet.ibtnHome)
				applet.grid.setToolTip(applet.properties.getProperty(
						"TOOLTIP_ABOUT_EBUSINESS_APPLET", "About e-Business Applet"));
			else if (component == applet.searchField)
				applet.grid.setToolTip(applet.properties.getProperty("TOOLTIP_SEARCH_FOR_KEYWORDS",
						"Search for keywords"));
			else if (component == applet.choiceCategories)
				applet.grid.setToolTip(applet.properties.getProperty("TOOLTIP_SHOW_BY_CATEGORY",
						"Show by category"));
		}

		public void mouseExited(MouseEvent e) {
			// Leaving any watched component clears the grid tooltip.
			applet.grid.setToolTip("");
		}

		public ToolMouseListener(EApplet eapplet) {
			super();
			applet = eapplet;
		}
	}

}
