/*
 * Keeps a lowercase list of blocked commands that is loaded from the config on enable, edited at
 * runtime through /blockcmd, and written back on disable. Every player command passes through
 * onPlayerCommand before running, and a match cancels it and tells the player. loadConfig fills
 * the list, prefix, permission and message fields that both paths read, so it must run first.
 */
package me.solvolia.block;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Core
  extends JavaPlugin
  implements Listener
{
  public void onEnable()
  {
    Bukkit.getServer().getPluginManager().registerEvents(this, this);
    saveDefaultConfig();
    loadConfig();
  }
  
  private void loadConfig()
  {
    // Clearing first lets a reload replace the list instead of appending duplicates, so runtime
    // edits not yet saved are dropped.
    this.blockedCommands.clear();
    for (String s : getConfig().getStringList("blocked-commands")) {
      // Entries are stored lowercase to match the lowercased chat message in onPlayerCommand.
      this.blockedCommands.add(s.toLowerCase());
    }
    // '&' color codes from the config are turned into section-sign codes
    this.prefix = getConfig().getString("prefix").replace("&", "§");
    this.permission = getConfig().getString("permission");
    this.noPermission = getConfig().getString("no-permission").replace("&", "§");
    this.blockedMessage = getConfig().getString("blocked-command").replace("&", "§");
  }
  
  public void onDisable()
  {
    // Persists runtime additions and removals, which otherwise live only in memory.
    getConfig().set("blocked-commands", this.blockedCommands);
    saveConfig();
  }
  
  public ArrayList<String> blockedCommands = new ArrayList<>();
  public String prefix, permission, noPermission, blockedMessage;
  
  public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)
  {
    if (cmd.getName().equalsIgnoreCase("blockcmd")) {
      if (!sender.hasPermission(this.permission)) {
        sender.sendMessage(this.prefix + this.noPermission);
        return true;
      }
      // These usage paths, and the two-argument non-remove path, fall through to return false.
      if ((args.length == 0) || (args.length > 2))
      {
        sender.sendMessage(this.prefix + " §cUse /blockcmd <command> to block a command and /blockcmd remove <command> to unblock a command.");
        sender.sendMessage(this.prefix + " §cIf you would like to see all blocked commands, use /blockcmd list.");
      }
      else if (args.length == 1)
      {
        if (args[0].equalsIgnoreCase("list"))
        {
          if (this.blockedCommands.isEmpty())
          {
            sender.sendMessage(this.prefix + " §cThe list is empty.");
            return true;
          }
          sender.sendMessage(this.prefix + " §6§lList of blocked commands:");
          for (String s : this.blockedCommands) {
            sender.sendMessage("§8- §e" + s);
          }
          return true;
        }
        // Because "list" and "reload" are checked first, neither word can be added as an entry
        // here.
        if (args[0].equalsIgnoreCase("reload"))
        {
          reloadConfig();
          loadConfig();
          sender.sendMessage(this.prefix + " §aYou have reloaded the config file.");
          return true;
        }
        // The entry is stored exactly as typed, and matching compares against the message with its
        // slash, so only an entry such as "/warp" blocks anything.
        String command = args[0].toLowerCase();
        if (this.blockedCommands.contains(command))
        {
          sender.sendMessage(this.prefix + " §cThis command is already blocked.");
          return true;
        }
        this.blockedCommands.add(command);
        sender.sendMessage(this.prefix + " §aYou added §6" + command + " §ato the list of blocked commands.");
        return true;
      }
      if (args.length == 2) {
        if (args[0].equalsIgnoreCase("remove"))
        {
          String command = args[1].toLowerCase();
          if (!this.blockedCommands.contains(command))
          {
            sender.sendMessage(this.prefix + " §cThis command is not blocked.");
            return true;
          }
          this.blockedCommands.remove(command);
          sender.sendMessage(this.prefix + " §cThis command is now unblocked.");
          return true;
        }
        sender.sendMessage(this.prefix + " §cUse /blockcmd <command> to block a command and /blockcmd remove <command> to unblock a command.");
        sender.sendMessage(this.prefix + " §cIf you would like to see all blocked commands, use /blockcmd list.");
      }
    }
    return false;
  }
  
  @EventHandler
  public void onPlayerCommand(PlayerCommandPreprocessEvent e)
  {
    Player p = e.getPlayer();
    String command = e.getMessage().toLowerCase();
    if (matchesBlockedCommand(command))
    {
      p.sendMessage(this.prefix + " " + this.blockedMessage);
      e.setCancelled(true);
    }
  }
  
  private boolean matchesBlockedCommand(String message)
  {
    // Collapsing whitespace lets "/warp   home" compare like "/warp home".
    String normalized = message.trim().replaceAll("\\s+", " ");
    if (normalized.isEmpty()) {
      return false;
    }
    String label = normalized.split(" ", 2)[0];
    // rest keeps its leading space, so label + rest rebuilds the normalized message.
    String rest = normalized.substring(label.length());
    int colon = label.indexOf(':');
    // A namespaced label is also tried without its prefix, e.g. "/essentials:warp home" gives
    // candidates "/essentials:warp home" and "/warp home", so the entry "/warp" catches both.
    String unprefixed = colon >= 0 ? "/" + label.substring(colon + 1) : label;
    String[] candidates = { label + rest, unprefixed + rest };
    for (String blocked : this.blockedCommands) {
      for (String candidate : candidates) {
        // Requiring a space after a prefix match blocks "/warp home" but not "/warps".
        if (candidate.equals(blocked) || candidate.startsWith(blocked + " ")) {
          return true;
        }
      }
    }
    return false;
  }
}
