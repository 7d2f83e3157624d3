// Stand-in for Paper's API (stubs/): only the members that are used.
package io.papermc.paper.threadedregions.scheduler;

/** Folia's task handle; Folia's schedulers only need to compile here. */
public interface ScheduledTask {
}
