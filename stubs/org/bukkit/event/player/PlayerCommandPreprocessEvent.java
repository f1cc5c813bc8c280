// Stand-in for the Bukkit API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Unlike Bukkit's, this event extends no event class and implements no Cancellable.
 */
public class PlayerCommandPreprocessEvent
{
  private final Player player;
  private final String message;
  private boolean cancelled;

  public PlayerCommandPreprocessEvent(Player player, String message)
  {
    this.player = player;
    this.message = message;
  }

  public Player getPlayer()
  {
    return this.player;
  }

  public String getMessage()
  {
    return this.message;
  }

  public boolean isCancelled()
  {
    return this.cancelled;
  }

  public void setCancelled(boolean cancelled)
  {
    this.cancelled = cancelled;
  }
}
