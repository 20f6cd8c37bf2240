package com.teldania.webapp.mdreport.reportframework;

/**
  *
  * This class provides the behavior of a type of layout and processing
  * component. It is used renderer images on the HTML page which represents
  * link (clickable images). Clicking the image will go to the page specifed
  * by the linkName property. When constructing this object, one can specified
  * the name of the image to display (name), and then name of the page
  * to link to (linkNAME). If linkName is null, then the image will only be
  * displayed but will not be clickable.
  *
  * The DIImage has a notion of dynamic parameters. These parameters can
  * be set to the link, and their value will be retrieved from the "container"
  * page - the page in which the table is embedded. For example, the same
  * image can be used in a table, bound to different values of one of the
  * table columns. The HTML link generate by executing the toString() message
  * includes the parameter according to its parameter name, and value.
  *
  */
public class DIImage {
   // the name of the image, example image.gif
   private String _name;
   // the name of the link page, example someother.jsp
   private String _linkName;
   // list parameter in the source object
   private IParameterSource _properties;
   // the element tooltip
   private String _toolTip;

   /**
     * Constructs an image with the image name.
     * @param aName the image name.
     */
   public DIImage(String aName) {
      this(aName, null);
   }

   /**
     * Constructs an image with the image name and a link (clicking the image
     * will go to the link page).
     * @param aName the image name.
     * @param aLinkName the link page.
     */
   public DIImage(String aName, String aLinkName) {
      // With this constructor the tooltip is the image name, so the title and alt text are never
      // left empty by it; a null link name leaves the image unclickable.
      this(aName, aLinkName, aName);
   }

   /**
     * Constructs an image with the image name and a link (clicking the image
     * will go to the link page) and tooltip.
     * @param aName the image name.
     * @param aLinkName the link page.
     * @param aToolTip the tooltip text.
     */
   public DIImage(String aName, String aLinkName, String aToolTip) {
      // No parameter source is set here, so addParameter needs setParameterSource to be called
      // first.
      this(aName, aLinkName, aToolTip, null);

   }

   /**
     * Constructs an image with the image name and a link (clicking the image
     * will go to the link page) and tooltip and an initial set of parameters.
     * @param aName the image name.
     * @param aLinkName the link page.
     * @param aToolTip the tooltip text.
     * @param aProperties the parameter source.
     */
   public DIImage(String aName, String aLinkName, String aToolTip, IParameterSource aProperties) {
         _properties = aProperties;
         _name = aName;
         _linkName = aLinkName;
         _toolTip =  aToolTip;
   }

   /**
     * Adds parameter to this image as name-value pair to this link.
     * @param aName the name of the parameter.
     * @param aValue the value of the parameter.
     */
   public void addParameter(String aName, String aValue) {
      // Requires a parameter source; with none set this call fails.
      _properties.addParamValue(aName, aValue);
   }

   /**
     * Sets a IParameterSource object for this image - in order to retrive
     * dynamic values when producing this image as HTML component.
     * @param propertySrc the source object.
     */
   public void setParameterSource(IParameterSource propertySrc) {
       _properties = propertySrc;
   }

   public String getName() {
        return _name;
    }

    public void setToolTip(String toolTip) {
        _toolTip = toolTip;
    }

   /**
    * Builds "name=value" pairs joined by "&", for example "a=1&b=2". The result is empty when
    * there is no source or it holds no pairs. Each value must be non-null because toString is
    * called on it.
    */
   protected String getProperties() {
      StringBuffer nameValues = new StringBuffer();

      if(_properties != null) {
         // Rewinds the source so every call starts from the first pair.
         _properties.reset();
         while(_properties.hasMoreElements()) {
            String anElement = _properties.getParam();
            nameValues.append(anElement +"=" + _properties.getParamValue().toString());
            _properties.moveNext();
            // Adds the separator only between pairs, never after the last one.
            if(_properties.hasMoreElements()) {
               nameValues.append("&");
            }
         }
      }

      return nameValues.toString();
   }

   public String getHRef() {
      // A null or empty link name yields no href, so the anchor is not clickable.
      if((_linkName == null)||(_linkName.length()== 0)) {
         return "";
      } else  {
         String properitesList = getProperties();
         if(properitesList.length() > 0) {
            String prefix = "?";
            // If the link already has a query string, the parameters are appended with "&". For
            // example, "page.jsp?x=1" with "a=2" gives href="page.jsp?x=1&a=2".
            if(_linkName.indexOf("?")>=0) {
               prefix= "&";
            }
            return "href=\"" + _linkName + prefix + properitesList.toString()+"\"";
         } else {
            return "href=\"" + _linkName +"\"";
         }
      }
   }

   /**
     * Constructs the HTML link and return it as a string.
     */
   public String toString() {
      // The same tooltip text fills both the title and the alt attributes.
      return  "<a "+ getHRef() + " ><img title =\"" + _toolTip + "\" ALT =\""+ _toolTip +"\" src=\""  +getName()+"\" border=\"0\" ></a>";
   }
}
