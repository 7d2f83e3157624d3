/*
 * Drives the listeners through events fired on a fresh test server: right clicks start sessions,
 * the status command counts them, and hits of 10 damage show how much a session takes off. Each
 * test enables the plug-in with its own config text, where null keeps the defaults.
 */
package com.welrirex.crpp.bukkit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import stubs.paper.StubEntity;
import stubs.paper.StubMob;
import stubs.paper.StubPlayer;
import stubs.paper.StubProjectile;
import stubs.paper.StubServer;

/** Sword blocking sessions (BlockingListener) and the damage reduction they give (DamageListener). */
class BlockingTest {

    private StubServer server;
    private StubPlayer steve;
    private StubMob zombie;

    /**
     * Replaces server, player and zombie on each call, so a second start in one test begins with
     * no sessions.
     */
    private void start(String config) throws Exception {
        server = Servers.newServer();
        Servers.enable(server, config);
        steve = join("Steve", "world");
        zombie = new StubMob("zombie", steve.getWorld());
    }

    private StubPlayer join(String name, String world) {
        StubPlayer player = server.join(name, world);
        // Every joined player holds a diamond sword, so a right click qualifies unless a test
        // swaps the item.
        player.getInventory().setItemInMainHand(new ItemStack(Material.DIAMOND_SWORD));
        return player;
    }

    private PlayerInteractEvent click(StubPlayer player, Action action) {
        PlayerInteractEvent event = new PlayerInteractEvent(player, action);
        server.pluginManager.callEvent(event);
        return event;
    }

    private double hit(Entity damager) {
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(damager, steve, 10.0);
        server.pluginManager.callEvent(event);
        return event.getDamage();
    }

    private String blockers() {
        return Servers.status(server, "Active blockers: ");
    }

    @Test
    void rightClickWithSwordBlocksUntilSlotChangeOrLeftClick() throws Exception {
        start(null);
        // With the defaults a hold session starts and the click is not cancelled.
        assertFalse(click(steve, Action.RIGHT_CLICK_AIR).isCancelled());
        assertEquals("1", blockers());

        server.pluginManager.callEvent(new PlayerItemHeldEvent(steve, 1));
        assertEquals("0", blockers());

        click(steve, Action.RIGHT_CLICK_BLOCK);
        click(steve, Action.LEFT_CLICK_AIR);
        assertEquals("0", blockers());
    }

    @Test
    void windowSessionEndsByItself() throws Exception {
        start("sword-blocking:\n  hold-based: false\n  window-ticks: 10\n");
        click(steve, Action.RIGHT_CLICK_AIR);
        // The default reduction halves the hit, 10 to 5.
        assertEquals(5.0, hit(zombie));
        // Ten window ticks are 500 ms at 20 ticks a second, so this sleep outlasts the window and
        // the next hit is full.
        Thread.sleep(600);
        assertEquals(10.0, hit(zombie));
    }

    @Test
    void blockingReducesHitsFromLivingAttackersAndTheirProjectiles() throws Exception {
        start("sword-blocking:\n  reduction-percent: 40\n");
        click(steve, Action.RIGHT_CLICK_AIR);
        // A 40 percent reduction takes 4 off 10, leaving 6.
        assertEquals(6.0, hit(zombie), 1e-9);
        // An arrow shot by the zombie counts as a living attacker's hit.
        assertEquals(6.0, hit(new StubProjectile("arrow", steve.getWorld(), zombie)), 1e-9);
    }

    @Test
    void noReductionWithoutSwordFromNonLivingSourcesOrInDisallowedWorld() throws Exception {
        start(null);
        click(steve, Action.RIGHT_CLICK_AIR);
        // Neither a non-living damager nor an arrow with no shooter is reduced.
        assertEquals(10.0, hit(new StubEntity("tnt", steve.getWorld())));
        assertEquals(10.0, hit(new StubProjectile("arrow", steve.getWorld(), null)));

        steve.getInventory().setItemInMainHand(new ItemStack(Material.STICK));
        assertEquals(10.0, hit(zombie));

        steve.getInventory().setItemInMainHand(new ItemStack(Material.IRON_SWORD));
        // A sword is back in hand, so only the world override turned off keeps the hit full.
        server.dispatchCommand(server.console, "crpp toggle world world off");
        assertEquals(10.0, hit(zombie));
    }

    @Test
    void noSessionWithoutSwordWithBlockingOffOrInDisabledWorld() throws Exception {
        start("sword-blocking:\n  worlds:\n    disabled: [arena]\n");
        // Alex is in the disabled arena world, and Steve then holds a stick, so neither click
        // starts a session.
        click(join("Alex", "arena"), Action.RIGHT_CLICK_AIR);
        steve.getInventory().setItemInMainHand(new ItemStack(Material.STICK));
        click(steve, Action.RIGHT_CLICK_AIR);
        assertEquals("0", blockers());

        // Restarts on a new server with sword blocking switched off.
        start("sword-blocking:\n  enabled: false\n");
        click(steve, Action.RIGHT_CLICK_AIR);
        assertEquals("0", blockers());
    }

    @Test
    void cancelInteractionsCancelsTheBlockingRightClick() throws Exception {
        start("sword-blocking:\n  cancel-interactions: true\n");
        assertTrue(click(steve, Action.RIGHT_CLICK_AIR).isCancelled());
    }
}
