// Stand-in for the Bukkit server API, not the real server: only what brivenix.main and the stand-in server call.
package org.bukkit;

public enum Material {
    /**
     * Only a few of Bukkit's materials.
     */
    APPLE, BREAD, COAL, COBBLESTONE, DIAMOND, DIRT, EMERALD, GOLD_INGOT, IRON_INGOT, MUSIC_DISC_13, OAK_LOG, STONE;

    /** The material with exactly this name, or null when there is none. */
    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}
