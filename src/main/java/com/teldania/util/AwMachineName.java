package com.teldania.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * The machine name this process goes by, e.g. in "-Cm<machine>" of job engine commands and in
 * "machine:port" keys. It starts as the local host name; AwAdministrator may replace it with the
 * cluster service label or a fully qualified name.
 */
public class AwMachineName
{
    private static String _machineName = null;

    public static synchronized String getMachineName()
    {
        if (_machineName == null) {
            try {
                _machineName = InetAddress.getLocalHost().getHostName();
            } catch (UnknownHostException e) {
                // The host name does not resolve; the loopback name still identifies this machine.
                _machineName = "localhost";
            }
        }
        return _machineName;
    }

    public static synchronized void setMachineName(String machineName)
    {
        _machineName = machineName;
    }
}
