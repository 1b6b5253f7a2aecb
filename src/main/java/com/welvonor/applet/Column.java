package com.welvonor.applet;

/**
 * Column definition class, contains details about the
 * ETableModels column.
 *
 */
public class Column {
  /**
   * String column type.
   */
  public static final int TYPE_STRING   = 0;
  /**
   * Number (Integer) column type.
   */
  public static final int TYPE_NUMBER   = 1;
  /**
   * Date column type.
   */
  public static final int TYPE_DATE     = 3;
  /**
   * URL column type, used for creating anchors.
   */
  public static final int TYPE_URL      = 4;
  /**
   * Image column type, used for image inclusion inside the cells.
   */
  public static final int TYPE_IMAGE    = 5;
  /**
   * Price column type.
   */
  public static final int TYPE_PRICE    = 6;
  /**
   * Category, used for adding category links inside the cells.
   */
  public static final int TYPE_CATEGORY = 7;
  /**
   * ID column type.
   */
  public static final int TYPE_ID       = 8;

  /**
   * Column width
   */
  public int iWidth = 100;
  /**
   * Column type.
   */
  public int iType;
  /**
   * Base URL of the link, or for an image.
   */
  public String sBaseUrl = "";
  /**
   * Column header name.
   */
  public String sHeader = "";
  /**
   * Link target.
   */
  public String sTarget = "";
  /**
   * Column's alias, useful where the column name is
   * a long identifier.
   */
  public String sAlias = "";
  /**
   * Is the column visible.
   */
  public boolean bVisible = true;
  /**
   * Can the column values be edited.
   */
  public boolean bEdit = false;
  /**
   * Let the applet to compute the column width automatically
   * based on the table content.
   */
  public boolean bAutoWidth = true;
  /**
   * Does the column have an alias.
   * @see Column#sAlias
   */
  public boolean hasAlias = false;
  /**
   * Cloumn's sort order, 1 - ascending, (-1) - descending
   */
  public int sortOrder = 1;
  /**
   * Column's class : String.class or Double.class.
   */
  public Class cls = String.class;

  /**
   * Set column's class, note that: price, number are Double.class, others
   * are String class.
   * @param iT the column's type.
   */
  public void setClass(int iT) {
    switch (iT) {
      case TYPE_STRING:
      case TYPE_URL:
      case TYPE_IMAGE:
      case TYPE_CATEGORY:
          cls = String.class;
          break;
      case TYPE_PRICE:
      case TYPE_NUMBER:
          // Price and number columns get Double, which makes ETableModel.compare sort them
          // numerically instead of as text.
          cls = Double.class;
          break;
      default :
          cls = String.class;
          break;
    }
  }

  /**
   * Set column's attributes, supported: name, type, baseurl, target,
   * width, alias, visible.
   * @param attr Attribute formated as name="value".
   */
  public void setAttribute(String attr) {
    // A name that matches none of the branches is ignored, but bEdit is still reset to false
    // below.
    Attribute a = Util.getNameValue(attr);
    if (a.name.equalsIgnoreCase("name"))  {
      sHeader = a.value;
    }
    else if (a.name.equalsIgnoreCase("type")) {
      setType(a.value);
    }
    else if (a.name.equalsIgnoreCase("baseurl")) {
      sBaseUrl = a.value;
    }
    else if (a.name.equalsIgnoreCase("target")) {
      sTarget = a.value;
    }
    else if (a.name.equalsIgnoreCase("width")) {
      setWidth(a.value);
    }
    else if (a.name.equalsIgnoreCase("alias")) {
      setAlias(a.value);
    }
    else if (a.name.equalsIgnoreCase("visible")) {
      // Only the value "NO" hides the column; any other value leaves visibility unchanged, so a
      // column hidden earlier stays hidden.
      if (a.value.equalsIgnoreCase("NO")) {
        bVisible = false;
      }
    }
    // Setting any attribute clears the edit flag, so attribute-configured columns are never
    // editable.
    bEdit = false;
  }

  /**
   * Column's constructor
   */
  public Column() { }

  /**
   * Column constructor.
   * @param sH the column's header name.
   * @param iW the column's width
   * @param iT the column's type, e.g. TYPE_STRING
   * @param sBase the base url or image dir of the column's images.
   * @param sTarg the link target.
   * @param visible [ true | false ] is the column visible
   * @param edit [ true | false ] can the column be edited
   * @param als the alias of this columns name.
   */
  public Column(String sH, int iW, int iT,
                String sBase, String sTarg, boolean visible,
                boolean edit, String als)
  {
    sHeader     = sH;
    iWidth      = iW;
    iType       = iT;
    sBaseUrl    = sBase;
    sTarget     = sTarg;
    bVisible    = visible;
    bEdit       = edit;

    // The class must follow the type, because sorting picks numeric or string comparison from cls.
    setClass(iType);
    setAlias(als);
  }

  /**
   * Set column's alias.
   * @param sAls the string alias of the column.
   */
  public void setAlias(String sAls) {
    // Null or empty aliases are ignored, so hasAlias only becomes true for a non-empty value.
    if (sAls != null && sAls.length() > 0) {
      sAlias = sAls;
      hasAlias = true;
    }
  }

  /**
   * Set the column type.
   * @param sT the type form an attribute
   *           url, image, number, category, price
   */
  public void setType(String sT) {
    // Unknown type names, and "DATE" and "ID" too, fall back to TYPE_STRING.
    if (sT.equalsIgnoreCase("URL")) {
      iType = TYPE_URL;
    }
    else if (sT.equalsIgnoreCase("IMAGE")) {
      iType = TYPE_IMAGE;
    }
    else if (sT.equalsIgnoreCase("NUMBER")) {
      iType = TYPE_NUMBER;
    }
    else if (sT.equalsIgnoreCase("CATEGORY")) {
      iType = TYPE_CATEGORY;
    }
    else if (sT.equalsIgnoreCase("PRICE")) {
      iType = TYPE_PRICE;
    }
    else iType = TYPE_STRING;

    setClass(iType);
  }

  /**
   * Set the column width.
   * @param sW the string-width.
   */
  public void setWidth(String sW) {
    try {
      // A non-numeric width leaves iWidth unchanged and automatic width still on; only a parsed
      // value turns bAutoWidth off.
      iWidth = Integer.parseInt(sW);
      bAutoWidth = false;
    }
    catch (NumberFormatException nfe) {  }
  }
}
