package app.vallaren;

/** Tells whether the server is Folia, by the presence of its region-threading classes. */
public final class FoliaDetector {

    public static boolean isFolia() {
        try {
            Class.forName("io.papermc.paper.threadedregions.RegionizedServer");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
