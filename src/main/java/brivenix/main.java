/*
 * Runs a Bukkit plugin that keeps referral codes in referrals.yml under the data folder and
 * handles /referral to create, set up, inspect, redeem and delete them. onEnable makes sure
 * referrals.yml and config.yml exist. onCommand then reloads referrals.yml from disk on each call,
 * chooses branches by subcommand, argument count and permission, edits the YAML tree and saves it
 * back. Each code lives under Referrals.<code> with these keys: enable, COUNTER, MAXCOUNT, MSG,
 * numbered ITEMS and CMDS lists starting at 1, and a PLAYERS map of who has redeemed it. All reply
 * text comes from config.yml, with & turned into § formatting codes.
 */
package brivenix;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Acts as both the plugin's main class and its registered listener. It keeps no fields, so all
 * state lives in the two YAML files.
 */
public class main extends JavaPlugin implements Listener {


    @Override
    public void onEnable(){


        // Writes a startup line through the logger named Minecraft rather than the plugin's own
        // logger.
        Logger log = Logger.getLogger("Minecraft");
        log.info("Exampleauthor (Jan Novak)");
        //створюємо елементи конфігів
        File referral = new File(this.getDataFolder() + File.separator + "referrals.yml");

        // Loading a file that does not exist yet gives an empty configuration, so the save below
        // creates referrals.yml with no codes in it.
        FileConfiguration referralfile = YamlConfiguration.loadConfiguration(referral);

        File config = new File(this.getDataFolder() + File.separator + "config.yml");
        // Only a missing file is written here; an existing referrals.yml is left alone, so stored
        // codes survive a restart.
        if (!referral.exists()) {
            try {
                referralfile.save(referral);
            } catch (IOException ex) {
                // A failed save is only logged and the plugin still enables; the first command
                // that saves will try to write the file again.
                Logger.getLogger(main.class.getName()).log(Level.SEVERE, null, ex);
            }
        }


        if (!config.exists()) {
            // copyDefaults lets keys from the bundled defaults fill gaps in the loaded config, and
            // saveDefaultConfig writes the bundled config.yml to disk, so the messages, commands
            // and status keys that onCommand reads are present.
            this.getConfig().options().copyDefaults(true);
            this.saveDefaultConfig();
        }

        //Реєструємо слухачі
        PluginManager pm = getServer().getPluginManager();
        // Registers this same instance for events, the object that also handles commands.
        pm.registerEvents(this, this);

    }

    /**
     * Handles every /referral subcommand and always returns true, so wrong input is answered with
     * messages from config.yml and never with the server's usage text. The first check runs on its
     * own. After it, one if/else chain picks a branch by argument count, first argument and
     * permission, and falls back to the noperms message when nothing in the chain matches.
     */
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        //Оголошуємо елементи конфігів
        File referral = new File(this.getDataFolder() + File.separator + "referrals.yml");
        // The file is read again on each call, so hand edits to referrals.yml take effect at the
        // next command, and each branch saves its changes straight back to this same file.
        FileConfiguration referralfile = YamlConfiguration.loadConfiguration(referral);


        //Виводимо /referral
        if (command.getName().equalsIgnoreCase("referral")&&args.length == 0) {

            // This check stands outside the chain below, so any sender running /referral with no
            // arguments gets the main usage line before the permission check decides whether the
            // rest is shown.
            sender.sendMessage(this.getConfig().getString("commands.main").replace("&", "§"));
        }

        //Виводимо решту команд, якщо є право m84tref.info
        if (command.getName().equalsIgnoreCase("referral") && args.length == 0 && sender.hasPermission("m84tref.info")) {

            // Senders with m84tref.info also get one usage line for each admin subcommand, in the
            // order create, set, setmax, remove, info, close.
            sender.sendMessage(this.getConfig().getString("commands.create").replace("&", "§"));

            sender.sendMessage(this.getConfig().getString("commands.set").replace("&", "§"));

            sender.sendMessage(this.getConfig().getString("commands.setmax").replace("&", "§"));

            sender.sendMessage(this.getConfig().getString("commands.remove").replace("&", "§"));

            sender.sendMessage(this.getConfig().getString("commands.info").replace("&", "§"));

            sender.sendMessage(this.getConfig().getString("commands.close").replace("&", "§"));
        }

        else if (command.getName().equalsIgnoreCase("referral") && args.length == 0) {
            //Без права m84tref.info показуємо лише основну команду
        }

        //Отримуємо реферальний код
        else if (command.getName().equalsIgnoreCase("referral") && args.length == 1&&!args[0].equalsIgnoreCase("create")
                &&!args[0].equalsIgnoreCase("set")&&!args[0].equalsIgnoreCase("remove")&&!args[0].equalsIgnoreCase("close")
                && sender.hasPermission("m84tref.get")){

            // A non-null value at Referrals.<code> is how every branch tests that a code exists.
            if (referralfile.getString("Referrals."+args[0])!=null) {
                // Only the stored text true, in any letter case, lets the code be redeemed. create
                // writes true, and reaching MAXCOUNT writes false.
                if (referralfile.getString("Referrals."+args[0]+".enable").equalsIgnoreCase("true")) {
                    // Each sender name can redeem a code once. The name is written under PLAYERS
                    // after a successful redemption, and any value already there sends the wasused
                    // message instead.
                    if (referralfile.getString("Referrals." + args[0] + ".PLAYERS." + sender.getName()) == null) {

                        //ITEMS
                        for (int i = 1; referralfile.getString("Referrals." + args[0] + ".ITEMS." + i)!=null; i++) {

                            // Items are read from ITEMS.1 upward and the loop stops at the first
                            // missing number, so entries must be numbered without gaps. Empty
                            // strings, such as the placeholder that create writes at ITEMS.1, are
                            // skipped but do not end the loop.
                            if (!referralfile.getString("Referrals." + args[0] + ".ITEMS." + i).equals("")) {

                                // Only a player can hold items, so any other sender is told the
                                // reward is players-only for each non-empty item. Commands and the
                                // message below still run for it.
                                if (sender instanceof Player) {
                                    Player p = (Player) sender;
                                    World world = p.getWorld();
                                    String itemam = referralfile.getString("Referrals." + args[0] + ".ITEMS." + i);

                                    // A stored entry has the form MATERIAL:amount. For example,
                                    // DIAMOND:5 gives part[0] = DIAMOND and part[1] = 5. set item
                                    // appends :1 when the text has no colon followed by a digit or
                                    // ?.
                                    String[] part = itemam.split(":");
                                    String amount = part[1];
                                    int am;
                                    if (amount.equalsIgnoreCase("?")) {
                                        // A ? amount picks a random stack size. Math.random() lies
                                        // in [0, 1), times 64 gives [0, 64), the cast truncates to
                                        // 0..63, and adding 1 gives 1..64. For example, 0.5
                                        // becomes 32 + 1 = 33.
                                        am = (int) (Math.random() * 64) + 1;
                                    }else
                                        am = Integer.parseInt(amount);
                                    // The material name is matched as stored. "set item"
                                    // uppercases it before saving, which lines it up with the
                                    // Material constant names. An unknown name is skipped.
                                    String item = part[0];
                                    Material material = Material.getMaterial(item);
                                    // continue still advances i, so the next numbered item is
                                    // tried.
                                    if (material == null) continue;
                                    ItemStack is = new ItemStack(material, am);
                                    // The stack is dropped at the player's location in their world
                                    // rather than added to the inventory.
                                    world.dropItem(p.getLocation(), is);




                                } else {
                                    String onlyplayer = this.getConfig().getString("messages.onlyplayer");
                                    onlyplayer = onlyplayer.replace("&", "§");
                                    sender.sendMessage(onlyplayer);
                                }
                            }
                        }

                        //CMDS
                        for (int i = 1; referralfile.getString("Referrals." + args[0] + ".CMDS." + i)!=null; i++) {

                            // Commands follow the same numbering rule as items: they are read from
                            // CMDS.1 until the first missing number, and empty entries are
                            // skipped.
                            if (!referralfile.getString("Referrals." + args[0] + ".CMDS." + i).equals("")) {
                                String cmds = referralfile.getString("Referrals." + args[0] + ".CMDS." + i);
                                String cmdfinal;
                                // A command written with a leading slash is accepted, and only
                                // that first "/" is removed.
                                if (cmds.matches("/.+")){
                                    // substring(1) drops only the leading slash. Because /.+ needs
                                    // at least one more character, a lone / takes the else path
                                    // and is dispatched as it is.
                                    cmdfinal = cmds.substring(1);
                                    // %player% becomes the redeeming sender's name. For example,
                                    // give %player% diamond 1 becomes give Builder1 diamond 1 for
                                    // a sender named Builder1.
                                    cmdfinal = cmdfinal.replace("%player%", sender.getName());
                                    // Dispatching from the console sender runs the reward command
                                    // whatever permissions the redeeming player has.
                                    Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), cmdfinal);

                                }
                                else {
                                    cmdfinal = cmds;
                                    cmdfinal = cmdfinal.replace("%player%", sender.getName());
                                    Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), cmdfinal);

                                }
                            }
                        }
                        //MSG
                        if (referralfile.getString("Referrals." + args[0] + ".MSG")!=null) {
                                // After create, MSG holds an empty string, which still passes the
                                // null check. Only remove msg deletes the key so that this step is
                                // skipped.
                                sender.sendMessage(referralfile.getString("Referrals." + args[0] + ".MSG").replace("&", "§"));
                        }


                        //PLAYERS
                        referralfile.set("Referrals." + args[0] + ".PLAYERS." + sender.getName(), "1");
                        // The player's entry is saved on its own before the counter is touched.
                        try {
                            referralfile.save(referral);
                        } catch (IOException ex) {
                            Logger.getLogger(main.class.getName()).log(Level.SEVERE, null, ex);
                        }

                        //COUNTER
                        int count = Integer.parseInt(referralfile.getString("Referrals." + args[0] + ".COUNTER"));
                        // COUNTER is kept as a string, so it is parsed, raised by one and written
                        // back as text; for example, 2 becomes 3.
                        count++;
                        referralfile.set("Referrals." + args[0] + ".COUNTER", count + "");
                        try {
                            referralfile.save(referral);
                        } catch (IOException ex) {
                            Logger.getLogger(main.class.getName()).log(Level.SEVERE, null, ex);
                        }

                        //Checking
                        if (!referralfile.getString("Referrals." + args[0] + ".MAXCOUNT").equals("")) {
                            // An empty MAXCOUNT, as create writes it, means no limit. Any other
                            // value is parsed as the limit.
                            int maxcount = Integer.parseInt(referralfile.getString("Referrals." + args[0] + ".MAXCOUNT"));
                            // The limit is checked after this redemption is counted. With MAXCOUNT
                            // 3, the third redemption sets COUNTER to 3, 3 >= 3 sets enable to
                            // false, and a fourth attempt gets novalidcode. A limit of 0 closes
                            // the code after its first use.
                            if (count >= maxcount) {
                                referralfile.set("Referrals." + args[0] + ".enable", "false");
                                try {
                                    referralfile.save(referral);
                                } catch (IOException ex) {
                                    Logger.getLogger(main.class.getName()).log(Level.SEVERE, null, ex);
                                }
                            }
                        }
                    } else {
                        // Sent when this sender's name is already under PLAYERS; nothing is given
                        // or counted.
                        sender.sendMessage(this.getConfig().getString("messages.wasused").replace("&", "§"));
                    }


                } else {
                    // A disabled code gets the same reply as an unknown one.
                    sender.sendMessage(this.getConfig().getString("messages.novalidcode").replace("&", "§"));
                }
            } else {
                sender.sendMessage(this.getConfig().getString("messages.novalidcode").replace("&", "§"));

            }
        }

        //Створення реферальної системи
        else if (command.getName().equalsIgnoreCase("referral")&&args[0].equals("create")&&sender.hasPermission("m84tref.create")){
                // create takes exactly the code name; any other argument count shows the create
                // usage line.
                if (args.length == 2) {
                    // step starts at 1 and each block raises it, so all ten blocks run in order on
                    // every create. Each block saves the file.
                    int step = 1;

                    // Setting the code's node to a string replaces any existing node of that name,
                    // so re-creating a code starts its items, commands, players and counter over
                    // from the defaults below.
                    referralfile.set("Referrals."+args[1], "");

                    if (step==1) {
                        //ENABLE
                        referralfile.set("Referrals." + args[1] + ".enable", "true");

                        try {
                            referralfile.save(referral);
                        } catch (IOException ex) {
                            Logger.getLogger(main.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        step++;
                    }
                    if (step==2) {
                        //COUNTER
                        referralfile.set("Referrals." + args[1] + ".COUNTER", "0");

                        try {
                            referralfile.save(referral);
                        } catch (IOException ex) {
                            Logger.getLogger(main.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        step++;
                    }
                    if (step==3){
                        //MAXCOUNT
                        referralfile.set("Referrals." + args[1] + ".MAXCOUNT", "");

                        try {
                            referralfile.save(referral);
                        } catch (IOException ex) {
                            Logger.getLogger(main.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        step++;
                    }

                    if (step==4){
                        //NULL
                        try {
                            referralfile.save(referral);
                        } catch (IOException ex) {
                            Logger.getLogger(main.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        step++;
                    }

                    // ITEMS and CMDS are first set to empty strings, and then ITEMS.1 and CMDS.1
                    // are written beneath them. Each list is left with one empty placeholder
                    // entry, which redemption skips and info lists as blank.
                    if (step==5){
                        //ITEMS
                        referralfile.set("Referrals." + args[1] + ".ITEMS", "");
                        try {
                            referralfile.save(referral);
                        } catch (IOException ex) {
                            Logger.getLogger(main.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        step++;
                    }
                    if (step==6){
                        //CMDS
                        referralfile.set("Referrals." + args[1] + ".CMDS", "");
                        try {
                            referralfile.save(referral);
                        } catch (IOException ex) {
                            Logger.getLogger(main.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        step++;
                    }
                    if (step==7){
                        //MSG
                        referralfile.set("Referrals." + args[1] + ".MSG", "");
                        try {
                            referralfile.save(referral);
                        } catch (IOException ex) {
                            Logger.getLogger(main.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        step++;
                    }

                    if (step==8){
                        //ITEMS.1
                        referralfile.set("Referrals." + args[1] + ".ITEMS.1", "");

                        try {
                            referralfile.save(referral);
                        } catch (IOException ex) {
                            Logger.getLogger(main.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        step++;
                    }
                    if (step==9){
                        //CMDS.1
                        referralfile.set("Referrals." + args[1] + ".CMDS.1", "");
                        try {
                            referralfile.save(referral);
                        } catch (IOException ex) {
                            Logger.getLogger(main.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        step++;
                    }

                    // PLAYERS starts as an empty string; the first redemption writes a name
                    // beneath it.
                    if (step==10){
                        //PLAYERS
                        referralfile.set("Referrals." + args[1] + ".PLAYERS", "");

                        try {
                            referralfile.save(referral);
                        } catch (IOException ex) {
                            Logger.getLogger(main.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }





                    // Success is reported once after all ten blocks. A failed save is only logged,
                    // so this reply does not reflect it.
                    sender.sendMessage(this.getConfig().getString("messages.successfully").replace("&", "§"));
                } else
                    sender.sendMessage(this.getConfig().getString("commands.create").replace("&", "§"));
        }
        //Підключення ITEM CMD TO REFERRAL CODE: ITEM,CMD,MSG TYPE:ID'
        else if (command.getName().equalsIgnoreCase("referral")&&args[0].equals("set")&&sender.hasPermission("m84tref.set")){
            // The form is set <code> <item|cmd|msg> <number> <value...>. For cmd and msg, words
            // after the fourth argument are joined; item uses only the fifth argument.
            if (args.length>=5) {
                if (referralfile.getString("Referrals." + args[1])!=null) {
                    // The number must be digits only, even for msg, which keeps a single MSG and
                    // does not use it.
                    if (args[3].matches("[0-9]+")) {
                        if (args[2].equalsIgnoreCase("item")) {

                                //If using ?
                                if (args[4].matches(".*:[?0-9]+.*")) {
                                    // Text that already has a colon followed by digits or ? is
                                    // stored uppercased as given; for example, diamond:? becomes
                                    // DIAMOND:?.
                                    referralfile.set("Referrals." + args[1] + ".ITEMS." + args[3], args[4].toUpperCase());
                                    try {
                                        referralfile.save(referral);
                                    } catch (IOException ex) {
                                        Logger.getLogger(main.class.getName()).log(Level.SEVERE, null, ex);
                                    }
                                    sender.sendMessage(this.getConfig().getString("messages.successfully").replace("&", "§"));
                                }

                                //If not using ?
                                else {
                                    // Without an amount, :1 is appended, so diamond is stored as
                                    // DIAMOND:1 and redeems as one item.
                                    referralfile.set("Referrals." + args[1] + ".ITEMS." + args[3], args[4].toUpperCase() + ":1");
                                    try {
                                        referralfile.save(referral);
                                    } catch (IOException ex) {
                                        Logger.getLogger(main.class.getName()).log(Level.SEVERE, null, ex);
                                    }
                                    sender.sendMessage(this.getConfig().getString("messages.successfully").replace("&", "§"));
                                }


                        } else if (args[2].equalsIgnoreCase("cmd")) {
                            StringBuilder sb = new StringBuilder();
                                // Joins every word from the fifth argument on with single spaces;
                                // for example, the arguments say, hi and %player% become the one
                                // command say hi %player%.
                                for (int i=4; i<args.length; i++) {
                                    sb.append(args[i]).append(' ');
                                }
                                // Removes the trailing space left by the loop. The length check
                                // guards an empty builder, although at least one word is always
                                // appended here.
                                if (sb.length() > 0)
                                    sb.deleteCharAt(sb.length() - 1);
                                String cmd = sb.toString();
                            // Writing to a number that already holds a command replaces it. A
                            // number past the first gap is saved but is not reached by redemption
                            // or info.
                            referralfile.set("Referrals." + args[1] + ".CMDS." + args[3], cmd);
                            try {
                                referralfile.save(referral);
                            } catch (IOException ex) {
                                Logger.getLogger(main.class.getName()).log(Level.SEVERE, null, ex);
                            }
                            sender.sendMessage(this.getConfig().getString("messages.successfully").replace("&", "§"));

                        } else if (args[2].equalsIgnoreCase("msg")) {
                            StringBuilder sb = new StringBuilder();
                            for (int i=4; i<args.length; i++) {
                                sb.append(args[i]).append(' ');
                            }
                            if (sb.length() > 0)
                                sb.deleteCharAt(sb.length() - 1);
                            String msg = sb.toString();
                            // A code has one message, so this replaces any earlier MSG, including
                            // the empty one from create.
                            referralfile.set("Referrals." + args[1] + ".MSG", msg);
                            try {
                                referralfile.save(referral);
                            } catch (IOException ex) {
                                Logger.getLogger(main.class.getName()).log(Level.SEVERE, null, ex);
                            }
                            sender.sendMessage(this.getConfig().getString("messages.successfully").replace("&", "§"));

                        } else {
                            // The type word is matched in any case; anything other than item, cmd
                            // or msg gets novalid.
                            String novalid = this.getConfig().getString("messages.novalid");
                            novalid = novalid.replace("&", "§");
                            sender.sendMessage(novalid);
                        }

                    }else {
                        String neednum = this.getConfig().getString("messages.neednum");
                        neednum = neednum.replace("&", "§");
                        sender.sendMessage(neednum);

                    }

                }else {
                    String noref = this.getConfig().getString("messages.noref");
                    noref = noref.replace("&", "§");
                    sender.sendMessage(noref);
                }

            }
            else
                sender.sendMessage(this.getConfig().getString("commands.set").replace("&", "§"));
        }


        //Підключення моменту максимального використання
        else if (command.getName().equalsIgnoreCase("referral")&&args[0].equals("setmax")&&sender.hasPermission("m84tref.setmax")){
            // setmax takes exactly setmax <code> <limit>.
            if (args.length==3){
                    if (referralfile.getString("Referrals."+args[1])!=null) {
                        // Digits only, so negative or decimal limits get neednum. The limit is
                        // stored as text for the redemption branch to parse.
                        if (args[2].matches("[0-9]+")) {
                            // A new limit applies from the next redemption. It does not set enable
                            // back to true on a code that has already been disabled.
                            referralfile.set("Referrals."+args[1]+".MAXCOUNT", args[2]);
                            try {
                                referralfile.save(referral);
                            } catch (IOException ex) {
                                Logger.getLogger(main.class.getName()).log(Level.SEVERE, null, ex);
                            }
                            sender.sendMessage(this.getConfig().getString("messages.successfully").replace("&", "§"));
                        }
                        else {
                            String neednum = this.getConfig().getString("messages.neednum");
                            neednum = neednum.replace("&", "§");
                            sender.sendMessage(neednum);

                        }

                    }else {
                        String noref = this.getConfig().getString("messages.noref");
                        noref = noref.replace("&", "§");
                        sender.sendMessage(noref);
                    }
            }
            else
                sender.sendMessage(this.getConfig().getString("commands.setmax").replace("&", "§"));
        }

        //Видалення ITEM CMD TO REFERRAL CODE
        else if (command.getName().equalsIgnoreCase("referral")&&args[0].equals("remove")&&sender.hasPermission("m84tref.remove")){
            // remove takes exactly remove <code> <item|cmd|msg> <number>, and the number is
            // required even for msg.
            if (args.length==4){
                if (referralfile.getString("Referrals."+args[1])!=null){
                    if (args[3].matches("[0-9]+")) {
                        if (args[2].equalsIgnoreCase("item")) {

                                // Removal shifts later entries down one place so the list has no
                                // gap, because redemption and info stop at the first missing
                                // number. specint starts one above the removed number.
                                int specint = Integer.parseInt(args[3]);
                                ++specint;
                                // When nothing follows the removed number, that entry is the last
                                // one and is simply deleted; a number beyond the list deletes
                                // nothing.
                                if (referralfile.getString("Referrals." + args[1] + ".ITEMS." + specint)==null){
                                    int specintm = specint - 1;
                                    referralfile.set("Referrals." + args[1] +".ITEMS."+specintm, null);
                                }
                                else {
                                    // Trace with ITEMS 1=A, 2=B, 3=C and remove 1: B is copied to
                                    // 1 and 2 is blanked, then C is copied to 2 and 3 is blanked.
                                    // ITEMS.4 is missing, so 3 is deleted, leaving 1=B, 2=C.
                                    while (referralfile.getString("Referrals." + args[1] + ".ITEMS." + specint)!=null){

                                        String nextentry = referralfile.getString("Referrals."+args[1]+".ITEMS."+specint);
                                        int specintm = specint - 1;
                                        referralfile.set("Referrals." + args[1] + ".ITEMS." + specintm, nextentry);
                                        // This blank is either overwritten on the next pass or
                                        // deleted by the check below once the end is reached.
                                        referralfile.set("Referrals." + args[1] + ".ITEMS." + specint, "");
                                        ++specint;

                                        // When the next number is missing, the slot just blanked
                                        // was the old last entry, so it is removed and the list
                                        // shrinks by one.
                                        if (referralfile.getString("Referrals."+args[1]+".ITEMS."+specint)==null){
                                            specintm = specint - 1;
                                            referralfile.set("Referrals." + args[1] + ".ITEMS." + specintm, null);
                                        }
                                    }
                                }
                                // The shifted list is saved once, after the loop.
                                try {
                                    referralfile.save(referral);
                                } catch (IOException ex) {
                                    Logger.getLogger(main.class.getName()).log(Level.SEVERE, null, ex);
                                }
                                sender.sendMessage(this.getConfig().getString("messages.successfully").replace("&", "§"));


                        } else if (args[2].equalsIgnoreCase("cmd")) {

                            // Same shift-down removal as for items, applied to CMDS, with the same
                            // trace.
                            int specint = Integer.parseInt(args[3]);
                            ++specint;
                            if (referralfile.getString("Referrals." + args[1] + ".CMDS." + specint)==null){
                                int specintm = specint - 1;
                                referralfile.set("Referrals." + args[1] +".CMDS."+specintm, null);
                            }
                            else {
                                while (referralfile.getString("Referrals." + args[1] + ".CMDS." + specint)!=null){

                                    String nextentry = referralfile.getString("Referrals."+args[1]+".CMDS."+specint);
                                    int specintm = specint - 1;
                                    referralfile.set("Referrals." + args[1] + ".CMDS." + specintm, nextentry);
                                    referralfile.set("Referrals." + args[1] + ".CMDS." + specint, "");
                                    ++specint;

                                    if (referralfile.getString("Referrals."+args[1]+".CMDS."+specint)==null){
                                        specintm = specint - 1;
                                        referralfile.set("Referrals." + args[1] + ".CMDS." + specintm, null);
                                    }
                                }
                            }
                            try {
                                referralfile.save(referral);
                            } catch (IOException ex) {
                                Logger.getLogger(main.class.getName()).log(Level.SEVERE, null, ex);
                            }
                            sender.sendMessage(this.getConfig().getString("messages.successfully").replace("&", "§"));
                        }
                        else if (args[2].equalsIgnoreCase("msg")) {

                                // Deletes MSG entirely, so redemption skips the message and info
                                // shows it blank.
                                referralfile.set("Referrals." + args[1] + ".MSG", null);
                            try {
                                referralfile.save(referral);
                            } catch (IOException ex) {
                                Logger.getLogger(main.class.getName()).log(Level.SEVERE, null, ex);
                            }
                            sender.sendMessage(this.getConfig().getString("messages.successfully").replace("&", "§"));
                        }

                        else {
                            String novalid = this.getConfig().getString("messages.novalid");
                            novalid = novalid.replace("&", "§");
                            sender.sendMessage(novalid);
                        }
                    }
                    else{
                        String neednum = this.getConfig().getString("messages.neednum");
                        neednum = neednum.replace("&", "§");
                        sender.sendMessage(neednum);
                    }
                }else
                    sender.sendMessage(this.getConfig().getString("messages.noref").replace("&", "§"));
            }else
                sender.sendMessage(this.getConfig().getString("commands.remove").replace("&", "§"));
        }

        //Інформація про код
        else if (command.getName().equalsIgnoreCase("referral")&&args[0].equals("info")&&sender.hasPermission("m84tref.info")){
            // info takes exactly info <code>.
            if (args.length==2) {
                if (referralfile.getString("Referrals." + args[1])!=null) {
                    // The code name is shown in gold between white brackets as a header.
                    sender.sendMessage(ChatColor.WHITE+"["+ChatColor.GOLD+args[1]+ChatColor.WHITE+"]");
                    // Reads enable the same way redemption does and shows True only for the text
                    // true.
                    if (referralfile.getString("Referrals." + args[1] + ".enable").equalsIgnoreCase("true")) {

                        sender.sendMessage(this.getConfig().getString("status.enable").replace("&", "§")+" "+ChatColor.GREEN+"True");
                    } else {

                        sender.sendMessage(this.getConfig().getString("status.enable").replace("&", "§")+" "+ChatColor.RED+"False");
                    }

                    // COUNTER and MAXCOUNT are printed as stored text, so a code with no limit
                    // shows an empty limit.
                    sender.sendMessage(this.getConfig().getString("status.counter").replace("&", "§")+" "+ChatColor.WHITE+referralfile.getString("Referrals."+args[1]+".COUNTER"));
                    sender.sendMessage(this.getConfig().getString("status.limit").replace("&", "§")+" "+ChatColor.WHITE+referralfile.getString("Referrals."+args[1]+".MAXCOUNT"));
                    sender.sendMessage(this.getConfig().getString("status.items").replace("&", "§"));

                    // Lists items from 1 up to the first missing number, empty placeholders
                    // included. %num% in the status.string line is replaced with each entry's
                    // number.
                    for (int i = 1; referralfile.getString("Referrals." + args[1] + ".ITEMS." + i)!=null; i++)
                        sender.sendMessage(this.getConfig().getString("status.string").replace("&", "§").replace("%num%", "" + i)+" "+referralfile.getString("Referrals."+args[1]+".ITEMS."+i));

                    sender.sendMessage(this.getConfig().getString("status.cmds").replace("&", "§"));
                    // Commands are listed the same way, so a command shows exactly as it will be
                    // dispatched before %player% is filled in.
                    for (int i = 1; referralfile.getString("Referrals." + args[1] + ".CMDS." + i)!=null; i++)
                        sender.sendMessage(this.getConfig().getString("status.string").replace("&", "§").replace("%num%", "" + i)+" "+referralfile.getString("Referrals."+args[1]+".CMDS."+i));

                    //MSG може бути видалене командою remove
                    String msg = referralfile.getString("Referrals."+args[1]+".MSG");
                    sender.sendMessage(this.getConfig().getString("status.msg").replace("&", "§")+" "+(msg != null ? msg.replace("&", "§") : ""));

                } else {
                    String noref = this.getConfig().getString("messages.noref");
                    noref = noref.replace("&", "§");
                    sender.sendMessage(noref);
                }
            }
            else
                sender.sendMessage(this.getConfig().getString("commands.info").replace("&", "§"));
        }
        //Закриття системи ITEM CMD TO REFERRAL CODE
        else if (command.getName().equalsIgnoreCase("referral")&&args[0].equals("close")&&sender.hasPermission("m84tref.close")){
            // close takes exactly close <code>.
            if (args.length==2){
                if (referralfile.getString("Referrals."+args[1])!=null){
                    // As in create, step runs every block from 1 to 10 in order. Each block
                    // removes a key by setting it to null and then saves.
                    int step = 1;
                    if (step==1) {
                        //PLAYERS

                        referralfile.set("Referrals." + args[1] + ".PLAYERS", null);
                        try {
                            referralfile.save(referral);
                        } catch (IOException ex) {
                            Logger.getLogger(main.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        step++;
                    }
                    if (step==2) {
                        //CMDS 1

                        referralfile.set("Referrals." + args[1] + ".CMDS.1", null);
                        try {
                            referralfile.save(referral);
                        } catch (IOException ex) {
                            Logger.getLogger(main.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        step++;
                    }

                    if (step==3) {
                        //ITEM 1
                        referralfile.set("Referrals." + args[1] + ".ITEMS.1", null);
                        try {
                            referralfile.save(referral);
                        } catch (IOException ex) {
                            Logger.getLogger(main.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        step++;
                    }


                    if (step==4) {
                        //MSG

                        referralfile.set("Referrals." + args[1] + ".MSG", null);
                        try {
                            referralfile.save(referral);
                        } catch (IOException ex) {
                            Logger.getLogger(main.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        step++;
                    }




                    if (step==5) {
                        //CMDS
                        referralfile.set("Referrals." + args[1] + ".CMDS", null);
                        try {
                            referralfile.save(referral);
                        } catch (IOException ex) {
                            Logger.getLogger(main.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        step++;
                    }

                    if (step==6) {
                        //ITEMS
                        referralfile.set("Referrals." + args[1] + ".ITEMS", null);
                        try {
                            referralfile.save(referral);
                        } catch (IOException ex) {
                            Logger.getLogger(main.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        step++;
                    }

                    if (step==7) {
                        //MAXCOUNT
                        referralfile.set("Referrals." + args[1] + ".MAXCOUNT", null);
                        try {
                            referralfile.save(referral);
                        } catch (IOException ex) {
                            Logger.getLogger(main.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        step++;
                    }


                    if (step==8) {
                        //COUNTER
                        referralfile.set("Referrals." + args[1] + ".COUNTER", null);
                        try {
                            referralfile.save(referral);
                        } catch (IOException ex) {
                            Logger.getLogger(main.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        step++;
                    }


                    if (step==9) {
                        //ENABLE
                        referralfile.set("Referrals." + args[1] + ".enable", null);
                        try {
                            referralfile.save(referral);
                        } catch (IOException ex) {
                            Logger.getLogger(main.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        step++;
                    }
                    // The code's own node is removed last, after which Referrals.<code> is null
                    // and every other branch treats the name as unknown.
                    if (step==10){
                        //NULL
                        referralfile.set("Referrals."+args[1], null);
                        try {
                            referralfile.save(referral);
                        } catch (IOException ex) {
                            Logger.getLogger(main.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }

                    // Success is reported once after all ten blocks, whatever the individual saves
                    // returned.
                    sender.sendMessage(this.getConfig().getString("messages.successfully").replace("&", "§"));

                }else {
                    String noref = this.getConfig().getString("messages.noref");
                    noref = noref.replace("&", "§");
                    sender.sendMessage(noref);
                }
            }
            else
                sender.sendMessage(this.getConfig().getString("commands.close").replace("&", "§"));
        }else{
            // Reached when no branch of the chain matches, for example a missing permission or an
            // unknown subcommand. A bare /referral without m84tref.info ends in the empty branch
            // above and gets no such reply.
            String noperms = this.getConfig().getString("messages.noperms");
            noperms = noperms.replace("&", "§");
            sender.sendMessage(noperms);
        }
        // Always true, so the server never prints the command's usage text from the plugin
        // description.
        return true;
    }
}
