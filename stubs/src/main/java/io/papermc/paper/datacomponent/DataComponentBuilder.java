// Stand-in for Paper's API (stubs/): only the members that are used.
package io.papermc.paper.datacomponent;

public interface DataComponentBuilder<T> {
    T build();
}
