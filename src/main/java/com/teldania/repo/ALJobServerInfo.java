/*
 * Job-server variant of ALMachineInfo that adds only a protected constructor.
 */
package com.teldania.repo;

public class ALJobServerInfo extends ALMachineInfo
{
   protected ALJobServerInfo(ActaRepository repo)
   {
      super(repo);
   }
}
