/*
 * Holds the message texts of this package as a table of id and text pairs, and hands out one
 * shared instance through getResourceBundle. Callers pass an IDS_ constant, plus arguments where
 * the text has {0} or {1}, to the getMessageWithId method inherited from DIJResourceTemplate, as
 * AwMachinePort and AwWebServerBootstrap do.
 */
package com.teldania.util;

import com.ralvavio.di.messageserver.DIJResourceTemplate;

public class AwUtilResource extends DIJResourceTemplate
{    
  /**
   * Each id is a distinct seven-digit string and the key of exactly one row in _messageList, so a
   * new message needs both a constant here and a row there.
   */
  public static final String IDS_LAUNCH_MODE = "3011001";
  public static final String IDS_CLASSIC_MODE = "3011002";
  public static final String IDS_LOADHDLER_LIBRARY = "3011003";
  public static final String IDS_LHL_SUCCESS = "3011004";
  public static final String IDS_LHL_ERROR = "3011005";
  public static final String IDS_HDLERFUNC_SUCCESS = "3011006";
  public static final String IDS_HDLERFUNC_ERROR = "3011007";
  public static final String IDS_GRABBER_FAIL = "3011008";
  public static final String IDS_COLORS_ERROR = "3011009";
  public static final String IDS_RESOURCE_NOTAVAIL = "3011010";
  public static final String IDS_INVALID_PORT_ERROR = "3011011";
  public static final String IDS_INVALID_MACHINE_PORT_ERROR = "3011012";
  public static final String IDS_TARGET_NOT_FOUND_ERROR  = "3011013";
  public static final String IDS_ELEMENT_NOT_FOUND_ERROR  = "3011014";
  public static final String IDS_ADDING_NODE_MESSAGE = "3011015";
  public static final String IDS_WAIT_MESSAGE = "3011016";
  public static final String IDS_BOE_NO_ACCESS_ERROR = "3011017";
  public static final String IDS_MISSING_INFOOBJ_ROOT_FOLDER = "3011018";
    
  /**
   * Created when the class loads; getResourceBundle returns this one instance each time, and
   * callers cast it back to AwUtilResource.
   */
  private static AwUtilResource _resourceBundle = new AwUtilResource();

  static
  {
    // A static block runs once per class loading, so loadResource is called once for the shared
    // instance.
    _resourceBundle.loadResource();
  }

  public static DIJResourceTemplate getResourceBundle()
  {
      return _resourceBundle;
  }

  public AwUtilResource()
  {
      // Passes util_msg to the DIJResourceTemplate constructor.
      super("util_msg");
  }

  @Override
  public Object[][] getContents()
  {
      // Returns the shared static table itself, so a change made through the returned array is
      // seen by every later lookup.
      return _messageList;
  }

  /**
   * Each row is {id, text}; ids whose text has {0} or {1} expect arguments, e.g. AwMachinePort
   * passes the port as a string for IDS_INVALID_PORT_ERROR, and IDS_GRABBER_FAIL takes two.
   */
  public static Object[][] _messageList =
  {
      {   IDS_LAUNCH_MODE,
          "Web Server will be launching in classic mode."
      },
      {   IDS_CLASSIC_MODE,
          "Launching Web Server."
      },
      {   IDS_LOADHDLER_LIBRARY,
          "Loading handler library."
      },
      {   IDS_LHL_SUCCESS,
          "Handler library loaded successfully."
      },
      {   IDS_LHL_ERROR,
          "Error while loading handler: {0} "
      },
      {   IDS_HDLERFUNC_SUCCESS,
          "Added control handler function successfully."
      },
      {   IDS_HDLERFUNC_ERROR,
          "Error while adding handler function: {0}"
      },
      {   IDS_GRABBER_FAIL,
          "(PixelGrabber status code {0}) Failed to grab image: {1} " 
      },
      {   IDS_COLORS_ERROR,
          "Too many colors."
      },
      {  IDS_RESOURCE_NOTAVAIL,
         "Resource: ''{0}'' not available"
      },
       {  IDS_INVALID_PORT_ERROR ,
         "Invalid port ''{0}''"
      },
       {  IDS_INVALID_MACHINE_PORT_ERROR ,
          "Invalid machine name and port ''{0}''"
        },
       {  IDS_TARGET_NOT_FOUND_ERROR ,
          "Target ''{0}'' not found."
        },
       {  IDS_ELEMENT_NOT_FOUND_ERROR ,
          "Element ''{0}'' not found."
        },
      {  IDS_ADDING_NODE_MESSAGE, 
          "adding node {0}..."  
       },
      {  IDS_WAIT_MESSAGE,
          "wait..."
       },
      { IDS_BOE_NO_ACCESS_ERROR,
         "Access denied to Data Services Application."
       },
      { IDS_MISSING_INFOOBJ_ROOT_FOLDER,
          " {0} root folder does not exist. Please contact administrator!"
        }
  };
}
