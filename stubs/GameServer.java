/*
 * STAND-IN for the game server, which can't be had: a small Java SE process that lets the client
 * run. It keeps the tables of tables.txt (read again whenever the file changes, and the changes
 * sent to the clients that asked for them) and answers the client's requests in the line
 * protocol described in src/main/java/unnamed/Dialogs.java.
 * Run: java stubs/GameServer.java PORT stubs/tables.txt [JOIN_DELAY_MS]
 * With the program's classes on the class path (-cp target/classes) it also keeps the joined
 * tables' sessions (see Session): seats, buy-ins, one plain bot and the hands, played on the
 * program's own engine (unnamed.Game, Table, BetManager), the client told by table events.
 */
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;
import unnamed.Game;
import unnamed.GameSettings;
import unnamed.ItemList;
import unnamed.Logger;
import unnamed.Move;
import unnamed.Player;
import unnamed.Table;

public class GameServer {

    /** Table id to its fields: id, owner, name, running, players, params and, not sent, password. */
    static Map<String, String[]> tables = new LinkedHashMap<>();
    /** Clients that asked for changes, with their filters. */
    static final Map<PrintWriter, Map<String, String>> listeners = new HashMap<>();
    static long joinDelay;

    public static void main(String[] args) throws Exception {
        File file = new File(args[1]);
        dataDir = file.getAbsoluteFile().getParentFile();
        joinDelay = args.length > 2 ? Long.parseLong(args[2]) : 1500;
        tables = load(file);
        new Thread(() -> watch(file)).start();
        try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]))) {
            while (true) {
                Socket s = server.accept();
                new Thread(() -> serve(s)).start();
            }
        }
    }

    static Map<String, String[]> load(File file) {
        Map<String, String[]> t = new LinkedHashMap<>();
        try {
            for (String line : java.nio.file.Files.readAllLines(file.toPath())) {
                if (!line.isBlank() && !line.startsWith("#")) {
                    String[] f = line.split("\t", -1);
                    t.put(f[0], f);
                }
            }
        } catch (IOException e) {
            System.err.println("tables: " + e);
        }
        return t;
    }

    /** Sends each changed table to the listeners it matches, and removes it from the others. */
    static void watch(File file) {
        long seen = file.lastModified();
        while (true) {
            try { Thread.sleep(500); } catch (InterruptedException e) { return; }
            if (file.lastModified() == seen) continue;
            seen = file.lastModified();
            synchronized (GameServer.class) {
                Map<String, String[]> now = load(file);
                Set<String> ids = new LinkedHashSet<>(tables.keySet());
                ids.addAll(now.keySet());
                for (String id : ids) {
                    String[] f = now.get(id);
                    // a joined table keeps the seats of its session
                    if (f != null && sessions.containsKey(id)) f[4] = sessions.get(id).t[4];
                    if (f != null && Arrays.equals(f, tables.get(id))) continue;
                    for (Map.Entry<PrintWriter, Map<String, String>> l : listeners.entrySet())
                        l.getKey().println(f != null && matches(f, l.getValue())
                                ? "TABLE\t" + wire(f) : "REMOVED\t" + id);
                    Session session = sessions.get(id);
                    if (f != null && session != null) {
                        // the table's name or parameters changed: its watchers are told
                        session.t[2] = f[2];
                        session.t[5] = f[5];
                        session.profile();
                    }
                }
                tables = now;
            }
        }
    }

    static String wire(String[] table) {
        return String.join("\t", Arrays.copyOf(table, 6));
    }

    /** "name:type:value;..." to name -> value. */
    static Map<String, String> params(String s) {
        Map<String, String> m = new HashMap<>();
        for (String p : s.split(";"))
            if (!p.isEmpty()) m.put(p.split(":", 3)[0], p.split(":", 3)[2]);
        return m;
    }

    static boolean matches(String[] table, Map<String, String> filter) {
        Map<String, String> p = params(table[5]);
        int seats = table[4].split(",", -1).length;
        for (Map.Entry<String, String> e : filter.entrySet()) {
            // minplayers and maxplayers bound the table's seats; the others are its parameters.
            if (e.getKey().equals("minplayers")) { if (seats < Integer.parseInt(e.getValue())) return false; }
            else if (e.getKey().equals("maxplayers")) { if (seats > Integer.parseInt(e.getValue())) return false; }
            else if (!e.getValue().equals(p.get(e.getKey()))) return false;
        }
        return true;
    }

    static void serve(Socket s) {
        PrintWriter out = null;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
            out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8), true);
            String line;
            while ((line = in.readLine()) != null) {
                String[] f = line.split("\t", -1);
                System.out.println("<- " + line);
                synchronized (GameServer.class) {
                    if (f[0].equals("TABLES")) {
                        Map<String, String> filter = params(f[2]);
                        StringBuilder answer = new StringBuilder("LIST\t" + f[1] + "\t" + f[4]);
                        for (String[] t : tables.values())
                            if (matches(t, filter)) answer.append('\t').append(wire(t));
                        out.println(answer);
                        if (f[3].equals("true")) listeners.put(out, filter);
                    }
                    final PrintWriter o = out;
                    if (f[0].equals("PARAMS")) out.println(definitions(f[1], f[2], out));
                    if (f[0].equals("WAITING")) out.println(waiting(f[1]));
                    if (f[0].equals("CREATE")) out.println(create(f[1], f[2], f[3], f[2] + "'s table"));
                    if (f[0].equals("QUICK")) {
                        quick.add(o + f[1]);
                        later(joinDelay, () -> { if (quick.remove(o + f[1])) o.println(create(f[1], f[2], f[3], "Quick game")); });
                    }
                    if (f[0].equals("DISMISS")) quick.remove(out + f[1]);
                    if (f[0].equals("SNGJOIN")) out.println(sitAndGo(f[1], f[3], Integer.parseInt(f[2])));
                    if (f[0].equals("SNGLEAVE")) out.println(sitAndGo(f[1], f[2], -1));
                }
                if (f[0].equals("JOIN")) {
                    Thread.sleep(joinDelay);
                    synchronized (GameServer.class) {
                        String answer = join(f[1], f[2], f[3]);
                        out.println(account(f[3]));
                        out.println(answer.startsWith("JOINED") ? session(f[1]).watch(out, f[3]) : answer);
                    }
                }
                synchronized (GameServer.class) {
                    Session session = sessions.get(f.length > 1 ? f[1] : "");
                    if (session == null || !session.watchers.containsKey(out)) continue;
                    if (f[0].equals("SIT")) session.sit(out, Integer.parseInt(f[2]));
                    if (f[0].equals("BUYIN")) session.buyIn(out, Integer.parseInt(f[2]), f[3].equals("true"));
                    if (f[0].equals("LEAVE")) session.leave(out);
                    if (f[0].equals("MOVE")) session.move(out, HexFormat.of().parseHex(f[2]));
                    if (f[0].equals("PARAM")) session.param(out, f[2], f[3]);
                    if (f[0].equals("INVITE")) session.invite(f[2]);
                    if (f[0].equals("UPDATE")) session.update(out, f[2]);
                    if (f[0].equals("CHAT"))
                        for (PrintWriter w : session.watchers.keySet()) w.println("CHAT\t" + f[1] + "\t" + session.watchers.get(out) + "\t" + f[2]);
                }
            }
        } catch (Exception e) {
            System.err.println("client: " + e);
        } finally {
            synchronized (GameServer.class) {
                listeners.remove(out);
                for (Session session : sessions.values()) {
                    String user = session.watchers.remove(out);
                    // a seated user's seat waits for the user to come up again (WAITING)
                    if (user != null && session.seatOf(user) == -1) session.all(6, "n=" + user);
                }
            }
        }
    }

    /** The table for a watcher, or the reason it is refused. */
    static synchronized String join(String id, String password, String player) {
        String[] t = tables.get(id);
        if (t == null) return "REFUSED\t" + id + "\t_notable";
        Map<String, String> p = params(t[5]);
        if ("protected".equals(p.get("access")) && !password.equals(t.length > 6 ? t[6] : ""))
            return "REFUSED\t" + id + "\t_wrongpassword";
        if ("invited".equals(p.get("access")) && !player.equals(t[1])
                && !Arrays.asList(t[4].split(",")).contains(player))
            return "REFUSED\t" + id + "\t_notinvited";
        return "JOINED\t" + wire(t);
    }

    /** Quick games asked for and not yet made (connection and owner); each player's jag money and chips. */
    static final Set<String> quick = new HashSet<>();
    static File dataDir;
    static final Map<String, int[]> money = new HashMap<>();
    /** What each player paid into a Sit'n'go (table id, tab, player). */
    static final Map<String, Integer> paid = new HashMap<>();

    /**
     * The definitions the filter, a new game or a quick game offer (stubs/params.txt, by kind);
     * an update offers a new game's, at the values of the table the connection watches.
     */
    static String definitions(String owner, String kind, PrintWriter out) throws IOException {
        StringBuilder answer = new StringBuilder("PARAMS\t" + owner + "\t" + kind);
        Map<String, String> values = new HashMap<>();
        String from = kind.equals("update") ? "create" : kind;
        if (kind.equals("update"))
            for (Session s : sessions.values()) if (s.watchers.containsKey(out)) values = params(s.t[5]);
        for (String line : java.nio.file.Files.readAllLines(new File(dataDir, "params.txt").toPath())) {
            if (!line.startsWith(from + "\t")) continue;
            StringBuilder defs = new StringBuilder();
            // each definition is "name,type,category,title,value,choices", split by '|' and '&'
            for (String d : line.substring(from.length() + 1).split("(?<=[|&])|(?=[|&])")) {
                String[] v = d.split(",", 6);
                if (v.length == 6 && values.containsKey(v[0])) v[4] = values.get(v[0]).split(":")[0];
                defs.append(String.join(",", v));
            }
            answer.append('\t').append(defs);
        }
        return answer.toString();
    }

    /** The tables where the player is seated and which the player does not watch yet. */
    static String waiting(String player) {
        StringBuilder answer = new StringBuilder("WAITING");
        for (String[] t : tables.values())
            if (Arrays.asList(t[4].split(",")).contains(player)
                    && (!sessions.containsKey(t[0]) || !sessions.get(t[0]).watchers.containsValue(player)))
                answer.append('\t').append(t[0]);
        return answer.toString();
    }

    /** A descriptor's parameters but the password, and the password (null when there is none). */
    static String[] withoutPassword(String descriptor) {
        StringBuilder kept = new StringBuilder();
        String password = null;
        for (String p : descriptor.split(";")) {
            if (p.startsWith("password:")) password = p.split(":", 3)[2];
            else kept.append(kept.length() > 0 ? ";" : "").append(p);
        }
        return new String[]{kept.toString(), password};
    }

    /** A new table of the player's, maxplayers seats, with the parameters but the password (kept apart). */
    static String create(String owner, String player, String descriptor, String name) {
        String[] kept = withoutPassword(descriptor);
        int seats = Integer.parseInt(params(descriptor).getOrDefault("maxplayers", "6"));
        int id = 100;
        for (String k : tables.keySet()) id = Math.max(id, Integer.parseInt(k));
        String[] t = {String.valueOf(id + 1), player, name, "false", String.join(",", Collections.nCopies(seats, "")),
                kept[0], kept[1] == null ? "" : kept[1]};
        tables.put(t[0], t);
        push(t);
        return "CREATED\t" + owner + "\t" + wire(t);
    }

    /** Sends a changed table to the clients that asked for tables, as TABLE or REMOVED by their filter. */
    static void push(String[] t) {
        for (Map.Entry<PrintWriter, Map<String, String>> l : listeners.entrySet())
            l.getKey().println(matches(t, l.getValue()) ? "TABLE\t" + wire(t) : "REMOVED\t" + t[0]);
    }

    static String account(String player) {
        int[] m = money.computeIfAbsent(player, k -> new int[]{1000, 5000});
        return "ACCOUNT\t" + m[0] + "\t" + m[1];
    }

    /**
     * The player takes a free seat of a Sit'n'go for stake, taken from the table's money (jag money
     * or chips), or with stake -1 leaves it and gets back what was paid. Answers the totals.
     */
    static String sitAndGo(String id, String player, int stake) {
        String[] t = tables.get(id);
        if (t == null) return "REFUSED\t" + id + "\t_notable";
        int[] m = money.computeIfAbsent(player, k -> new int[]{1000, 5000});
        int c = "jagmoney".equals(params(t[5]).get("gametype")) ? 0 : 1;
        List<String> seats = new ArrayList<>(Arrays.asList(t[4].split(",", -1)));
        int seat = seats.indexOf(player);
        if (stake >= 0 && seat == -1) {
            if (!seats.contains("")) return "REFUSED\t" + id + "\t_tablefull";
            if (m[c] < stake) return "REFUSED\t" + id + "\t_nomoney";
            m[c] -= stake;
            paid.put(id + "\t" + player, stake);
            seats.set(seats.indexOf(""), player);
        } else if (stake < 0 && paid.containsKey(id + "\t" + player)) {
            m[c] += paid.remove(id + "\t" + player);
            seats.set(seat, "");
        } else {
            return account(player);
        }
        t[4] = String.join(",", seats);
        // a joined table's session keeps the same seats
        Session s = sessions.get(id);
        if (s != null) { System.arraycopy(t[4].split(",", -1), 0, s.names, 0, s.names.length); s.t[4] = t[4]; }
        push(t);
        return account(player);
    }

    static final Map<String, Session> sessions = new HashMap<>();
    /** The hands (parties) dealt so far; each one's id is the next number. */
    static long parties;
    static final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor();

    static Session session(String id) {
        return sessions.computeIfAbsent(id, k -> new Session(tables.get(k)));
    }

    /** Runs task on the clock after ms, holding the server's lock. */
    static void later(long ms, Runnable task) {
        clock.schedule(() -> { synchronized (GameServer.class) { task.run(); } }, ms, TimeUnit.MILLISECONDS);
    }

    /**
     * One joined table: its watchers (connections and their users), its seats with the names and
     * stacks, the bot, and the hand in play. Table events go out as "EVENT id type name=value..."
     * (see unnamed.TableEvent); a move's data is its type (2 bytes) and amount (8), in hex.
     */
    static class Session {
        static final String BOT = "bot";
        final String[] t;
        final String[] names;
        final long[] stacks;
        final boolean[] sitOut;
        final long[] added;
        final Set<Integer> sitOutPending = new HashSet<>();
        /** Each user's options on (autoBlind, autoMuck). */
        final Map<String, Set<String>> options = new HashMap<>();
        final Map<PrintWriter, String> watchers = new LinkedHashMap<>();
        final long blindStart = System.currentTimeMillis();
        boolean botWatching, botComing, started;
        Game game;
        int button = -1, token;
        /** The ids of the hand dealt last and of the one before (0: none). */
        long party, previousParty;

        Session(String[] table) {
            t = table.clone();
            names = t[4].split(",", -1);
            stacks = new long[names.length];
            sitOut = new boolean[names.length];
            added = new long[names.length];
        }

        long param(String name, long otherwise) {
            String v = params(t[5]).get(name);
            return v == null ? otherwise : Long.parseLong(v);
        }

        long buyin() { return 20 * param("stake", 2); }

        void event(PrintWriter to, int type, String... fields) {
            to.println("EVENT\t" + t[0] + "\t" + type + (fields.length > 0 ? "\t" + String.join("\t", fields) : ""));
        }

        void all(int type, String... fields) {
            for (PrintWriter w : watchers.keySet()) event(w, type, fields);
        }

        void others(PrintWriter except, int type, String... fields) {
            for (PrintWriter w : watchers.keySet()) if (w != except) event(w, type, fields);
        }

        int seatOf(String name) {
            return Arrays.asList(names).indexOf(name);
        }

        /** The user comes to watch; the bot follows when it is not at the table yet. */
        String watch(PrintWriter out, String user) {
            List<String> spectators = new ArrayList<>();
            for (String w : watchers.values()) if (seatOf(w) == -1 && !spectators.contains(w)) spectators.add(w);
            if (botWatching) spectators.add(BOT);
            all(5, "n=" + user);
            watchers.put(out, user);
            if (seatOf(BOT) == -1 && !botComing) botComes();
            int seat = seatOf(user);
            // the user's own seat waited: the user comes up to it, and buys in if without chips
            later(100, () -> {
                for (int i = 0; i < names.length; i++) if (stacks[i] > 0) event(out, 31, "p=" + i, "b=" + stacks[i]);
                if (seat == -1) return;
                event(out, sitOut[seat] ? -10 : -1, "p=" + seat, "o=" + sitOut[seat], "e=true");
                // a Sit'n'go's seat was paid for (SNGJOIN): its chips are the tournament's
                if (stacks[seat] == 0 && params(t[5]).containsKey("buyinIndex")) { stacks[seat] = buyin(); all(31, "p=" + seat, "b=" + buyin()); all(10, "p=" + seat); maybeStart(); }
                else if (stacks[seat] == 0) { event(out, 30, "p=" + seat, "x=userBuyin:2:" + buyin()); event(out, 34, "p=" + seat); }
            });
            return "JOINED\t" + wire(t) + "\t" + String.join(",", spectators);
        }

        void botComes() {
            botComing = true;
            later(1500, () -> { botWatching = true; all(5, "n=" + BOT); });
            later(3500, () -> {
                botWatching = botComing = false;
                int seat = Arrays.asList(names).lastIndexOf("");
                if (seat == -1 || watchers.isEmpty()) { all(6, "n=" + BOT); return; }
                names[seat] = BOT;
                stacks[seat] = buyin();
                all(6, "n=" + BOT);
                all(7, "p=" + seat, "n=" + BOT);
                all(31, "p=" + seat, "b=" + stacks[seat]);
                all(10, "p=" + seat);
                changed();
                maybeStart();
            });
        }

        /** The seats changed: the lobby sees the table's players. */
        void changed() {
            t[4] = String.join(",", names);
            if (tables.containsKey(t[0])) tables.get(t[0])[4] = t[4];
            for (Map.Entry<PrintWriter, Map<String, String>> l : listeners.entrySet())
                if (matches(t, l.getValue())) l.getKey().println("TABLE\t" + wire(t));
        }

        void sit(PrintWriter out, int place) {
            String user = watchers.get(out);
            if (place < 0 || place >= names.length || !names[place].isEmpty() || seatOf(user) != -1) {
                out.println("NOSEAT\t" + t[0]);
                return;
            }
            names[place] = user;
            stacks[place] = 0;
            sitOut[place] = false;
            event(out, -1, "p=" + place, "o=false");
            others(out, 6, "n=" + user);
            others(out, 7, "p=" + place, "n=" + user);
            // a table whose owner is away passes to the one who sits down
            if (!watchers.containsValue(t[1])) {
                t[1] = user;
                all(4, "t=" + user);
            }
            event(out, 30, "p=" + place, "x=userBuyin:2:" + buyin());
            event(out, 34, "p=" + place);
            changed();
        }

        /** The user's money this table plays for (jag money or chips, see account). */
        int[] money(String user) {
            money.computeIfAbsent(user, k -> new int[]{1000, 5000});
            return money.get(user);
        }

        int currency() { return "jagmoney".equals(params(t[5]).get("gametype")) ? 0 : 1; }

        /**
         * The buy-in, taken from the user's money, makes the user ready; without the money it is
         * refused; declined, the seat is given up.
         */
        void buyIn(PrintWriter out, int place, boolean accepted) {
            if (place < 0 || place >= names.length || !names[place].equals(watchers.get(out))) return;
            boolean inHand = game != null && game.table.players.items[place].state != 0;
            if (!accepted && stacks[place] == 0) {
                standUp(out, place);
            } else if (!accepted) {
                return;
            } else if (money(names[place])[currency()] < buyin()) {
                event(out, -6, "r=2", "t=_nomoney");
            } else if (inHand) {
                // a buy-in added during a hand comes with the next one
                money(names[place])[currency()] -= buyin();
                out.println(account(names[place]));
                added[place] += buyin();
                event(out, -9, "a=true", "b=" + buyin());
            } else {
                money(names[place])[currency()] -= buyin();
                out.println(account(names[place]));
                stacks[place] += buyin();
                event(out, -9, "b=" + stacks[place]);
                all(31, "p=" + place, "b=" + stacks[place]);
                event(out, -6, "r=1");
                all(10, "p=" + place);
                maybeStart();
            }
        }

        /** A seated user stands up (folding a hand in play); a watcher leaves the table. */
        void leave(PrintWriter out) {
            String user = watchers.get(out);
            int seat = seatOf(user);
            if (seat != -1) {
                standUp(out, seat);
                return;
            }
            watchers.remove(out);
            all(6, "n=" + user);
            out.println("CLOSED\t" + t[0]);
            if (user.equals(t[1]) && !watchers.isEmpty()) {
                t[1] = watchers.values().iterator().next();
                all(4, "t=" + t[1]);
            }
        }

        void standUp(PrintWriter out, int seat) {
            boolean inHand = game != null && game.table.players.items[seat].state != 0;
            if (inHand) apply(seat, new Move(1005, 0));
            Player p = game == null ? null : game.table.players.items[seat];
            money(names[seat])[currency()] += (p != null && p.turnIndex != -1 ? p.stack : stacks[seat]) + added[seat];
            added[seat] = 0;
            out.println(account(names[seat]));
            names[seat] = "";
            stacks[seat] = 0;
            event(out, -2);
            others(out, inHand ? 28 : 9, "p=" + seat);
            changed();
            maybeStart();
        }

        void move(PrintWriter out, byte[] data) {
            int seat = seatOf(watchers.get(out));
            Move move = new Move(((data[0] & 0xFF) << 8) | (data[1] & 0xFF), java.nio.ByteBuffer.wrap(data, 2, 8).getLong());
            if (seat != -1 && move.type == 1007 && !sitOut[seat] && game != null && game.table.players.items[seat].state != 0) {
                // sitting out in a hand: after the hand (see partyEnd)
                sitOutPending.add(seat);
                event(out, 38);
            } else if (seat != -1 && move.type == 1007 && !sitOut[seat]) {
                sitOut[seat] = true;
                event(out, -10, "p=" + seat, "o=true", "e=true");
                others(out, 8, "p=" + seat, "n=" + names[seat]);
                maybeStart();
            } else if (seat != -1 && move.type == 1009 && sitOut[seat]) {
                sitOut[seat] = false;
                event(out, -10, "p=" + seat, "o=false", "e=true");
                others(out, 7, "p=" + seat, "n=" + names[seat]);
                all(35, "p=" + seat, "s=0");
                maybeStart();
            } else if (seat != -1 && game != null && game.table.players.getCurrent() == game.table.players.items[seat]
                    && move.type != 1009 && !apply(seat, move)) {
                System.out.println("refused move " + move.type + " " + move.amount);
            }
        }

        /** The user's autoBlind or autoMuck: kept, and told back for the user's seat (event 30, -1 none). */
        void param(PrintWriter out, String name, String value) {
            String user = watchers.get(out);
            Set<String> on = options.computeIfAbsent(user, k -> new HashSet<>());
            if (value.equals("true")) on.add(name); else on.remove(name);
            event(out, 30, "p=" + seatOf(user), "x=" + name + ":3:" + value);
        }

        /** The invited player (played by a bot) accepts when a seat is free and it is not at the table yet. */
        void invite(String player) {
            boolean accepts = seatOf("") != -1 && seatOf(player) == -1 && !watchers.containsValue(player);
            later(1000, () -> all(accepts ? 22 : 23, "t=" + player));
        }

        /** The owner's new parameters (the password kept apart): the lobby and the watchers are told (3). */
        void update(PrintWriter out, String descriptor) {
            if (!watchers.get(out).equals(t[1])) return;
            String[] table = Arrays.copyOf(tables.get(t[0]), 7);
            tables.put(t[0], table);
            String[] split = withoutPassword(descriptor);
            if (split[1] != null) table[6] = split[1];
            StringBuilder kept = new StringBuilder(split[0]);
            // the parameters the form does not offer stay as they were
            Map<String, String> offered = params(descriptor);
            for (String p : t[5].split(";"))
                if (!offered.containsKey(p.split(":")[0])) kept.append(";").append(p);
            t[5] = table[5] = kept.toString();
            push(table);
            profile();
        }

        /** The table changed (3), told as the session holds it: its hands, each seat's parameters. */
        void profile() {
            List<String> f = new ArrayList<>(List.of("i=\t" + wire(t)));
            if (party > 0) f.add("h=" + party);
            if (previousParty > 0) f.add("l=" + previousParty);
            for (int i = 0; i < names.length; i++) {
                if (names[i].isEmpty()) continue;
                StringBuilder x = new StringBuilder("userBuyin:2:" + buyin());
                for (String o : options.getOrDefault(names[i], Set.of())) x.append(";").append(o).append(":3:true");
                f.add("p=" + i);
                f.add("x=" + x);
            }
            all(3, f.toArray(new String[0]));
        }

        static byte[] encode(Move move) {
            return java.nio.ByteBuffer.allocate(10).putShort((short) move.type).putLong(move.amount).array();
        }

        /** A move of the seat, told to all; then the next turn, or the hand's end. */
        boolean apply(int seat, Move move) {
            Player p = game.table.players.items[seat];
            long amount = game.table.betManager.resolveAmount(game, p, move.type, move.amount);
            if (amount < 0) return false;
            move.amount = amount;
            game.table.betManager.makeMove(game, p, move);
            token++;
            all(26, "p=" + seat, "y=1", "q=0");
            all(27, "p=" + seat, "m=" + HexFormat.of().formatHex(encode(move)));
            if (game.afterMove()) handOver();
            else if (game.phase != 1) prompt();
            return true;
        }

        /** The seat whose turn it is gets its time; the bot moves after a while. */
        void prompt() {
            int seat = game.table.players.getCurrent().seatId;
            long time = param("movetime", 30) * 1000;
            all(25, "p=" + seat, "y=1", "q=" + time);
            int now = ++token;
            if (names[seat].equals(BOT)) later(1500, () -> { if (token == now) botMove(seat); });
            else later(time, () -> { if (token == now) timeout(seat); });
        }

        /** The plain bot: bets the least raise with two pairs or better, else checks or calls. */
        void botMove(int seat) {
            Player p = game.table.players.items[seat];
            long toCall = game.table.betManager.getHighestBet() - p.bet;
            p.rate(game.table.dealer.dealtCards);
            if (p.handRank >= 4 && game.table.betManager.canRaise() && p.stack > toCall
                    && apply(seat, new Move(1003, game.table.betManager.calcMaxAmount(p, 1)))) return;
            apply(seat, toCall == 0 ? new Move(1004, 0) : toCall < p.stack ? new Move(1002, 0) : new Move(1006, p.stack));
        }

        /** The user's time ran out: marked away, folded, and sitting out after the hand. */
        void timeout(int seat) {
            all(35, "p=" + seat, "s=2");
            sitOutPending.add(seat);
            for (Map.Entry<PrintWriter, String> w : watchers.entrySet())
                if (w.getValue().equals(names[seat])) event(w.getKey(), 38);
            apply(seat, new Move(1005, 0));
        }

        void startParty() {
            long[] st = new long[names.length];
            int playing = 0;
            for (int i = 0; i < st.length; i++)
                if (!names[i].isEmpty() && !sitOut[i] && stacks[i] > 0) { st[i] = stacks[i]; playing++; }
            if (game != null || playing < 2) return;
            do button = (button + 1) % st.length; while (st[button] == 0);
            long seed = new java.util.Random().nextLong();
            GameSettings settings = new GameSettings();
            settings.setBettingMode(1);
            settings.setBigBlind(param("stake", 2));
            settings.setSmallBlind(settings.getBigBlind() / 2);
            settings.setRakePercent((int) param("rake", 0));
            game = new Game(new Table(new ItemList(st.length), settings, new unnamed.Random(seed), Logger.get()), 1);
            game.start(st, button);
            previousParty = party;
            party = ++parties;
            all(13, "p=" + button, "g=" + blindStart, "d=" + seed, "h=" + party);
            apply(game.table.players.getCurrent().seatId, new Move(1001, 0));
            apply(game.table.players.getCurrent().seatId, new Move(1000, 0));
        }

        /** The showdown's cards are shown one by one; then the stacks are told and the party ends. */
        void handOver() {
            ItemList players = game.table.players;
            int shown = 0;
            for (int k = 1; k <= names.length; k++) {
                int i = (game.button + k) % names.length;
                // with auto muck on, the cards are not shown once another player's were
                boolean mucks = shown > 0 && options.getOrDefault(names[i], Set.of()).contains("autoMuck");
                if (game.round == 4 && players.countSeated() > 1 && players.items[i].state != 0 && !mucks) {
                    all(27, "p=" + i, "m=" + HexFormat.of().formatHex(encode(new Move(1012, 0))));
                    shown++;
                }
            }
            Game hand = game;
            later(2500 + 1200L * shown, () -> partyEnd(hand));
        }

        void partyEnd(Game hand) {
            if (game != hand) return;
            for (int i = 0; i < names.length; i++)
                if (game.table.players.items[i].turnIndex != -1 && !names[i].isEmpty()) {
                    stacks[i] = game.table.players.items[i].stack + added[i];
                    added[i] = 0;
                    all(31, "p=" + i, "b=" + stacks[i]);
                }
            game = null;
            all(14);
            for (int seat : sitOutPending) {
                if (names[seat].isEmpty()) continue;
                sitOut[seat] = true;
                for (Map.Entry<PrintWriter, String> w : watchers.entrySet()) {
                    if (!w.getValue().equals(names[seat])) event(w.getKey(), 8, "p=" + seat, "n=" + names[seat]);
                    else { event(w.getKey(), 39); event(w.getKey(), -10, "p=" + seat, "o=true", "e=true"); }
                }
            }
            sitOutPending.clear();
            for (int i = 0; i < names.length; i++) {
                if (stacks[i] > 0 || names[i].isEmpty()) continue;
                if (names[i].equals(BOT)) {
                    // the bot without chips is taken off the table, and comes back
                    all(24, "t=" + BOT);
                    all(28, "p=" + i);
                    names[i] = "";
                    changed();
                    botComes();
                } else {
                    for (Map.Entry<PrintWriter, String> w : watchers.entrySet())
                        if (w.getValue().equals(names[i])) { event(w.getKey(), 30, "p=" + i, "x=userBuyin:2:" + buyin()); event(w.getKey(), 34, "p=" + i); }
                }
            }
            later(2000, this::maybeStart);
        }

        /** Two players with chips make the quorum: the game starts, then a hand after each other. */
        void maybeStart() {
            int playing = 0;
            for (int i = 0; i < names.length; i++)
                if (!names[i].isEmpty() && !sitOut[i] && stacks[i] > 0) playing++;
            if (game != null) return;
            if (playing < 2) {
                if (started) { all(18); all(15); }
                started = false;
            } else if (started) {
                startParty();
            } else {
                started = true;
                all(17, "q=3000");
                later(3000, () -> { all(12); startParty(); });
            }
        }
    }
}
