/*
 * STAND-IN for the game server, which can't be had: a small Java SE process that lets the client
 * run. It keeps the tables of tables.txt (read again whenever the file changes, and the changes
 * sent to the clients that asked for them) and answers the client's requests in the line
 * protocol described in src/main/java/unnamed/Dialogs.java.
 * Run: java stubs/GameServer.java PORT stubs/tables.txt [JOIN_DELAY_MS]
 */
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

public class GameServer {

    /** Table id to its fields: id, owner, name, running, players, params and, not sent, password. */
    static Map<String, String[]> tables = new LinkedHashMap<>();
    /** Clients that asked for changes, with their filters. */
    static final Map<PrintWriter, Map<String, String>> listeners = new HashMap<>();
    static long joinDelay;

    public static void main(String[] args) throws Exception {
        File file = new File(args[1]);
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
                    if (f != null && Arrays.equals(f, tables.get(id))) continue;
                    for (Map.Entry<PrintWriter, Map<String, String>> l : listeners.entrySet())
                        l.getKey().println(f != null && matches(f, l.getValue())
                                ? "TABLE\t" + wire(f) : "REMOVED\t" + id);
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
        for (Map.Entry<String, String> e : filter.entrySet())
            if (!e.getValue().equals(p.get(e.getKey()))) return false;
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
                }
                if (f[0].equals("JOIN")) {
                    Thread.sleep(joinDelay);
                    out.println(join(f[1], f[2], f[3]));
                }
            }
        } catch (Exception e) {
            System.err.println("client: " + e);
        } finally {
            synchronized (GameServer.class) { listeners.remove(out); }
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
}
