// Stand-in Paper server (stubs/), for running CooldownRemover++ without one.
package stubs.paper;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Player;
import org.bukkit.inventory.PlayerInventory;

/** An online player; an operator has every permission, anyone else none. */
public final class StubPlayer extends StubMob implements Player {

    /** Every message the player was sent, in order. */
    public final List<String> messages = new ArrayList<>();
    private final PlayerInventory inventory = new StubInventory();
    private final AttributeInstance attackSpeed = new AttributeInstance() {
        private double base = getDefaultValue();

        @Override public double getBaseValue() { return base; }
        @Override public void setBaseValue(double value) { base = value; }
        @Override public double getDefaultValue() { return 4.0; }
    };
    private boolean op;

    public StubPlayer(String name, World world) {
        super(name, world);
    }

    public void setOp(boolean value) {
        op = value;
    }

    @Override
    public boolean hasPermission(String permission) {
        // Every permission follows operator status alone, whereas on Paper a permission declared
        // with default false stays off even for operators.
        return op;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println(getName() + " <- " + message);
    }

    @Override
    public AttributeInstance getAttribute(Attribute attribute) {
        return attribute == Attribute.ATTACK_SPEED ? attackSpeed : null;
    }

    @Override public PlayerInventory getInventory() { return inventory; }
    @Override public boolean canSee(Player player) { return true; }
    @Override public void updateInventory() { }
}
