// Stand-in for the server's admin scripting tool (bin/wsadmin.sh, bin/mpssadmin.sh): runs the statements the deploy
// helpers write and keeps the applications in <was.install.root>/profiles/applications.properties (name=installed|started).
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

public final class WsAdmin {
    static final String NODE = "localhostNode01";
    static final String SERVER = "server1";
    private static final Pattern ASSIGN = Pattern.compile("(\\w+)\\s*=\\s*(.+)");
    private static final Pattern TARGET = Pattern.compile("\\[\\s*-(server|cluster)\\s+(\\S+?)\\s*\\]");

    private enum Tool { AdminApp, AdminControl, AdminConfig }

    private final File root;
    private final boolean dmgr;
    private final Properties apps;
    private final Map<String, File> pending = new LinkedHashMap<>();
    private final Map<String, Object> vars = new HashMap<>();
    private String src;
    private int pos;

    private WsAdmin(File root, boolean dmgr) throws IOException {
        this.root = root;
        this.dmgr = dmgr;
        this.apps = readRegistry(root);
        for (Tool tool : Tool.values()) {
            vars.put(tool.name(), tool);
        }
    }

    /** Forms: [-dmgr] -lang jython -f script | -c command; -f jacl -uninstall App; -conntype/-host/-port/-user/-password taken. */
    public static void main(String[] args) {
        boolean dmgr = false;
        String file = null;
        String command = null;
        String uninstall = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-dmgr")) {
                dmgr = true;
            } else if (args[i].equals("-f")) {
                file = args[++i];
            } else if (args[i].equals("-uninstall")) {
                uninstall = args[++i];
            } else if (args[i].equals("-c")) {
                StringBuilder sb = new StringBuilder();
                while (i + 1 < args.length && !args[i + 1].startsWith("-")) {
                    sb.append(sb.length() > 0 ? " " : "").append(args[++i]);
                }
                command = sb.toString().replaceAll("^\"(.*)\"$", "$1");
            } else {
                // Unlike wsadmin, the value of -lang is ignored: every script is read by the small
                // interpreter below, and the connection options are skipped.
                i++; // -lang, -conntype, -host, -port, -user, -password and their values
            }
        }
        try {
            WsAdmin admin = new WsAdmin(new File(System.getProperty("was.install.root")), dmgr);
            if (uninstall != null) {
                if (file == null || !new File(file).isFile()) {
                    throw new IOException("uninstall script " + file + " not found");
                }
                // Unlike wsadmin, the -f script is only checked to exist and is never run; the
                // application is removed from the registry directly.
                admin.uninstall(uninstall);
            } else if (command != null) {
                admin.run(command);
            } else if (file != null) {
                admin.run(new String(Files.readAllBytes(new File(file).toPath())));
            } else {
                throw new IOException("no script: give -f <file> or -c <command>");
            }
        } catch (IOException | RuntimeException e) {
            System.out.println("Error: " + e.getMessage());
            System.exit(1);
        }
    }

    public static File registryFile(File root) {
        return new File(root, "profiles/applications.properties");
    }

    public static Properties readRegistry(File root) throws IOException {
        Properties registry = new Properties();
        if (registryFile(root).isFile()) {
            try (InputStream in = Files.newInputStream(registryFile(root).toPath())) {
                registry.load(in);
            }
        }
        return registry;
    }

    private static void writeRegistry(File root, Properties registry) throws IOException {
        registryFile(root).getParentFile().mkdirs();
        try (OutputStream out = Files.newOutputStream(registryFile(root).toPath())) {
            registry.store(out, "applications of the stand-in server");
        }
    }

    private void run(String script) throws IOException {
        // Each line is a statement list of its own, so a call cannot span lines as it can inside
        // brackets in Jython.
        for (String line : script.split("\\R")) {
            for (String statement : splitStatements(line)) {
                if (statement.startsWith("print ")) {
                    System.out.println(eval(statement.substring(6)));
                } else {
                    Matcher m = ASSIGN.matcher(statement);
                    if (m.matches()) {
                        vars.put(m.group(1), eval(m.group(2)));
                    } else {
                        eval(statement);
                    }
                }
            }
        }
    }

    /** The line's statements, split at ';' outside quotes. */
    private static List<String> splitStatements(String line) {
        List<String> statements = new ArrayList<>();
        char quote = 0;
        int start = 0;
        for (int i = 0; i <= line.length(); i++) {
            char c = i < line.length() ? line.charAt(i) : ';';
            if (quote != 0) {
                quote = c == quote ? 0 : quote;
            } else if (c == '\'' || c == '"') {
                quote = c;
            } else if (c == ';') {
                if (!line.substring(start, i).isBlank()) {
                    statements.add(line.substring(start, i).trim());
                }
                start = i + 1;
            }
        }
        return statements;
    }

    private Object eval(String expression) throws IOException {
        src = expression.trim();
        pos = 0;
        Object value = expression();
        if (pos < src.length()) {
            throw new IllegalArgumentException("SyntaxError: " + src);
        }
        return value;
    }

    /** A string literal, or a name followed by method calls: Tool.method(args). */
    private Object expression() throws IOException {
        // Only a small subset of Jython is read: string literals without escapes, names, and
        // chains of tool method calls; there are no operators or numbers, and no tools other than
        // AdminApp, AdminControl and AdminConfig, so AdminTask is missing.
        skipSpaces();
        if (pos < src.length() && (src.charAt(pos) == '\'' || src.charAt(pos) == '"')) {
            int end = src.indexOf(src.charAt(pos), pos + 1);
            if (end < 0) {
                throw new IllegalArgumentException("SyntaxError: " + src);
            }
            String literal = src.substring(pos + 1, end);
            pos = end + 1;
            return literal;
        }
        String name = identifier();
        if (!vars.containsKey(name)) {
            throw new IllegalArgumentException("NameError: " + name);
        }
        Object value = vars.get(name);
        while (pos < src.length() && src.charAt(pos) == '.') {
            pos++;
            String method = identifier();
            expect('(');
            List<Object> args = new ArrayList<>();
            skipSpaces();
            if (src.charAt(pos) != ')') {
                args.add(expression());
                skipSpaces();
                while (src.charAt(pos) == ',') {
                    pos++;
                    args.add(expression());
                    skipSpaces();
                }
            }
            expect(')');
            value = call(value, method, args);
        }
        skipSpaces();
        return value;
    }

    private String identifier() {
        skipSpaces();
        int start = pos;
        while (pos < src.length() && Character.isJavaIdentifierPart(src.charAt(pos))) {
            pos++;
        }
        if (start == pos) {
            throw new IllegalArgumentException("SyntaxError: " + src);
        }
        return src.substring(start, pos);
    }

    private void expect(char c) {
        skipSpaces();
        if (pos >= src.length() || src.charAt(pos) != c) {
            throw new IllegalArgumentException("SyntaxError: '" + c + "' expected in " + src);
        }
        pos++;
    }

    private void skipSpaces() {
        while (pos < src.length() && src.charAt(pos) == ' ') {
            pos++;
        }
    }

    private Object call(Object target, String method, List<Object> args) throws IOException {
        // Methods can be called only on the three tools, so string values have none of Jython's
        // string methods.
        if (!(target instanceof Tool)) {
            throw new IllegalArgumentException("AttributeError: '" + target + "' has no " + method);
        }
        String[] a = args.stream().map(String::valueOf).toArray(String[]::new);
        switch (target + "." + method + "/" + a.length) {
            case "AdminApp.install/2":
                return install(a[0], a[1]);
            case "AdminApp.list/0":
                return String.join(System.lineSeparator(), new TreeSet<>(apps.stringPropertyNames()));
            case "AdminConfig.save/0":
                save();
                return "";
            case "AdminControl.queryNames/1":
                return String.join(System.lineSeparator(), queryNames(a[0]));
            case "AdminControl.completeObjectName/1":
                List<String> names = queryNames(a[0]);
                return names.isEmpty() ? "" : names.get(0);
            case "AdminControl.invoke/3":
                return invoke(a[0], a[1], a[2]);
            default:
                throw new IllegalArgumentException("AttributeError: " + target + "." + method + " with " + a.length + " arguments");
        }
    }

    /** Registers <EAR name up to its first '.'>App on the server or, through the deployment manager, the cluster. */
    private String install(String ear, String options) throws IOException {
        File file = new File(ear);
        // The application name is the EAR's file name up to its first dot plus App, so
        // AddNumbers0.ear gives AddNumbers0App; wsadmin takes it from the EAR's descriptor or from
        // -appname instead, and no other option is read here.
        String app = file.getName().replaceFirst("\\..*", "") + "App";
        Matcher target = TARGET.matcher(options);
        if (!target.find()) {
            throw new IllegalArgumentException("no -server or -cluster target in " + options);
        }
        if (target.group(1).equals("cluster") ? !dmgr : !target.group(2).equals(SERVER)) {
            throw new IllegalArgumentException(target.group(1) + " " + target.group(2) + " does not exist here");
        }
        if (apps.containsKey(app)) {
            throw new IllegalArgumentException("Application " + app + " already exists");
        }
        try (ZipFile archive = new ZipFile(file)) {
            // No module is deployed: the archive is only checked to hold a jar or war, and save
            // later copies it under installedApps.
            if (archive.stream().noneMatch(e -> e.getName().endsWith(".jar") || e.getName().endsWith(".war"))) {
                throw new IOException(ear + " holds no module");
            }
        }
        System.out.println("Installing " + app + " from " + ear + " on " + target.group(1) + " " + target.group(2));
        apps.setProperty(app, "installed");
        pending.put(app, file);
        System.out.println("Application " + app + " installed; AdminConfig.save() keeps it");
        return "";
    }

    private void save() throws IOException {
        for (Map.Entry<String, File> e : pending.entrySet()) {
            File copy = new File(root, "profiles/installedApps/" + e.getKey() + ".ear");
            copy.getParentFile().mkdirs();
            Files.copy(e.getValue().toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        pending.clear();
        writeRegistry(root, apps);
    }

    /** Object names of this node matching every key=value of the pattern (an optional domain before ':' is left out). */
    private List<String> queryNames(String pattern) {
        List<String> all = new ArrayList<>();
        all.add("name=AppManagement,type=AppManagement,node=" + NODE + ",process=" + SERVER);
        if (dmgr) {
            all.add("name=DeploymentManager,type=DeploymentManager,node=" + NODE + ",process=dmgr");
        }
        for (String app : new TreeSet<>(apps.stringPropertyNames())) {
            if (apps.getProperty(app).equals("started")) {
                all.add("name=" + app + ",type=Application,node=" + NODE + ",process=" + SERVER);
            }
        }
        // Unlike JMX object name patterns, the domain is ignored and values take no wildcards; a
        // name that has extra keys still matches even without ',*'.
        List<String> keys = Arrays.asList(pattern.substring(pattern.indexOf(':') + 1).split(","));
        List<String> names = new ArrayList<>();
        for (String name : all) {
            List<String> parts = Arrays.asList(name.split(","));
            if (keys.stream().allMatch(k -> k.equals("*") || parts.contains(k))) {
                names.add(name);
            }
        }
        return names;
    }

    private String invoke(String objectName, String operation, String params) throws IOException {
        if (operation.equals("startApplication") && objectName.contains("type=AppManagement")) {
            String app = params.replaceAll("^\\[\\[(\\S+?)\\].*", "$1");
            Properties saved = readRegistry(root);
            if (!saved.containsKey(app)) {
                throw new IllegalArgumentException("Application " + app + " is not installed");
            }
            saved.setProperty(app, "started");
            writeRegistry(root, saved);
            apps.setProperty(app, "started");
            System.out.println("Application " + app + " started");
            return "";
        }
        if (operation.equals("syncActiveNodes") && objectName.contains("type=DeploymentManager")) {
            System.out.println("Configuration synchronized to node " + NODE);
            return "true";
        }
        throw new IllegalArgumentException("cannot invoke " + operation + " on '" + objectName + "'");
    }

    private void uninstall(String app) throws IOException {
        if (apps.remove(app) == null) {
            throw new IllegalArgumentException("Application " + app + " is not installed");
        }
        new File(root, "profiles/installedApps/" + app + ".ear").delete();
        writeRegistry(root, apps);
        System.out.println("Application " + app + " uninstalled");
    }
}
