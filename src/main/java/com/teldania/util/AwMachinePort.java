package com.teldania.util;

/**
 * Utility class for acting & storing values for machine:port.
 *
 */
public class AwMachinePort
{
   
   // Class Data 
   private static final AwUtilResource _utilMsgServer = (AwUtilResource) AwUtilResource.getResourceBundle();
   private String _machineName = null;
   private int   _port ;
   
   /************************  Public Methods  ***********************************/
   
   /**
    * Get the port part of machine:port.
    */
   public int getPort()
   {
      return _port;
   }
   
   /**
    * Return the string formed from machine & port.
    * ex. finance:3433
    */
   public String getHostPort()
   {
      return _machineName + ":" + _port;
   }
   
   /**
    * Set the machine name.
    */
   public void setMachineName(String machineName)
   {
      _machineName = machineName;
   }
   
   /**
    * Set the port.
    */
   public void setPort(int port)
   {
      _port = port;
   }
   
   /**
    * Get the machine name part.
    */
   public String getMachineName()
   {
      return _machineName;
   }
   /**
    * Constructor which accepts machine:port as input.
    * @param hostPort is in machineName:port format.
    */
   public AwMachinePort(String hostPort) throws AwInvalidPortException
   {
      try
      {
         int index = hostPort.lastIndexOf(":");
         _machineName = hostPort.substring(0, index);
         String sPort = hostPort.substring(index + 1);
         _port = Integer.parseInt(sPort);
      }
      catch(Exception ex)
      {
         throw new AwInvalidPortException(_utilMsgServer.getMessageWithId
               (AwUtilResource.IDS_INVALID_MACHINE_PORT_ERROR, hostPort));
      }
      // port number should be greater than 0
      if (_port < 1)
         throw new AwInvalidPortException(_utilMsgServer.getMessageWithId
               (AwUtilResource.IDS_INVALID_PORT_ERROR, Integer.toString(_port)));
   }
   
   
   /*******************  Public static methods **********************/
    
    public final static void main(String[] args)
    {
    }
}
