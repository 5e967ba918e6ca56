// Stand-in for the Bukkit server API, not the real server: only what brivenix.main and the stand-in server call.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {

    /** The stand-in has no saveConfig() for this to affect; config.yml is copied whole by saveDefaultConfig(). */
    public FileConfigurationOptions copyDefaults(boolean value) {
        return this;
    }
}
