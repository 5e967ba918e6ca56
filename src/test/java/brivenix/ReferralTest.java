/*
 * Runs the Referral plug-in end to end through StandInServer, with a fresh temporary folder for
 * each test, so the plug-in's data lands in folder/plugins/Referral. type() feeds lines of the
 * form "SENDER command args" to the server and returns what it printed for just those lines.
 * said() builds each expected reply from the bundled config.yml, so the tests follow the message
 * wording rather than copy it. Stored state is checked by reading referrals.yml back from disk
 * after the commands have run.
 */
package brivenix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Starts the plug-in in the stand-in server and types /referral lines as the console and as players. */
class ReferralTest {

    /**
     * Read from the source tree, not the data folder, so edits made inside a test never change the
     * expected text.
     */
    private static final FileConfiguration MESSAGES = YamlConfiguration.loadConfiguration(new File("src/main/resources/config.yml"));
    /**
     * The reply the console gets for any admin command that succeeds.
     */
    private static final String DONE = said("CONSOLE", "messages.successfully");

    @TempDir
    File folder;
    /**
     * Shared by every type() call and reset at its start, so each result holds only that call's
     * lines.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private StandInServer server;

    @BeforeEach
    void start() throws ReflectiveOperationException {
        // JUnit calls this before each test; the startup test calls it again to start a second
        // server over the same folder.
        server = new StandInServer(folder, new PrintStream(output, true, StandardCharsets.UTF_8));
    }

    /** Types the lines and answers what the server printed for them, a line each. */
    private List<String> type(String... lines) {
        output.reset();
        for (String line : lines) {
            server.type(line);
        }
        // lines() splits on any line terminator, so each println becomes one entry, and no output
        // gives an empty list.
        return output.toString(StandardCharsets.UTF_8).lines().toList();
    }

    /** The config.yml text of key as the plug-in sends it to sender. */
    private static String said(String sender, String key) {
        // For example, CONSOLE and messages.successfully give "[CONSOLE] " plus the configured
        // text with every & turned into §, the form Sender.sendMessage prints. A key missing from
        // config.yml throws NullPointerException here.
        return "[" + sender + "] " + MESSAGES.getString(key).replace("&", "§");
    }

    private File dataFile(String name) {
        return new File(folder, "plugins/Referral/" + name);
    }

    private FileConfiguration referrals() {
        // Reloaded on each call so assertions see what the plug-in saved; a missing file gives an
        // empty configuration and null for every path.
        return YamlConfiguration.loadConfiguration(dataFile("referrals.yml"));
    }

    @Test
    void startWritesTheDataFilesAndKeepsAnEditedConfig() throws Exception {
        // Enabling the plug-in in start() must already have written this file.
        assertTrue(dataFile("referrals.yml").exists());
        // Restarting must keep this one-key file, since saveDefaultConfig copies the bundled
        // config only when none exists.
        Files.writeString(dataFile("config.yml").toPath(), "commands:\n  main: '&bEdited'\n");
        start();
        // The player sees the edited text, so the plug-in reads the data folder copy and takes the
        // key from it.
        assertEquals(List.of("[Steve] §bEdited"), type("Steve referral"));
    }

    @Test
    void helpShowsTheConsoleEveryUsageLineAndAPlayerOnlyTheMainOne() {
        List<String> usage = Stream.of("main", "create", "set", "setmax", "remove", "info", "close")
                .map(key -> said("CONSOLE", "commands." + key)).toList();
        // With no arguments the console gets all seven usage lines in this order, while a player
        // gets only the main one.
        assertEquals(usage, type("console referral"));
        assertEquals(List.of(said("Steve", "commands.main")), type("Steve referral"));
    }

    @Test
    void createWritesAnEnabledUnusedCodeWithPlaceholders() {
        assertEquals(List.of(DONE), type("console referral create SPRING"));
        FileConfiguration file = referrals();
        assertEquals("true", file.getString("Referrals.SPRING.enable"));
        assertEquals("0", file.getString("Referrals.SPRING.COUNTER"));
        // Placeholders are stored as empty strings, so getString returns "" and not null; the
        // field name is the failure message.
        for (String field : List.of("MAXCOUNT", "ITEMS.1", "CMDS.1", "MSG", "PLAYERS")) {
            assertEquals("", file.getString("Referrals.SPRING." + field), field);
        }
    }

    @Test
    void setStoresItemsACommandAndTheMessage() {
        type("console referral create SPRING");
        assertEquals(Collections.nCopies(5, DONE), type("console referral set SPRING item 1 diamond:5",
                "console referral set SPRING item 2 stone:?", "console referral set SPRING item 3 stone",
                "console referral set SPRING cmd 1 give %player% bread 3", "console referral set SPRING msg 9 &aThanks for joining!"));
        FileConfiguration file = referrals();
        // Material names are stored upper case.
        assertEquals("DIAMOND:5", file.getString("Referrals.SPRING.ITEMS.1"));
        // A "?" amount is kept as typed and only resolved on redemption.
        assertEquals("STONE:?", file.getString("Referrals.SPRING.ITEMS.2"));
        // An item typed without an amount is stored with amount 1.
        assertEquals("STONE:1", file.getString("Referrals.SPRING.ITEMS.3"));
        assertEquals("give %player% bread 3", file.getString("Referrals.SPRING.CMDS.1"));
        // The index given with msg was 9, yet the text lands in the single MSG field.
        assertEquals("&aThanks for joining!", file.getString("Referrals.SPRING.MSG"));
    }

    @Test
    void setmaxStoresTheLimit() {
        type("console referral create SPRING");
        assertEquals(List.of(DONE), type("console referral setmax SPRING 10"));
        assertEquals("10", referrals().getString("Referrals.SPRING.MAXCOUNT"));
    }

    @Test
    void removeMovesLaterEntriesDownAndDeletesTheMessage() {
        type("console referral create SPRING", "console referral set SPRING item 1 diamond:1", "console referral set SPRING item 2 stone:2",
                "console referral set SPRING item 3 bread:3", "console referral set SPRING cmd 1 say a", "console referral set SPRING cmd 2 say b");
        assertEquals(Collections.nCopies(3, DONE), type("console referral remove SPRING item 1",
                "console referral remove SPRING cmd 2", "console referral remove SPRING msg 1"));
        FileConfiguration file = referrals();
        // Removing item 1 of three shifts 2 to 1 and 3 to 2, leaving no key 3.
        assertEquals("STONE:2", file.getString("Referrals.SPRING.ITEMS.1"));
        assertEquals("BREAD:3", file.getString("Referrals.SPRING.ITEMS.2"));
        assertNull(file.getString("Referrals.SPRING.ITEMS.3"));
        // Removing the last command leaves the earlier one untouched.
        assertEquals("say a", file.getString("Referrals.SPRING.CMDS.1"));
        assertNull(file.getString("Referrals.SPRING.CMDS.2"));
        assertNull(file.getString("Referrals.SPRING.MSG"));
    }

    @Test
    void infoShowsTheFieldsAndNumberedLists() {
        type("console referral create SPRING", "console referral setmax SPRING 3", "console referral set SPRING item 1 diamond:5",
                "console referral set SPRING item 2 stone", "console referral set SPRING cmd 1 say hi", "console referral set SPRING msg 1 &aHi");
        // Each list entry is status.string with %num% set to its position; "stone" shows as
        // STONE:1 because it was stored that way.
        assertEquals(List.of("[CONSOLE] §f[§6SPRING§f]",
                said("CONSOLE", "status.enable") + " §aTrue",
                said("CONSOLE", "status.counter") + " §f0",
                said("CONSOLE", "status.limit") + " §f3",
                said("CONSOLE", "status.items"),
                said("CONSOLE", "status.string").replace("%num%", "1") + " DIAMOND:5",
                said("CONSOLE", "status.string").replace("%num%", "2") + " STONE:1",
                said("CONSOLE", "status.cmds"),
                said("CONSOLE", "status.string").replace("%num%", "1") + " say hi",
                said("CONSOLE", "status.msg") + " §aHi"), type("console referral info SPRING"));
    }

    @Test
    void closeDeletesTheCode() {
        type("console referral create SPRING", "console referral set SPRING item 2 stone");
        assertEquals(List.of(DONE), type("console referral close SPRING"));
        // getString returns a section's text too, so null here means the whole SPRING section is
        // gone.
        assertNull(referrals().getString("Referrals.SPRING"));
    }

    @Test
    void redeemingDropsItemsRunsCommandsSendsTheMessageAndRecordsThePlayer() {
        type("console referral create SPRING", "console referral set SPRING item 1 diamond:5", "console referral set SPRING item 2 stone:?",
                "console referral set SPRING cmd 1 /give %player% bread 3", "console referral set SPRING cmd 2 /broadcast see example.com/shop",
                "console referral set SPRING cmd 3 say welcome %player%", "console referral set SPRING msg 1 &aThanks!");
        List<String> lines = type("Steve referral SPRING");
        assertEquals(6, lines.size(), lines.toString());
        // Every player stands at 0, 64, 0 in StandInServer.
        assertEquals("[world] dropped 5 DIAMOND at 0.0, 64.0, 0.0", lines.get(0));
        // The "?" amount becomes a random count, which the regex pulls out of the drop line.
        int random = Integer.parseInt(lines.get(1).replaceAll("\\[world\\] dropped (\\d+) STONE at .*", "$1"));
        assertTrue(random >= 1 && random <= 64, lines.get(1));
        // The leading slash is dropped and %player% replaced; the server prints commands that are
        // not the plug-in's as "CONSOLE runs: ...", so they ran as the console. The message comes
        // last.
        assertEquals(List.of("CONSOLE runs: give Steve bread 3", "CONSOLE runs: broadcast see example.com/shop",
                "CONSOLE runs: say welcome Steve", "[Steve] §aThanks!"), lines.subList(2, 6));
        FileConfiguration file = referrals();
        assertEquals("1", file.getString("Referrals.SPRING.PLAYERS.Steve"));
        // The player is recorded under PLAYERS and COUNTER goes from 0 to 1.
        assertEquals("1", file.getString("Referrals.SPRING.COUNTER"));
    }

    @Test
    void aPlayerCanRedeemACodeOnlyOnce() {
        type("console referral create SPRING", "Steve referral SPRING");
        // The second try is refused and COUNTER stays at 1.
        assertEquals(List.of(said("Steve", "messages.wasused")), type("Steve referral SPRING"));
        assertEquals("1", referrals().getString("Referrals.SPRING.COUNTER"));
    }

    @Test
    void aCodeIsDisabledOnceItsLimitIsReached() {
        type("console referral create SPRING", "console referral setmax SPRING 1", "Steve referral SPRING");
        // With a limit of 1 the first redemption reaches it and switches the code off, so the next
        // player is refused.
        assertEquals("false", referrals().getString("Referrals.SPRING.enable"));
        assertEquals(List.of(said("Alex", "messages.novalidcode")), type("Alex referral SPRING"));
    }

    @Test
    void aClosedOrUnknownCodeIsRefused() {
        type("console referral create SPRING", "console referral close SPRING");
        assertEquals(List.of(said("Steve", "messages.novalidcode")), type("Steve referral SPRING"));
        // Each admin command on the closed code answers noref once, five in all.
        assertEquals(Collections.nCopies(5, said("CONSOLE", "messages.noref")), type("console referral info SPRING",
                "console referral set SPRING item 1 stone", "console referral setmax SPRING 1",
                "console referral remove SPRING item 1", "console referral close SPRING"));
    }

    @Test
    void theConsoleRedeemingGetsNoItemsButTheCommandsAndMessage() {
        type("console referral create SPRING", "console referral set SPRING item 2 stone:3",
                "console referral set SPRING cmd 1 say hi %player%", "console referral set SPRING msg 1 &aHi");
        // The console has no world, so it gets onlyplayer instead of drops, then the commands with
        // %player% as CONSOLE, then the message.
        assertEquals(List.of(said("CONSOLE", "messages.onlyplayer"), "CONSOLE runs: say hi CONSOLE", "[CONSOLE] §aHi"),
                type("console referral SPRING"));
    }

    @Test
    void aNonNumberIndexOrLimitIsRefused() {
        type("console referral create SPRING");
        // Each non-number index or limit gets neednum and no success reply.
        assertEquals(Collections.nCopies(3, said("CONSOLE", "messages.neednum")), type("console referral set SPRING item x stone",
                "console referral setmax SPRING x", "console referral remove SPRING item x"));
    }

    @Test
    void anUnknownTypeIsRefused() {
        type("console referral create SPRING");
        assertEquals(Collections.nCopies(2, said("CONSOLE", "messages.novalid")), type("console referral set SPRING potion 1 x",
                "console referral remove SPRING potion 1"));
    }

    @Test
    void aWrongNumberOfWordsAnswersTheUsageLine() {
        // Each line has one word too few or too many for its subcommand and gets that subcommand's
        // usage line, in the same order.
        assertEquals(Stream.of("create", "set", "setmax", "remove", "info", "close").map(key -> said("CONSOLE", "commands." + key)).toList(),
                type("console referral create", "console referral set SPRING item 1", "console referral setmax SPRING",
                        "console referral remove SPRING item", "console referral info SPRING extra", "console referral close"));
    }

    @Test
    void aPlayerWithoutThePermissionIsRefused() {
        // A player who has not been made op holds only the permissions plugin.yml marks default
        // true, so create is refused and nothing is stored.
        assertEquals(List.of(said("Steve", "messages.noperms")), type("Steve referral create SPRING"));
        assertNull(referrals().getString("Referrals.SPRING"));
    }
}
