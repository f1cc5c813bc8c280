/*
 * Runs the plug-in named in plugin.yml through Server.main on scripted input lines and matches
 * what it prints. Each test gets a fresh temporary data folder. A line starting with a slash comes
 * from the console, which holds every permission, and a name before the slash makes a player with
 * none.
 */
package me.solvolia.block;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CoreTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private String run(String lines) throws Exception
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Each run replaces System.in and System.out, so the returned text holds only this run's
    // output.
    System.setIn(new ByteArrayInputStream(lines.getBytes()));
    System.setOut(new PrintStream(out));
    Server.main(new String[] { this.folder.getRoot().getPath() });
    return out.toString();
  }

  @Test
  public void blocks() throws Exception
  {
    // The player lines /op bob, /OP   bob and /minecraft:op bob all match the single /op entry and
    // give three blocked replies, while /opx and /plugins pass through.
    assertTrue(run("/blockcmd /OP\n/blockcmd /op\nalice /op bob\nalice /OP   bob \nalice /minecraft:op bob\nalice /opx\nalice /plugins")
        .matches("(?s).*added /op.*already blocked.\n(\\[alice].* blocked.\n){3}.*/opx\n.*/plugins\n"));
  }

  @Test
  public void listsAndRemoves() throws Exception
  {
    assertTrue(run("/blockcmd list\n/blockcmd /op\n/blockcmd list\n/blockcmd remove /op\nalice /op\n/blockcmd remove /op")
        .matches("(?s).*list is empty.*- /op\n.*now unblocked.\nalice issued .*not blocked.\n"));
  }

  @Test
  public void guardsUsage() throws Exception
  {
    assertTrue(run("/blockcmd\n/blockcmd a b c\n/blockcmd a b\nalice /blockcmd list")
        .matches("(.* Use .*\n.*\n){3}\\[alice] .* You have no permission.\n"));
  }

  @Test
  public void savesOnDisable() throws Exception
  {
    run("/blockcmd /op");
    // A new plug-in in the same folder blocks /op only if the first run saved it on disable.
    assertTrue(run("alice /op").endsWith("This command is blocked.\n"));
    assertTrue(Files.readString(this.folder.getRoot().toPath().resolve("BlockCmd/config.yml")).contains("- /op"));
  }

  @Test
  public void reloadsConfig() throws Exception
  {
    Files.writeString(this.folder.newFolder("BlockCmd").toPath().resolve("config.yml"), "blocked-commands: [/pl]");
    // Reload rereads config.yml and drops /kick, so the list shows only /pl and /kick passes
    // through.
    assertTrue(run("/blockcmd /kick\n/blockcmd reload\n/blockcmd list\nalice /kick").endsWith(":\n[CONSOLE] - /pl\nalice issued server command: /kick\n"));
  }
}
