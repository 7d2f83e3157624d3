// Stand-in for Velocity's API (stubs/): only the members that are used.
package com.velocitypowered.api.command;

import java.util.List;

/** A command that receives its arguments split on spaces. */
public interface SimpleCommand extends Command {

    void execute(Invocation invocation);

    default List<String> suggest(Invocation invocation) {
        return List.of();
    }

    /** Whether the source may run the command and see its suggestions. */
    default boolean hasPermission(Invocation invocation) {
        return true;
    }

    interface Invocation {
        CommandSource source();
        String[] arguments();
    }
}
