// Stand-in for Paper's API (stubs/): only the members that are used.
package io.papermc.paper.datacomponent.item.consumable;

public enum ItemUseAnimation {
    EAT,
    BLOCK
}
