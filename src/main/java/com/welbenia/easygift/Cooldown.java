/*
 * Sleeps for the plugin's cooldown time, then removes one player from a shared list, so being in
 * that list marks a player still on cooldown; set the player and list before run.
 */
package com.welbenia.easygift;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.entity.Player;

public class Cooldown
        implements Runnable
{
    public Player player1 = null;
    public List<Player> cd1 = new ArrayList<>();
    public Logger logger;
    public Main plugin;
    
    public void setPlayer(Player p)
    {
        this.player1 = p;
    }
    
    public void setList(List<Player> list)
    {
        // Stores the caller's list reference itself, so the removal in run is seen by the caller.
        this.cd1 = list;
    }
    
    public List<Player> getList()
    {
        return this.cd1;
    }
    
    @Override
    public void run()
    {
        try
        {
            // Blocks whichever thread calls run for coolTime milliseconds.
            Thread.sleep(this.plugin.coolTime);
            this.cd1.remove(this.player1);
        }
        catch (Exception e) {}
    }
}
