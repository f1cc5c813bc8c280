// Stand-in for the Bukkit API: the console holds every permission.
package org.bukkit.command;

public class CommandSender
{
  private final String name;

  public CommandSender(String name)
  {
    this.name = name;
  }

  public boolean hasPermission(String permission)
  {
    return true;
  }

  public void sendMessage(String message)
  {
    System.out.println("[" + this.name + "] " + message.replaceAll("§.", ""));
  }
}
