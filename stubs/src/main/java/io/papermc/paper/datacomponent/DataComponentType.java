// Stand-in for Paper's API (stubs/): only the members that are used.
package io.papermc.paper.datacomponent;

public interface DataComponentType {

    /** A component that carries a value of type T. */
    interface Valued<T> extends DataComponentType {
    }
}
