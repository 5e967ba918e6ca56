// Stand-in for the Bukkit server API, not the real server: only what brivenix.main and the stand-in server call.
package org.bukkit;

public class Location {

    private final double x;
    private final double y;
    private final double z;

    public Location(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public String toString() {
        // Only x, y, z; Bukkit's prints more.
        return x + ", " + y + ", " + z;
    }
}
