// Stand-in for the Bukkit API: the config is the jar's config.yml under the data folder's.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin
{
  // Set before the plug-in is created, as configFile reads it.
  public static File dataFolder;
  private final File configFile = new File(dataFolder, "config.yml");
  private FileConfiguration config;

  public void onEnable() {}

  public void onDisable() {}

  public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)
  {
    return false;
  }

  public FileConfiguration getConfig()
  {
    if (this.config == null) {
      reloadConfig();
    }
    return this.config;
  }

  public void reloadConfig()
  {
    this.config = new FileConfiguration();
    // Unlike Bukkit, which keeps jar defaults apart, this stub merges their top-level keys into
    // the map, and the file's keys win.
    this.config.putAll(new Yaml().load(getClass().getResourceAsStream("/config.yml")));
    try {
      if (this.configFile.exists()) {
        this.config.putAll(new Yaml().load(Files.readString(this.configFile.toPath())));
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  // Writes the jar's config when there is no file.
  public void saveDefaultConfig()
  {
    if (!this.configFile.exists()) {
      reloadConfig();
      saveConfig();
    }
  }

  public void saveConfig()
  {
    this.configFile.getParentFile().mkdirs();
    try {
      Files.writeString(this.configFile.toPath(), new Yaml().dumpAsMap(this.config));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public static class FileConfiguration
    extends LinkedHashMap<String, Object>
  {
    public String getString(String path)
    {
      return (String) get(path);
    }

    public List<String> getStringList(String path)
    {
      return (List<String>) get(path);
    }

    public void set(String path, Object value)
    {
      // Paths are flat keys here, not Bukkit's dot-separated nesting.
      put(path, value);
    }
  }
}
