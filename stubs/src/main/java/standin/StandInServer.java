// Stand-in for a Bukkit server, not the real server: it loads the plug-in that plugin.yml names the way a
// server does and hands it the lines typed on standard input, each "SENDER command args...".
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server {

    private final PrintStream out;
    private final Map<String, Object> description;
    private final JavaPlugin plugin;
    private final ConsoleCommandSender console = new Console();
    private final Map<String, Player> players = new HashMap<>();
    private final Set<String> ops = new HashSet<>();
    // The stand-in has no events to deliver to listeners.
    private final PluginManager pluginManager = (listener, owner) -> { };
    private final World world = this::dropItem;

    /** Loads the plug-in of plugin.yml with its data folder under folder/plugins and enables it. */
    public StandInServer(File folder, PrintStream out) throws ReflectiveOperationException {
        this.out = out;
        ClassLoader loader = StandInServer.class.getClassLoader();
        description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins" + File.separator + description.get("name")));
        Bukkit.setServer(this);
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "server"), System.out);
        System.out.println("Ready: type SENDER command args..., SENDER being console or a player's name (console referral)");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                server.type(line);
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
        }
    }

    /** Runs one typed line, "SENDER command args...", as that sender. */
    public void type(String line) {
        String[] words = line.trim().split("\\s+", 2);
        if (words.length == 2) {
            dispatchCommand(words[0].equalsIgnoreCase("console") ? console : players.computeIfAbsent(words[0], Person::new), words[1]);
        }
    }

    /** A command of plugin.yml goes to the plug-in, "op NAME" from the console gives NAME every permission,
     * and any other line is printed, since the stand-in has no game commands. */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        // Aliases from plugin.yml are not matched here, unlike Bukkit.
        for (String name : section("commands").keySet()) {
            if (name.equalsIgnoreCase(words[0])) {
                return plugin.onCommand(sender, new Command(name) { }, words[0], args);
            }
        }
        if (sender == console && words[0].equalsIgnoreCase("op") && args.length == 1) {
            ops.add(args[0]);
            out.println("Made " + args[0] + " a server operator");
            return true;
        }
        out.println(sender.getName() + " runs: " + commandLine);
        return false;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    private Item dropItem(Location location, ItemStack item) {
        // Nothing is spawned; the drop is only printed.
        out.println("[world] dropped " + item.getAmount() + " " + item.getType() + " at " + location);
        return new Item() { };
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> section(String key) {
        return (Map<String, Object>) description.getOrDefault(key, Map.of());
    }

    private abstract class Sender implements CommandSender {

        private final String name;

        Sender(String name) {
            this.name = name;
        }

        @Override
        public void sendMessage(String message) {
            out.println("[" + name + "] " + message);
        }

        @Override
        public String getName() {
            return name;
        }
    }

    private class Console extends Sender implements ConsoleCommandSender {

        Console() {
            super("CONSOLE");
        }

        @Override
        public boolean hasPermission(String name) {
            // Unlike Bukkit, this includes permissions that default to false.
            return true;
        }
    }

    /** A player has the permissions that plugin.yml gives "default: true", and all of them once op. */
    private class Person extends Sender implements Player {

        Person(String name) {
            super(name);
        }

        @Override
        public boolean hasPermission(String name) {
            Object permission = section("permissions").get(name);
            // Unlike Bukkit, an op here gets even a permission that plugin.yml defaults to false.
            return ops.contains(getName()) || permission instanceof Map && Boolean.TRUE.equals(((Map<?, ?>) permission).get("default"));
        }

        @Override
        public World getWorld() {
            return world;
        }

        @Override
        public Location getLocation() {
            // Every player stands at 0, 64, 0.
            return new Location(0, 64, 0);
        }
    }
}
