// Stand-in for a Minecraft server and its plugin manager: runs the plug-in of plugin.yml on typed lines.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server
{
  private Listener listener;

  public Server getPluginManager()
  {
    // Unlike Bukkit, where the plugin manager is a separate object, this stub returns the server
    // itself.
    return this;
  }

  public void registerEvents(Listener listener, JavaPlugin plugin)
  {
    // This stub keeps only the last listener and ignores the plugin, unlike Bukkit, which
    // registers every listener.
    this.listener = listener;
  }

  public static void main(String[] args) throws Exception
  {
    Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
    Map<?, ?> commands = (Map<?, ?>) description.get("commands");
    Bukkit.server = new Server();
    JavaPlugin.dataFolder = new File(args.length > 0 ? args[0] : "plugins", (String) description.get("name"));
    JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
    plugin.onEnable();
    for (Scanner in = new Scanner(System.in); in.hasNextLine(); ) {
      String line = in.nextLine();
      int slash = line.indexOf('/');
      if (slash < 0) {
        continue;
      }
      String name = slash == 0 ? "CONSOLE" : line.substring(0, slash).trim();
      String message = line.substring(slash);
      CommandSender sender = slash == 0 ? new CommandSender(name) : new Player(name);
      if (sender instanceof Player) {
        PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent((Player) sender, message);
        for (Method method : Bukkit.server.listener.getClass().getMethods()) {
          if (method.isAnnotationPresent(EventHandler.class)) {
            method.invoke(Bukkit.server.listener, event);
          }
        }
        if (event.isCancelled()) {
          continue;
        }
      }
      String[] words = message.substring(1).trim().split("\\s+");
      String label = words[0].toLowerCase();
      if (commands.containsKey(label)) {
        plugin.onCommand(sender, new Command(label), words[0], Arrays.copyOfRange(words, 1, words.length));
      } else {
        System.out.println(name + " issued server command: " + message);
      }
    }
    plugin.onDisable();
  }
}
