/*
 * AarBuild: prepares an Android app build for plain Maven (no Gradle, no Android SDK).
 *
 * Run from the project directory (exec-maven-plugin, phase generate-sources):
 *   java build-tools/AarBuild.java key=value ...
 *
 * Keys (defaults in DEFAULTS below):
 *   mainAars, testAars  files written by maven-dependency-plugin:build-classpath (includeTypes=aar):
 *                       ':'-separated .aar paths; missing or empty file = no aars. The test list holds
 *                       the main aars too; the test-only ones are those not in the main list.
 *   classes, testClasses where each aar's classes.jar and libs/*.jar are extracted
 *                       (main aars -> classes, test-only aars -> testClasses).
 *   manifest, res, assets the app's AndroidManifest.xml, res dir and assets dir (res/assets may be missing).
 *   out                 work dir: aars/ (each aar's manifest and R.txt), libres/<n>/ (library res rewritten
 *                       for aapt1), R.txt (aapt's symbols with final ids), resources.ap_, aapt.log, stamps.
 *   rsrc                generated R sources: the app's R.java and one R.java per library package.
 *   sources, srcOut     source roots (comma-separated) mirrored into srcOut.
 *
 * Speed: the source mirror is refreshed on every run (only changed files are copied). Class extraction
 * and the library resource rewrite are redone only when the aar lists (or this program) changed; aapt
 * and the R classes only when those or the app's manifest/res/assets changed (two stamp files in out).
 *
 * Only the JDK and Debian's aapt (Android 10's aapt1) with the API 29 framework-res.apk are needed.
 */

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AarBuild {

    /** Bump when the output format or the rewrite rules change (also covered by hashing this file). */
    static final String VERSION = "1";
    static final String AAPT = "aapt";
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static final String AAPT_NS = "http://schemas.android.com/aapt";
    /** The framework's API level: folders with a -vNN qualifier above it (-v30 and up) are left out. */
    static final int MAX_API = 29;

    static final Map<String, String> DEFAULTS = new LinkedHashMap<>();
    static {
        DEFAULTS.put("mainAars", "target/build/aars-main.txt");
        DEFAULTS.put("testAars", "target/build/aars-test.txt");
        DEFAULTS.put("classes", "target/classes");
        DEFAULTS.put("testClasses", "target/test-classes");
        DEFAULTS.put("manifest", "src/main/AndroidManifest.xml");
        DEFAULTS.put("res", "src/main/res");
        DEFAULTS.put("assets", "src/main/assets");
        DEFAULTS.put("out", "target/build");
        DEFAULTS.put("rsrc", "target/generated-sources/r");
        DEFAULTS.put("sources", "src/main/java,stubs");
        DEFAULTS.put("srcOut", "target/generated-sources/app");
    }

    final Map<String, String> args;
    final Path out;

    AarBuild(Map<String, String> args) {
        this.args = args;
        this.out = path("out");
    }

    public static void main(String[] argv) {
        try {
            Map<String, String> args = new LinkedHashMap<>(DEFAULTS);
            for (String a : argv) {
                int eq = a.indexOf('=');
                // eq <= 0 rejects both a missing '=' and an empty key. The value may be empty, and
                // a repeated key keeps its last value.
                if (eq <= 0) fail("argument '" + a + "' is not key=value");
                String key = a.substring(0, eq);
                if (!DEFAULTS.containsKey(key)) fail("unknown key '" + key + "' (known: " + DEFAULTS.keySet() + ")");
                args.put(key, a.substring(eq + 1));
            }
            new AarBuild(args).run();
        } catch (BuildException e) {
            System.err.println("[aarbuild] ERROR: " + e.getMessage());
            System.exit(1);
        } catch (Exception e) {
            System.err.println("[aarbuild] ERROR: " + e);
            e.printStackTrace();
            System.exit(1);
        }
    }

    static final class BuildException extends RuntimeException {
        private static final long serialVersionUID = 1L;

        BuildException(String m) { super(m); }
    }

    static void fail(String message) {
        throw new BuildException(message);
    }

    static void log(String message) {
        System.out.println("[aarbuild] " + message);
    }

    Path path(String key) {
        // Relative paths resolve against the working directory, which is why the program is run
        // from the project directory.
        return Paths.get(args.get(key));
    }

    void run() throws Exception {
        long t0 = System.nanoTime();
        Files.createDirectories(out);
        mirrorSources();
        long t1 = System.nanoTime();
        prepareResourcesAndClasses();
        long t2 = System.nanoTime();
        log(String.format("done in %.1f s (sources %.1f s, aars/resources %.1f s)",
                (t2 - t0) / 1e9, (t1 - t0) / 1e9, (t2 - t1) / 1e9));
    }

    // =====================================================================================
    // Source mirror: every file of the source roots except the left-out ones, into srcOut.
    // =====================================================================================

    void mirrorSources() throws IOException {
        Path srcOut = path("srcOut");
        List<Path> roots = new ArrayList<>();
        for (String r : args.get("sources").split(",")) {
            if (!r.isBlank()) roots.add(Paths.get(r.trim()));
        }
        Map<String, Path> wanted = new TreeMap<>(); // relative path -> source file
        for (Path root : roots) {
            if (!Files.isDirectory(root)) continue;
            List<Path> files;
            try (Stream<Path> s = Files.walk(root)) {
                files = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
            }
            for (Path f : files) {
                // Backslashes are turned into '/' so the keys match between the roots and the
                // delete pass below.
                String rel = root.relativize(f).toString().replace('\\', '/');
                // Roots are walked in the order given, so on a clash the earlier root wins.
                Path prev = wanted.putIfAbsent(rel, f);
                if (prev != null) log("WARNING: " + rel + " is in two source roots; using " + prev);
            }
        }

        // Index of the last run: rel -> source size/mtime and copy size/mtime, to skip unchanged files
        // without reading them.
        Path indexFile = out.resolve("src-mirror.idx");
        Map<String, String> index = new HashMap<>();
        if (Files.exists(indexFile)) {
            for (String line : Files.readAllLines(indexFile)) {
                int tab = line.indexOf('\t');
                // tab > 0 splits at the first tab only, so the value holds both stats.
                if (tab > 0) index.put(line.substring(0, tab), line.substring(tab + 1));
            }
        }
        Map<String, String> newIndex = new TreeMap<>();
        int copied = 0;
        for (Map.Entry<String, Path> w : wanted.entrySet()) {
            Path src = w.getValue();
            Path dst = srcOut.resolve(w.getKey());
            String srcStat = stat(src);
            String known = index.get(w.getKey());
            boolean same;
            // The index entry is the source and copy size/mtime from the last run, e.g.
            // "120\t1700000000000\t120\t1700000000500". Only if both still match is the file
            // trusted without reading it.
            if (Files.exists(dst) && known != null && known.equals(srcStat + "\t" + stat(dst))) {
                same = true;
            } else {
                // Otherwise the contents are compared. A file touched but unchanged is not copied,
                // so incremental compilers see no change.
                same = Files.exists(dst) && Arrays.equals(Files.readAllBytes(src), Files.readAllBytes(dst));
            }
            if (!same) {
                Files.createDirectories(dst.getParent());
                // No COPY_ATTRIBUTES: the copy gets a fresh mtime so incremental compilers see it.
                Files.copy(src, dst, StandardCopyOption.REPLACE_EXISTING);
                copied++;
            }
            // The copy's stat is taken after any copy, so the next run compares against the
            // current copy.
            newIndex.put(w.getKey(), srcStat + "\t" + stat(dst));
        }
        int deleted = 0;
        if (Files.isDirectory(srcOut)) {
            List<Path> existing;
            try (Stream<Path> s = Files.walk(srcOut)) {
                existing = s.filter(Files::isRegularFile).collect(Collectors.toList());
            }
            for (Path f : existing) {
                String rel = srcOut.relativize(f).toString().replace('\\', '/');
                // Every file under srcOut not found in a source root is deleted, whatever put it
                // there.
                if (!wanted.containsKey(rel)) {
                    Files.delete(f);
                    deleted++;
                }
            }
            deleteEmptyDirs(srcOut);
        }
        StringBuilder sb = new StringBuilder();
        newIndex.forEach((k, v) -> sb.append(k).append('\t').append(v).append('\n'));
        Files.writeString(indexFile, sb);
        log("sources: " + wanted.size() + " files mirrored into " + srcOut + " (" + copied + " copied, "
                + deleted + " stale deleted)");
    }

    static String stat(Path p) throws IOException {
        BasicFileAttributes a = Files.readAttributes(p, BasicFileAttributes.class);
        return a.size() + "\t" + a.lastModifiedTime().toMillis();
    }

    static void deleteEmptyDirs(Path dir) throws IOException {
        Files.walkFileTree(dir, new SimpleFileVisitor<>() {
            @Override
            public FileVisitResult postVisitDirectory(Path d, IOException e) throws IOException {
                // Directories are checked after their children, so nested empty trees go
                // bottom-up; dir itself is kept.
                if (!d.equals(dir)) {
                    try (Stream<Path> s = Files.list(d)) {
                        if (s.findAny().isEmpty()) Files.delete(d);
                    }
                }
                return FileVisitResult.CONTINUE;
            }
        });
    }

    static void deleteTree(Path dir) throws IOException {
        // A missing tree is a no-op, so callers can clear output dirs that were never created.
        if (!Files.exists(dir)) return;
        Files.walkFileTree(dir, new SimpleFileVisitor<>() {
            @Override
            public FileVisitResult visitFile(Path f, BasicFileAttributes a) throws IOException {
                Files.delete(f);
                return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult postVisitDirectory(Path d, IOException e) throws IOException {
                Files.delete(d);
                return FileVisitResult.CONTINUE;
            }
        });
    }

    /** Writes the file only when its content differs, so unchanged outputs keep their mtime. */
    static boolean writeIfChanged(Path file, byte[] content) throws IOException {
        if (Files.exists(file) && Arrays.equals(Files.readAllBytes(file), content)) return false;
        Files.createDirectories(file.getParent());
        Files.write(file, content);
        return true;
    }

    // =====================================================================================
    // Aars: classes, resources, aapt, R classes (cached by a stamp).
    // =====================================================================================

    /** One .aar of the build. */
    static final class Lib {
        /**
         * The position in the combined list (main aars first): it names out/libres/<index> and
         * breaks ties in the -S order.
         */
        final int index;
        final Path aar;
        final boolean testOnly;
        /**
         * null when the aar has no manifest or no package attribute.
         */
        String pkg;
        List<String> rTxt = List.of();
        Path resDir;          // out/libres/<n>, set when the aar has resources
        int filesWritten, filesDropped, elementsDropped, attrsRemoved;
        long rewriteNanos;
        final Map<String, String> macros = new LinkedHashMap<>(); // <macro> definitions (aapt2 only)
        /**
         * Safe to keep per Lib only because each aar is rewritten by a single task.
         */
        String currentFile;                         // res/<folder>/<file> being rewritten (one thread per aar)
        final List<String> notes = new ArrayList<>(); // what the rewrite left out, for out/rewrite.log

        void dropFile(String why) {
            filesDropped++;
            notes.add(currentFile + ": file left out (" + why + ")");
        }

        void dropElement(String what) {
            elementsDropped++;
            notes.add(currentFile + ": " + what);
        }

        Lib(int index, Path aar, boolean testOnly) {
            this.index = index;
            this.aar = aar;
            this.testOnly = testOnly;
        }

        String name() {
            return aar.getFileName().toString();
        }
    }

    void prepareResourcesAndClasses() throws Exception {
        Path manifest = path("manifest");
        if (!Files.isRegularFile(manifest)) {
            fail("manifest " + manifest + " does not exist; aapt needs the app's AndroidManifest.xml"
                    + " (with a package attribute) before resources and R classes can be built");
        }
        List<Path> mainAars = readAarList(path("mainAars"));
        List<Path> testAars = readAarList(path("testAars"));
        Set<Path> mainSet = new HashSet<>(mainAars);
        List<Lib> libs = new ArrayList<>();
        for (Path p : mainAars) libs.add(new Lib(libs.size(), p, false));
        for (Path p : testAars) {
            if (!mainSet.contains(p)) libs.add(new Lib(libs.size(), p, true));
        }
        for (Lib l : libs) {
            if (!Files.isRegularFile(l.aar)) fail("aar not found: " + l.aar);
        }

        // Two stamps: the libraries' (aar lists, this program) guards extraction and the resource rewrite;
        // the full one (also manifest, res, assets) guards aapt and the R classes.
        Path libStampFile = out.resolve("aarbuild-libs.stamp");
        Path stampFile = out.resolve("aarbuild.stamp");
        String libStamp = computeLibStamp(libs);
        String stamp = libStamp + computeAppStamp();
        // A matching stamp alone is not enough: the extracted classes and libres must still be on
        // disk.
        boolean libsFresh = libStamp.equals(readIfExists(libStampFile)) && extractionPresent();
        if (libsFresh && stamp.equals(readIfExists(stampFile)) && aaptOutputsPresent()) {
            log("aars and resources unchanged (" + libs.size() + " aars): skipping extraction, aapt and R");
            return;
        }
        // The full stamp is removed before any work, so a run that fails midway leaves no stamp
        // and the next run redoes everything.
        Files.deleteIfExists(stampFile);

        long t0 = System.nanoTime();
        Framework fw;
        // At least two threads, so the main and test class extraction can run side by side.
        ExecutorService pool = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));
        try {
            // Phase 1: the framework's public resources; manifests, R.txt and (when rewriting) macro
            // definitions of every aar.
            Future<Framework> fwFuture = pool.submit(Framework::load);
            Path aarsDir = out.resolve("aars");
            // aars/ is rebuilt on every run. The per-aar directory names start with the aar's
            // index, so two aars with the same file name do not collide.
            deleteTree(aarsDir);
            // Macro definitions are only needed by the rewrite, so they are read only when the
            // rewrite will run.
            runAll(pool, libs, l -> readAarMetadata(l, aarsDir, !libsFresh));
            fw = getValue(fwFuture);
            Map<String, String> macros = new HashMap<>();
            // libs lists main aars before test-only ones, so a main aar's definition of a macro
            // wins.
            for (Lib l : libs) l.macros.forEach(macros::putIfAbsent); // first aar wins

            Path libres = out.resolve("libres");
            if (libsFresh) {
                // The lib stamp covers the aar lists, so each index still names the same aar as in
                // the run that wrote libres/<index>.
                for (Lib l : libs) {
                    Path dir = libres.resolve(String.valueOf(l.index));
                    if (Files.isDirectory(dir)) l.resDir = dir;
                }
                log("aars unchanged (" + libs.size() + "): classes and rewritten library resources kept; app resources changed");
            } else {
                // Same for the library stamp: it is rewritten only after every extraction and
                // rewrite task has finished without error.
                Files.deleteIfExists(libStampFile);
                // Phase 2: class extraction (two sequential tasks, first aar wins on duplicates) and the
                // resource rewrite (one task per aar), all in parallel.
                deleteTree(libres);
                List<Future<?>> futures = new ArrayList<>();
                List<Lib> mainLibs = libs.stream().filter(l -> !l.testOnly).collect(Collectors.toList());
                List<Lib> testLibs = libs.stream().filter(l -> l.testOnly).collect(Collectors.toList());
                futures.add(pool.submit(() -> { extractClasses(mainLibs, path("classes"), "main"); return null; }));
                futures.add(pool.submit(() -> { extractClasses(testLibs, path("testClasses"), "test"); return null; }));
                ResourceRewriter rewriter = new ResourceRewriter(fw, macros);
                for (Lib l : libs) {
                    futures.add(pool.submit(() -> { rewriter.rewriteLib(l, libres.resolve(String.valueOf(l.index))); return null; }));
                }
                // Waits in order; the first failure is rethrown, and shutdownNow in the finally
                // interrupts the remaining tasks.
                for (Future<?> f : futures) get(f);
                reportRewrite(libs, System.nanoTime() - t0);
                Files.writeString(libStampFile, libStamp);
            }
        } finally {
            pool.shutdownNow();
        }

        long t1 = System.nanoTime();
        Map<String, String> rFiles = new TreeMap<>(); // relative path under rsrc -> source
        String appPkg = runAapt(libs, manifest, rFiles);
        log(String.format("aapt done in %.1f s", (System.nanoTime() - t1) / 1e9));

        writeLibraryRClasses(libs, appPkg, fw, rFiles);
        syncDir(path("rsrc"), rFiles);
        // The full stamp is written last, only after aapt and the R sources succeeded.
        Files.writeString(stampFile, stamp);
    }

    void reportRewrite(List<Lib> libs, long nanos) throws IOException {
        int written = libs.stream().mapToInt(l -> l.filesWritten).sum();
        int dropped = libs.stream().mapToInt(l -> l.filesDropped).sum();
        int elements = libs.stream().mapToInt(l -> l.elementsDropped).sum();
        int attrs = libs.stream().mapToInt(l -> l.attrsRemoved).sum();
        StringBuilder notes = new StringBuilder();
        for (Lib l : libs) {
            for (String n : l.notes) notes.append(l.name()).append(' ').append(n).append('\n');
        }
        Files.writeString(out.resolve("rewrite.log"), notes);
        log(String.format("%d aars unpacked, resources rewritten for aapt1 in %.1f s (rewrite %.1f s of cpu): %d files written,"
                + " %d files, %d values elements and %d XML attributes left out (see %s)", libs.size(), nanos / 1e9,
                libs.stream().mapToLong(l -> l.rewriteNanos).sum() / 1e9, written, dropped, elements, attrs,
                out.resolve("rewrite.log")));
    }

    static String readIfExists(Path p) throws IOException {
        return Files.isRegularFile(p) ? Files.readString(p) : null;
    }

    interface IOConsumer<T> {
        void accept(T t) throws Exception;
    }

    static <T> void runAll(ExecutorService pool, List<T> items, IOConsumer<T> task) throws Exception {
        List<Future<?>> fs = new ArrayList<>();
        for (T t : items) fs.add(pool.submit(() -> { task.accept(t); return null; }));
        for (Future<?> f : fs) get(f);
    }

    static void get(Future<?> f) throws Exception {
        getValue(f);
    }

    static <T> T getValue(Future<T> f) throws Exception {
        try {
            return f.get();
        } catch (ExecutionException e) {
            // Unwraps the task's exception so a BuildException reaches main and is printed as a
            // short message.
            if (e.getCause() instanceof Exception) throw (Exception) e.getCause();
            throw e;
        }
    }

    static List<Path> readAarList(Path listFile) throws IOException {
        List<Path> result = new ArrayList<>();
        if (!Files.isRegularFile(listFile)) return result;
        Set<Path> seen = new HashSet<>();
        // Entries are split on the path separator and on line breaks. Duplicates are kept once, in
        // first-seen order.
        for (String s : Files.readString(listFile).split("[" + java.io.File.pathSeparator + "\\r\\n]+")) {
            s = s.trim();
            // build-classpath may include other types when includeTypes is not applied: only .aar counts.
            if (s.isEmpty() || !s.endsWith(".aar")) continue;
            Path p = Paths.get(s);
            if (seen.add(p)) result.add(p);
        }
        return result;
    }

    /** Hash of what the class extraction and the library resource rewrite depend on. */
    String computeLibStamp(List<Lib> libs) throws Exception {
        StringBuilder sb = new StringBuilder();
        sb.append("version ").append(VERSION).append('\n');
        // this program itself (so a changed rule reruns the rewrite)
        Path self = Paths.get("build-tools/AarBuild.java");
        if (Files.isRegularFile(self)) sb.append(sha256(Files.readAllBytes(self))).append('\n');
        // The output locations are part of the stamp, so pointing classes or out elsewhere reruns
        // the extraction.
        for (String k : List.of("classes", "testClasses", "out")) sb.append(k).append('=').append(args.get(k)).append('\n');
        // Each aar is tracked by path, size and mtime, not by content, and its main/test role is
        // included. A changed order of the list also changes the hash.
        for (Lib l : libs) sb.append(l.testOnly ? "test " : "main ").append(l.aar).append(' ').append(stat(l.aar)).append('\n');
        // Installing, removing or updating the framework apk or aapt changes the stamp; a missing
        // file is recorded as "-".
        for (String f : List.of(FRAMEWORK, "/usr/bin/aapt")) {
            Path p = Paths.get(f);
            sb.append(f).append(' ').append(Files.exists(p) ? stat(p) : "-").append('\n');
        }
        // The prefix and trailing newline keep the two hashes apart when they are joined into one
        // stamp.
        return "libs " + sha256(sb.toString().getBytes(StandardCharsets.UTF_8)) + "\n";
    }

    /** Hash of the app's own inputs to aapt: manifest, res and assets trees (paths, sizes, times). */
    String computeAppStamp() throws Exception {
        StringBuilder sb = new StringBuilder();
        for (String k : List.of("manifest", "res", "assets", "rsrc")) sb.append(k).append('=').append(args.get(k)).append('\n');
        sb.append(stat(path("manifest"))).append('\n');
        for (String k : List.of("res", "assets")) {
            Path dir = path(k);
            if (!Files.isDirectory(dir)) continue;
            try (Stream<Path> s = Files.walk(dir)) {
                for (Path f : s.sorted().collect(Collectors.toList())) {
                    // Every path is listed, directories too, so added, removed or renamed files
                    // change the hash even when sizes match.
                    sb.append(f).append(' ').append(Files.isRegularFile(f) ? stat(f) : "dir").append('\n');
                }
            }
        }
        return "app " + sha256(sb.toString().getBytes(StandardCharsets.UTF_8)) + "\n";
    }

    static String sha256(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    boolean aaptOutputsPresent() {
        return Files.isRegularFile(out.resolve("resources.ap_")) && Files.isRegularFile(out.resolve("R.txt"))
                && Files.isDirectory(path("rsrc"));
    }

    /** The extraction lists exist and their first files are still there (e.g. not after deleting target/classes). */
    boolean extractionPresent() throws IOException {
        for (String kind : List.of("main", "test")) {
            Path list = out.resolve("extracted-" + kind + ".txt");
            if (!Files.isRegularFile(list)) return false;
            Path dir = path(kind.equals("main") ? "classes" : "testClasses");
            // Only the first listed file is checked, as a cheap sign that the output dir was not
            // wiped. An empty first line (nothing extracted) passes.
            for (String line : Files.readAllLines(list)) {
                if (!line.isEmpty() && !Files.exists(dir.resolve(line))) return false;
                break;
            }
        }
        return Files.isDirectory(out.resolve("libres"));
    }

    // ----- phase 1 --------------------------------------------------------------------------

    void readAarMetadata(Lib l, Path aarsDir, boolean readMacros) throws Exception {
        Path dir = aarsDir.resolve(l.index + "-" + l.name().replaceAll("\\.aar$", ""));
        Files.createDirectories(dir);
        try (ZipFile z = new ZipFile(l.aar.toFile())) {
            ZipEntry m = z.getEntry("AndroidManifest.xml");
            if (m != null) {
                byte[] bytes = z.getInputStream(m).readAllBytes();
                Files.write(dir.resolve("AndroidManifest.xml"), bytes);
                l.pkg = manifestPackage(bytes);
            }
            ZipEntry r = z.getEntry("R.txt");
            if (r != null) {
                byte[] bytes = z.getInputStream(r).readAllBytes();
                Files.write(dir.resolve("R.txt"), bytes);
                l.rTxt = new String(bytes, StandardCharsets.UTF_8).lines().collect(Collectors.toList());
            }
            for (Enumeration<? extends ZipEntry> en = z.entries(); readMacros && en.hasMoreElements(); ) {
                ZipEntry e = en.nextElement();
                if (e.isDirectory() || !e.getName().startsWith("res/values") || !e.getName().endsWith(".xml")) continue;
                byte[] bytes = z.getInputStream(e).readAllBytes();
                if (!new String(bytes, StandardCharsets.UTF_8).contains("<macro")) continue;
                for (Element macro : Xml.children(Xml.parse(bytes).getDocumentElement())) {
                    if (macro.getTagName().equals("macro")) l.macros.putIfAbsent(macro.getAttribute("name"), macro.getTextContent().trim());
                }
            }
        }
    }

    static String manifestPackage(byte[] manifest) {
        try {
            Document d = Xml.parse(manifest);
            String p = d.getDocumentElement().getAttribute("package");
            return p.isEmpty() ? null : p;
        } catch (Exception e) {
            return null;
        }
    }

    // ----- classes --------------------------------------------------------------------------

    /**
     * Extracts classes.jar and libs/*.jar of the given aars into dir. The first aar wins on duplicate
     * entries; META-INF/services files are merged; module-info, signatures and MANIFEST.MF are skipped.
     * Files identical in size and time to the entry are not rewritten. Files extracted by the previous
     * run but not by this one are deleted (a library was removed).
     */
    void extractClasses(List<Lib> libs, Path dir, String kind) throws IOException {
        long t0 = System.nanoTime();
        Path listFile = out.resolve("extracted-" + kind + ".txt");
        Set<String> previous = new HashSet<>();
        if (Files.exists(listFile)) previous.addAll(Files.readAllLines(listFile));
        Set<String> written = new LinkedHashSet<>();
        Map<String, LinkedHashSet<String>> services = new TreeMap<>();
        int[] counts = new int[2]; // [0] files written, [1] duplicates skipped
        // One temp jar per kind, because the main and test extractions run at the same time.
        Path tmpJar = out.resolve("aars").resolve("extract-" + kind + ".tmp.jar");
        Files.createDirectories(tmpJar.getParent());
        for (Lib l : libs) {
            try (ZipFile z = new ZipFile(l.aar.toFile())) {
                List<ZipEntry> jars = new ArrayList<>();
                for (Enumeration<? extends ZipEntry> en = z.entries(); en.hasMoreElements(); ) {
                    ZipEntry e = en.nextElement();
                    String n = e.getName();
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) jars.add(e);
                }
                // classes.jar first, then libs/*.jar by name
                jars.sort(Comparator.comparing((ZipEntry e) -> !e.getName().equals("classes.jar")).thenComparing(ZipEntry::getName));
                for (ZipEntry jar : jars) {
                    // copied out so that ZipFile can give sizes and times without inflating every entry
                    try (InputStream in = z.getInputStream(jar)) {
                        // The nested jar is copied out so ZipFile can read sizes and times from
                        // its central directory without inflating every entry.
                        Files.copy(in, tmpJar, StandardCopyOption.REPLACE_EXISTING);
                    }
                    try (ZipFile jz = new ZipFile(tmpJar.toFile())) {
                        extractJar(jz, dir, written, services, counts);
                    }
                }
            }
        }
        // META-INF/services: lines of every aar (deduplicated), plus lines of a file that was there
        // before and was not written by this program (e.g. the project's own).
        for (Map.Entry<String, LinkedHashSet<String>> s : services.entrySet()) {
            Path f = dir.resolve(s.getKey());
            LinkedHashSet<String> lines = new LinkedHashSet<>();
            // A service file that was there before and is not in the previous list was not written
            // by this program; its lines are kept. Lines this program wrote last time are rebuilt
            // from the aars, so a removed library's lines disappear.
            if (Files.exists(f) && !previous.contains(s.getKey())) lines.addAll(serviceLines(Files.readAllBytes(f)));
            lines.addAll(s.getValue());
            writeIfChanged(f, (String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
            // Merged service files are tracked like extracted files, so they are deleted once no
            // aar supplies them.
            written.add(s.getKey());
        }
        int deleted = 0;
        for (String p : previous) {
            // Only paths from the previous list are deleted, never files this program did not
            // write.
            if (!p.isEmpty() && !written.contains(p) && Files.deleteIfExists(dir.resolve(p))) deleted++;
        }
        Files.deleteIfExists(tmpJar);
        // This list is the next run's `previous` and what extractionPresent checks.
        Files.write(listFile, written);
        if (!libs.isEmpty() || deleted > 0) {
            log(kind + " classes: " + libs.size() + " aars -> " + dir + " (" + written.size() + " files, " + counts[0]
                    + " written, " + counts[1] + " duplicates skipped, " + services.size() + " service files merged, "
                    + deleted + " stale deleted) in " + String.format("%.1f s", (System.nanoTime() - t0) / 1e9));
        }
    }

    static void extractJar(ZipFile jar, Path dir, Set<String> written, Map<String, LinkedHashSet<String>> services,
                           int[] counts) throws IOException {
        for (Enumeration<? extends ZipEntry> en = jar.entries(); en.hasMoreElements(); ) {
            ZipEntry e = en.nextElement();
            String n = e.getName();
            // Skipping ".." and absolute names keeps every write inside dir.
            if (e.isDirectory() || n.contains("..") || n.startsWith("/")) continue;
            String base = n.substring(n.lastIndexOf('/') + 1);
            // Several jars bring their own module-info.class, and one output root can hold only
            // one.
            if (base.equals("module-info.class")) continue;
            // 9 is the length of "META-INF/", so only files directly in META-INF/ are matched.
            // Signature files would not match the merged classes, and one jar's manifest or index
            // would stand for all.
            if (n.startsWith("META-INF/") && n.indexOf('/', 9) < 0
                    && (base.equals("MANIFEST.MF") || base.equals("INDEX.LIST") || base.matches("(?i).*\\.(SF|RSA|DSA|EC)"))) {
                continue;
            }
            // 18 is the length of "META-INF/services/"; only files directly in that folder are
            // merged.
            if (n.startsWith("META-INF/services/") && n.indexOf('/', 18) < 0) {
                try (InputStream in = jar.getInputStream(e)) {
                    services.computeIfAbsent(n, k -> new LinkedHashSet<>()).addAll(serviceLines(in.readAllBytes()));
                }
                continue;
            }
            // written is shared across every jar of every aar of this kind, so the first copy of a
            // path wins and later ones are counted as duplicates.
            if (!written.add(n)) {
                counts[1]++;
                continue;
            }
            Path f = dir.resolve(n);
            // An entry without a time (-1) is stored as 0, so the comparison below and the mtime
            // set after writing use the same value.
            long time = e.getTime() == -1 ? 0 : e.getTime();
            try {
                BasicFileAttributes a = Files.readAttributes(f, BasicFileAttributes.class);
                // Unchanged files are not rewritten, so incremental compilers and mtime-based
                // tools see no change.
                if (a.size() == e.getSize() && a.lastModifiedTime().toMillis() == time) continue; // unchanged
            } catch (IOException missing) {
                // not there yet
            }
            byte[] data;
            try (InputStream in = jar.getInputStream(e)) {
                data = in.readAllBytes();
            }
            Files.createDirectories(f.getParent());
            Files.write(f, data);
            // The file gets the entry's time, which the next run compares against.
            Files.setLastModifiedTime(f, FileTime.fromMillis(time));
            counts[0]++;
        }
    }

    static List<String> serviceLines(byte[] data) {
        List<String> lines = new ArrayList<>();
        for (String line : new String(data, StandardCharsets.UTF_8).split("\r?\n")) {
            // Text after '#' is a comment; blank lines are dropped.
            int hash = line.indexOf('#');
            String s = (hash >= 0 ? line.substring(0, hash) : line).trim();
            if (!s.isEmpty()) lines.add(s);
        }
        return lines;
    }

    // ----- aapt -----------------------------------------------------------------------------

    /** Runs aapt once over the app's and every library's resources; returns the app package. */
    String runAapt(List<Lib> libs, Path manifest, Map<String, String> rFiles) throws Exception {
        String appPkg = manifestPackage(Files.readAllBytes(manifest));
        if (appPkg == null) fail(manifest + " has no package attribute");
        Path gen = out.resolve("gen");
        deleteTree(gen);
        Files.createDirectories(gen);
        Path ap = out.resolve("resources.ap_");
        // Old outputs are deleted first, so the existence checks after the run only see files this
        // aapt run wrote.
        Files.deleteIfExists(ap);
        Files.deleteIfExists(out.resolve("R.txt"));

        List<String> cmd = new ArrayList<>(List.of(AAPT, "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", manifest.toString(), "-I", FRAMEWORK, "-J", gen.toString(), "-F", ap.toString(),
                "--output-text-symbols", out.toString()));
        Path res = path("res");
        if (Files.isDirectory(res)) cmd.addAll(List.of("-S", res.toString()));
        // aapt1: the first -S wins on conflicts. App first, then Material, then AppCompat, then the rest.
        List<Lib> ordered = new ArrayList<>(libs);
        // The order is Material, AppCompat, other main aars, test-only aars; ties keep the list
        // order (main aars first, as listed). Since aapt1 takes the first -S on a conflict,
        // earlier dirs win.
        ordered.sort(Comparator.comparingInt(AarBuild::resRank).thenComparingInt(l -> l.index));
        for (Lib l : ordered) {
            if (l.resDir != null) cmd.addAll(List.of("-S", l.resDir.toString()));
        }
        Path assets = path("assets");
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));

        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // The whole output is read before waitFor, so aapt cannot block on a full pipe. stderr is
        // merged into the same stream.
        byte[] output = p.getInputStream().readAllBytes();
        int rc = p.waitFor();
        Files.write(out.resolve("aapt.log"), output);
        String text = new String(output, StandardCharsets.UTF_8);
        // A zero exit without resources.ap_ also counts as failure.
        if (rc != 0 || !Files.exists(ap)) {
            System.err.println(text);
            fail("aapt failed (exit " + rc + "); command: " + String.join(" ", cmd));
        }
        // Any output line containing "warning" is counted; it only feeds the log line.
        long warnings = text.lines().filter(s -> s.contains("warning")).count();
        log("aapt: " + ap + " and " + out.resolve("R.txt") + " (" + warnings + " warnings, see " + out.resolve("aapt.log") + ")");
        // With -m, aapt writes R.java under directories named after the package. Example:
        // com/example/app/R.java.
        String rel = appPkg.replace('.', '/') + "/R.java";
        Path appR = gen.resolve(rel);
        if (Files.exists(appR)) {
            rFiles.put(rel, Files.readString(appR));
        } else {
            // no resources at all: aapt writes neither R.java nor R.txt
            rFiles.put(rel, "package " + appPkg + ";\n\npublic final class R {\n    private R() {}\n}\n");
        }
        // An empty R.txt lets the library R step and aaptOutputsPresent work when the app has no
        // resources.
        if (!Files.exists(out.resolve("R.txt"))) Files.writeString(out.resolve("R.txt"), "");
        return appPkg;
    }

    /**
     * Lower ranks go first on aapt's command line; test-only aars always come after main ones.
     */
    static int resRank(Lib l) {
        if ("com.google.android.material".equals(l.pkg)) return 0;
        if ("androidx.appcompat".equals(l.pkg)) return 1;
        return l.testOnly ? 3 : 2;
    }

    /** Makes dir hold exactly the given files (relative path -> text); unchanged files are not touched. */
    static void syncDir(Path dir, Map<String, String> files) throws IOException {
        int changed = 0;
        for (Map.Entry<String, String> f : files.entrySet()) {
            if (writeIfChanged(dir.resolve(f.getKey()), f.getValue().getBytes(StandardCharsets.UTF_8))) changed++;
        }
        int deleted = 0;
        if (Files.isDirectory(dir)) {
            List<Path> existing;
            try (Stream<Path> s = Files.walk(dir)) {
                existing = s.filter(Files::isRegularFile).collect(Collectors.toList());
            }
            for (Path f : existing) {
                if (!files.containsKey(dir.relativize(f).toString().replace('\\', '/'))) {
                    Files.delete(f);
                    deleted++;
                }
            }
            deleteEmptyDirs(dir);
        }
        log("R sources: " + files.size() + " R.java files in " + dir + " (" + changed + " changed, " + deleted + " deleted)");
    }

    // ----- library R classes ----------------------------------------------------------------

    /** Symbols of one library package (union over the aars that share it). */
    static final class Symbols {
        /**
         * Types and names are kept sorted so the generated R.java is the same on every run.
         */
        final Map<String, TreeSet<String>> byType = new TreeMap<>();
        /**
         * Child suffixes keep their first-seen order; the ids assigned later decide their order in
         * the array.
         */
        final Map<String, LinkedHashSet<String>> styleables = new TreeMap<>(); // name -> child suffixes
        final List<String> aars = new ArrayList<>();
    }

    /**
     * Matches "int <type> <name> <value>": a resource line, or a styleable child whose value is
     * its index.
     */
    static final Pattern R_INT = Pattern.compile("int (\\w+) (\\w+) .*");
    /**
     * Matches "int[] styleable <name> { ... }", the line that opens a styleable's children.
     */
    static final Pattern R_ARRAY = Pattern.compile("int\\[\\] styleable (\\w+) .*");

    void writeLibraryRClasses(List<Lib> libs, String appPkg, Framework fw, Map<String, String> rFiles) throws IOException {
        Map<String, Integer> finalIds = new HashMap<>();
        for (String line : Files.readAllLines(out.resolve("R.txt"))) {
            Matcher m = R_INT.matcher(line);
            // Lines "int styleable X_y n" carry an index into an array, not a resource id, so they
            // are kept out of the id map.
            if (m.matches() && !m.group(1).equals("styleable")) {
                String[] parts = line.split(" ");
                // A line like "int attr colorPrimary 0x7f030001" splits on single spaces, so
                // parts[3] is the id; Integer.decode reads the 0x form.
                finalIds.put(m.group(1) + "/" + m.group(2), Integer.decode(parts[3]));
            }
        }
        Map<String, Symbols> byPkg = new TreeMap<>();
        for (Lib l : libs) {
            // Aars without a manifest package or R.txt get no R class. So does an aar sharing the
            // app's package, which the app's own R.java already covers.
            if (l.pkg == null || l.rTxt.isEmpty() || l.pkg.equals(appPkg)) continue;
            Symbols s = byPkg.computeIfAbsent(l.pkg, k -> new Symbols());
            s.aars.add(l.name());
            // Children (int styleable S_attr idx) follow their array line (int[] styleable S {...}); if a
            // file is ordered otherwise, a child goes to the longest styleable name that prefixes it.
            Set<String> arrays = new HashSet<>();
            for (String line : l.rTxt) {
                Matcher a = R_ARRAY.matcher(line);
                if (a.matches()) arrays.add(a.group(1));
            }
            String styleable = null;
            for (String line : l.rTxt) {
                Matcher a = R_ARRAY.matcher(line);
                if (a.matches()) {
                    styleable = a.group(1);
                    s.styleables.computeIfAbsent(styleable, k -> new LinkedHashSet<>());
                    continue;
                }
                Matcher m = R_INT.matcher(line);
                if (!m.matches()) continue;
                if (m.group(1).equals("styleable")) {
                    String field = m.group(2);
                    String owner = styleable != null && field.startsWith(styleable + "_") ? styleable : null;
                    // This fallback runs only when no array line went right before the child. It
                    // walks back from the last '_', so the longest declared styleable prefix wins.
                    // Example: for "ActionBarLayout_android_layout_gravity" it tries
                    // "ActionBarLayout_android_layout", then "ActionBarLayout_android", then
                    // "ActionBarLayout".
                    for (int i = field.lastIndexOf('_'); owner == null && i > 0; i = field.lastIndexOf('_', i - 1)) {
                        if (arrays.contains(field.substring(0, i))) owner = field.substring(0, i);
                    }
                    if (owner != null) {
                        s.styleables.computeIfAbsent(owner, k -> new LinkedHashSet<>()).add(field.substring(owner.length() + 1));
                    }
                } else {
                    // Any non-styleable line ends the current array, so later children are matched
                    // by prefix only.
                    styleable = null;
                    s.byType.computeIfAbsent(m.group(1), k -> new TreeSet<>()).add(m.group(2));
                }
            }
        }
        int missing = 0, fields = 0;
        for (Map.Entry<String, Symbols> e : byPkg.entrySet()) {
            StringBuilder sb = new StringBuilder();
            Symbols s = e.getValue();
            sb.append("/* Generated by build-tools/AarBuild.java from ").append(String.join(", ", s.aars))
              .append(": the library's own R.txt symbols with the final ids of the app's resource table. */\n");
            sb.append("package ").append(e.getKey()).append(";\n\npublic final class R {\n    private R() {}\n");
            for (Map.Entry<String, TreeSet<String>> t : s.byType.entrySet()) {
                StringBuilder body = new StringBuilder();
                for (String name : t.getValue()) {
                    // A symbol of the library's R.txt that is not in the final table gets no
                    // field. Example: a resource defined only in a -v30+ folder that was left out.
                    Integer id = finalIds.get(t.getKey() + "/" + name);
                    if (id == null) {
                        missing++;
                        continue;
                    }
                    body.append("        public static final int ").append(name).append(" = 0x").append(Integer.toHexString(id)).append(";\n");
                    fields++;
                }
                if (body.length() == 0) continue;
                sb.append("\n    public static final class ").append(t.getKey()).append(" {\n        private ").append(t.getKey())
                  .append("() {}\n").append(body).append("    }\n");
            }
            if (!s.styleables.isEmpty()) {
                sb.append("\n    public static final class styleable {\n        private styleable() {}\n");
                for (Map.Entry<String, LinkedHashSet<String>> st : s.styleables.entrySet()) {
                    List<Map.Entry<String, Integer>> children = new ArrayList<>();
                    for (String child : st.getValue()) {
                        Integer id = null;
                        // The child "android_gravity" names the framework attribute "gravity"
                        // ("android_" is 8 characters). Its id comes from the dump or NEWER_ATTRS,
                        // not from the app's table.
                        if (child.startsWith("android_")) id = fw.attrIds.get(child.substring(8));
                        // Other children are the library's own attrs, whose final ids aapt
                        // assigned in out/R.txt. A child with no id is dropped from the array, so
                        // the following indexes shift down.
                        if (id == null) id = finalIds.get("attr/" + child);
                        if (id == null) {
                            missing++;
                            continue;
                        }
                        children.add(Map.entry(child, id));
                    }
                    // Sorting by id puts framework attributes (0x01...) before the app's
                    // (0x7f...). Each index constant is the child's position in this sorted array.
                    // Example: children background=0x7f040033 and android_gravity=0x010100af give
                    // { 0x10100af, 0x7f040033 }, with gravity index 0 and background index 1.
                    children.sort(Map.Entry.comparingByValue());
                    sb.append("        public static final int[] ").append(st.getKey()).append(" = {");
                    for (int i = 0; i < children.size(); i++) {
                        sb.append(i == 0 ? " " : ", ").append("0x").append(Integer.toHexString(children.get(i).getValue()));
                    }
                    // An empty array prints as "{};", a filled one as "{ a, b };".
                    sb.append(children.isEmpty() ? "};\n" : " };\n");
                    for (int i = 0; i < children.size(); i++) {
                        sb.append("        public static final int ").append(st.getKey()).append('_').append(children.get(i).getKey())
                          .append(" = ").append(i).append(";\n");
                    }
                    // Each styleable counts its array plus one index field per kept child.
                    fields += children.size() + 1;
                }
                sb.append("    }\n");
            }
            sb.append("}\n");
            rFiles.put(e.getKey().replace('.', '/') + "/R.java", sb.toString());
        }
        log("library R classes: " + byPkg.size() + " packages, " + fields + " fields, " + missing
                + " symbols without a resource in the table (e.g. only in -v30+ folders) left out");
    }

    // =====================================================================================
    // Framework (API 29) public resources and attribute ids.
    // =====================================================================================

    static final class Framework {
        /** "type/name" -> public? for every framework resource of the API 29 framework-res.apk. */
        final Map<String, Boolean> resources = new HashMap<>();
        /** android attr name -> id: API 29 framework plus NEWER_ATTRS (ids used at run time on newer SDKs). */
        final Map<String, Integer> attrIds = new HashMap<>();

        static final Pattern SPEC = Pattern.compile("\\s*spec resource 0x([0-9a-f]{8}) android:([^/]+)/(\\S+): flags=0x([0-9a-f]{8})");

        static Framework load() throws Exception {
            Framework fw = new Framework();
            Process p = new ProcessBuilder(AAPT, "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
            String dump = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) fail("aapt dump resources " + FRAMEWORK + " failed:\n" + dump);
            dump.lines().forEach(line -> {
                // A cheap substring test before the regex, since the dump has many other lines.
                if (!line.contains("spec resource")) return;
                Matcher m = SPEC.matcher(line);
                if (!m.matches()) return;
                // In aapt's dump, flag bit 0x40000000 marks a resource spec as public. Non-public
                // ones are still recorded so that @*android: references can be checked.
                boolean isPublic = (Long.parseLong(m.group(4), 16) & 0x40000000L) != 0;
                fw.resources.put(m.group(2) + "/" + m.group(3), isPublic);
                // The id is parsed as a long, since 8 hex digits can exceed Integer.parseInt's
                // range, then narrowed to the 32-bit id.
                if (m.group(2).equals("attr")) fw.attrIds.put(m.group(3), (int) Long.parseLong(m.group(1), 16));
            });
            // No attr at all means the dump was not in the expected "spec resource" form. Going on
            // would make every android: attribute look non-public.
            if (fw.attrIds.isEmpty()) fail("no android:attr entries in `aapt dump resources " + FRAMEWORK + "`");
            for (String pair : NEWER_ATTRS.trim().split("\\s+")) {
                String[] kv = pair.split("=");
                // putIfAbsent lets an id from the framework dump win over the table. Each entry is
                // name=hex, separated by whitespace.
                fw.attrIds.putIfAbsent(kv[0], Integer.parseInt(kv[1], 16));
            }
            return fw;
        }

        boolean isPublic(String type, String name) {
            // Boolean.TRUE.equals makes an unknown resource (null) count as not public.
            return Boolean.TRUE.equals(resources.get(type + "/" + name));
        }

        boolean exists(String type, String name) {
            return resources.containsKey(type + "/" + name);
        }

        boolean isPublicAttr(String name) {
            return isPublic("attr", name);
        }
    }

    // =====================================================================================
    // Library resources rewritten for aapt1.
    // =====================================================================================

    /**
     * Rewrites each aar's res/ into out/libres/<n>/ so that aapt1 with the API 29 framework accepts it.
     * What is changed (every change that leaves something out is listed in out/rewrite.log):
     *  - folders with a -v30 or higher qualifier (values-v31, values-night-v31, color-v31, ...) are left out;
     *  - <macro> definitions are dropped and every @macro/x value is replaced by the macro's value;
     *  - <id name="x"/> becomes <item type="id" name="x"/>;
     *  - <dimen> with a fraction (30%) or unitless (0.5) value becomes <item type="dimen" format="fraction|float">;
     *  - <public>, <public-group>, <staging-public-group(-final)>, <overlayable>, <java-symbol>, <feature-flag>
     *    (aapt2-only or framework-only) are dropped;
     *  - declare-styleable: duplicate children removed; <attr name="android:x"> loses format and enum/flag
     *    children; android attrs not public in API 29 (android:lStar, ...) removed;
     *  - style items naming or referencing an android attr/resource not public in API 29 are removed; a
     *    non-public android parent is removed;
     *  - other values elements referencing a non-public android resource are left out;
     *  - strings with several non-positional substitutions get formatted="false" (plurals/array items are
     *    numbered %1$s, %2$s instead), as aapt1 rejects them;
     *  - XML files: aapt2 inline <aapt:attr> resources become separate files (<name>__aapt<k>.xml in the same
     *    folder) referenced from the parent; android: attributes not public in API 29 (android:lStar,
     *    android:featureFlag, ...) are removed; @id/x becomes @+id/x; a file still referencing a non-public
     *    android resource (?android:attr/x, @android:color/system_*) is left out.
     * Checked and accepted by this aapt1 as they are (no rewrite): font-family files with app: attributes,
     * ?attr/ colors in color state lists (also in drawable/ and color-v23/), <item format="..."> forms,
     * tools: attributes, xliff:g and CDATA in strings.
     * The app's own res dir is passed to aapt unchanged.
     */
    static final class ResourceRewriter {
        final Framework fw;
        final Map<String, String> macros;

        ResourceRewriter(Framework fw, Map<String, String> macros) {
            this.fw = fw;
            this.macros = macros;
        }

        void rewriteLib(Lib l, Path dest) throws Exception {
            long t0 = System.nanoTime();
            try (ZipFile z = new ZipFile(l.aar.toFile())) {
                for (Enumeration<? extends ZipEntry> en = z.entries(); en.hasMoreElements(); ) {
                    ZipEntry e = en.nextElement();
                    String n = e.getName();
                    if (e.isDirectory() || !n.startsWith("res/")) continue;
                    String[] parts = n.split("/");
                    if (parts.length != 3 || parts[2].startsWith(".")) continue;
                    String folder = parts[1], file = parts[2];
                    l.currentFile = n;
                    if (!folderSupported(folder)) {
                        l.dropFile("qualifier v30 or above");
                        continue;
                    }
                    byte[] data = z.getInputStream(e).readAllBytes();
                    // The resource type is the folder name before the first qualifier. Example:
                    // "drawable-night-v23" gives "drawable".
                    String type = folder.contains("-") ? folder.substring(0, folder.indexOf('-')) : folder;
                    Map<String, byte[]> outputs = new LinkedHashMap<>();
                    // Non-XML files (png, ttf, ...) and everything under raw/ are copied byte for
                    // byte.
                    if (!file.endsWith(".xml") || type.equals("raw")) {
                        outputs.put(file, data);
                    } else if (type.equals("values")) {
                        outputs.put(file, rewriteValues(data, l));
                    } else {
                        rewriteXmlFile(data, file.substring(0, file.length() - 4), type, outputs, l);
                    }
                    for (Map.Entry<String, byte[]> o : outputs.entrySet()) {
                        Path f = dest.resolve(folder).resolve(o.getKey());
                        Files.createDirectories(f.getParent());
                        Files.write(f, o.getValue());
                        l.filesWritten++;
                    }
                }
            } catch (BuildException ex) {
                throw ex;
            } catch (Exception ex) {
                throw new BuildException("rewriting " + l.currentFile + " of " + l.aar + ": " + ex);
            }
            // resDir stays null for aars with no written resource, so aapt gets no -S for them.
            if (l.filesWritten > 0) l.resDir = dest;
            l.rewriteNanos = System.nanoTime() - t0;
        }

        /** Qualifier folders -v30 and above are left out (e.g. values-v31, values-night-v31, values-sw600dp-v30). */
        static boolean folderSupported(String folder) {
            for (String q : folder.split("-")) {
                // Example: "values-night-v31" has the qualifier v31 > 29 and is left out;
                // "values-v29" and "values-sw600dp" are kept.
                if (q.matches("v\\d+") && Integer.parseInt(q.substring(1)) > MAX_API) return false;
            }
            return true;
        }

        // ----- values ---------------------------------------------------------------------

        static final Pattern FRACTION = Pattern.compile("-?\\d*\\.?\\d+%p?");
        static final Pattern FLOAT = Pattern.compile("-?\\d*\\.?\\d+([eE][-+]?\\d+)?");
        /** aapt2-only or aapt1-unknown values elements, dropped: */
        static final Set<String> DROPPED_VALUES = Set.of(
                "macro",                       // <macro>: aapt2 only; every @macro/x reference is inlined instead
                "public", "public-group",      // <public>: ids are assigned by aapt1 itself
                "staging-public-group", "staging-public-group-final", // aapt2 only
                "overlayable",                 // <overlayable>: aapt2 only (runtime resource overlays)
                "java-symbol",                 // framework-internal
                "feature-flag");               // aapt2 only (flag-guarded resources)

        byte[] rewriteValues(byte[] data, Lib l) throws Exception {
            Document doc = Xml.parse(data);
            Element root = doc.getDocumentElement();
            // Macros are inlined before the element rules, so the reference checks below see the
            // macro's value, not "@macro/x".
            inlineMacros(root);
            // children() returns a snapshot list, so removing elements inside the loop is allowed.
            for (Element el : Xml.children(root)) {
                String tag = el.getTagName();
                if (DROPPED_VALUES.contains(tag)) {
                    Xml.remove(el);
                    continue;
                }
                switch (tag) {
                    case "id" -> {
                        // <id name="x"/> -> <item type="id" name="x"/>
                        Element item = rename(el, "item");
                        // renameNode keeps the name and other attributes; the child nodes are
                        // removed next so the item is empty.
                        item.setAttribute("type", "id");
                        while (item.getFirstChild() != null) item.removeChild(item.getFirstChild());
                    }
                    case "dimen" -> {
                        // <dimen>30%</dimen> / <dimen>0.5</dimen>: aapt1 wants <item type="dimen" format=...>
                        String v = el.getTextContent().trim();
                        // Examples: "30%" and "50%p" are fractions, "0.5" and "1e-3" are floats. A
                        // value with a unit like "16dp" matches neither and stays a <dimen>.
                        String format = FRACTION.matcher(v).matches() ? "fraction" : FLOAT.matcher(v).matches() ? "float" : null;
                        if (format != null) {
                            Element item = rename(el, "item");
                            item.setAttribute("type", "dimen");
                            item.setAttribute("format", format);
                        }
                    }
                    case "string" -> fixFormats(el, false);
                    case "plurals", "string-array" -> Xml.children(el).forEach(item -> fixFormats(item, true));
                    case "declare-styleable" -> rewriteStyleable(el, l);
                    case "style" -> rewriteStyle(el, l);
                    case "attr" -> {
                        // A top-level <attr name="android:x"> of a non-public framework attribute
                        // is removed. Public ones are kept as they are.
                        if (el.getAttribute("name").startsWith("android:") && !fw.isPublicAttr(el.getAttribute("name").substring(8))) {
                            Xml.remove(el);
                            // getAttribute still works on the removed element, which keeps its
                            // attributes after being detached.
                            l.dropElement("<attr name=\"" + el.getAttribute("name") + "\"> left out (not public in API 29)");
                        }
                    }
                    default -> {
                        // color, string, item, array, ...: an element that needs a framework resource the API 29
                        // framework does not publish is left out.
                        if (!valueRefsOk(el)) {
                            Xml.remove(el);
                            l.dropElement("<" + tag + " name=\"" + el.getAttribute("name") + "\"> left out (needs a non-public framework resource)");
                        }
                    }
                }
            }
            return Xml.serialize(doc);
        }

        static final Pattern FORMAT_ARG = Pattern.compile("%(\\d+\\$)?[-#+ 0,(<]*\\d*(?:\\.\\d+)?[tT]?([a-zA-Z%])");

        /**
         * aapt1 rejects strings with several substitutions of which some are non-positional ("%s and %s":
         * "Multiple substitutions specified in non-positional format"; aapt2 only warns). A <string> gets
         * formatted="false" (text unchanged); plurals and string-array items, where aapt1 ignores that
         * attribute, are numbered ("%1$s and %2$s"), which formats the same.
         */
        void fixFormats(Element el, boolean positionalize) {
            // Text already marked formatted="false" is not checked or renumbered.
            if (el.getAttribute("formatted").equals("false")) return;
            List<Node> texts = new ArrayList<>();
            collectTexts(el, texts);
            int args = 0, plain = 0;
            for (Node t : texts) {
                Matcher m = FORMAT_ARG.matcher(t.getNodeValue());
                while (m.find()) {
                    // group(1) is an explicit "n$" index and group(2) the conversion; "%%" and
                    // "%n" consume no argument.
                    char c = m.group(2).charAt(0);
                    if (c == '%' || c == 'n') continue;
                    args++;
                    if (m.group(1) == null) plain++;
                }
            }
            // A single argument, or only positional ones, is accepted by aapt1 as is. Examples:
            // "%d items" and "%1$s %2$s" are left alone.
            if (args < 2 || plain == 0) return;
            if (!positionalize) {
                el.setAttribute("formatted", "false");
                return;
            }
            // Mixed forms like "%1$s and %s" in a plural or array item are left unchanged. A
            // <string> with them still gets formatted="false" above.
            if (plain != args) return; // mixed forms: left to aapt
            int n = 0;
            for (Node t : texts) {
                Matcher m = FORMAT_ARG.matcher(t.getNodeValue());
                StringBuilder sb = new StringBuilder();
                while (m.find()) {
                    char c = m.group(2).charAt(0);
                    // The index is inserted after the '%'. Example: "%s of %.2f" becomes "%1$s of
                    // %2$.2f". n counts across all text nodes in document order, including text
                    // inside xliff:g.
                    String rep = c == '%' || c == 'n' ? m.group() : "%" + (++n) + "$" + m.group().substring(1);
                    // quoteReplacement is needed because the '$' in the replacement would
                    // otherwise be read as a group reference.
                    m.appendReplacement(sb, Matcher.quoteReplacement(rep));
                }
                m.appendTail(sb);
                t.setNodeValue(sb.toString());
            }
        }

        static void collectTexts(Node n, List<Node> texts) {
            for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
                if (c.getNodeType() == Node.TEXT_NODE || c.getNodeType() == Node.CDATA_SECTION_NODE) texts.add(c);
                else if (c.getNodeType() == Node.ELEMENT_NODE) collectTexts(c, texts);
            }
        }

        void rewriteStyleable(Element styleable, Lib l) {
            Set<String> seen = new HashSet<>();
            for (Element attr : Xml.children(styleable)) {
                String name = attr.getAttribute("name");
                // duplicate children are removed
                if (!attr.getTagName().equals("attr") || !seen.add(name)) {
                    Xml.remove(attr);
                    continue;
                }
                if (name.startsWith("android:")) {
                    if (!fw.isPublicAttr(name.substring(8))) {
                        // android attrs the API 29 framework doesn't publish (e.g. android:lStar) are removed
                        Xml.remove(attr);
                        l.dropElement("declare-styleable " + styleable.getAttribute("name") + ": " + name + " removed");
                        continue;
                    }
                    // <attr name="android:x" format=...>: aapt1 rejects redefining a framework attr's format
                    attr.removeAttribute("format");
                    for (Node c; (c = attr.getFirstChild()) != null; ) attr.removeChild(c);
                }
            }
        }

        void rewriteStyle(Element style, Lib l) {
            String parent = style.getAttribute("parent").trim();
            if (!parent.isEmpty()) {
                // A parent written as "android:Theme.X" is checked as "@android:style/Theme.X". A
                // parent without '@' or '?', like "Theme.AppCompat", always passes refOk.
                String ref = parent.startsWith("android:") ? "@android:style/" + parent.substring(8) : parent;
                if (!refOk(ref)) {
                    // a parent the API 29 framework doesn't publish: keep the style, without that parent
                    style.removeAttribute("parent");
                    l.dropElement("style " + style.getAttribute("name") + ": parent " + parent + " removed (not public in API 29)");
                }
            }
            for (Element item : Xml.children(style)) {
                String name = item.getAttribute("name");
                // Items naming a library's own attribute (no android: prefix) are kept unless
                // their value references a non-public framework resource.
                boolean ok = !name.startsWith("android:") || fw.isPublicAttr(name.substring(8));
                if (!ok || !valueRefsOk(item)) {
                    Xml.remove(item);
                    l.dropElement("style " + style.getAttribute("name") + ": item " + name + " removed");
                }
            }
        }

        /** False when a text value inside el references a framework resource that API 29 doesn't publish. */
        boolean valueRefsOk(Element el) {
            for (Node c = el.getFirstChild(); c != null; c = c.getNextSibling()) {
                if (c.getNodeType() == Node.TEXT_NODE || c.getNodeType() == Node.CDATA_SECTION_NODE) {
                    if (!refOk(c.getNodeValue())) return false;
                } else if (c.getNodeType() == Node.ELEMENT_NODE) {
                    if (!valueRefsOk((Element) c)) return false;
                }
            }
            return true;
        }

        /**
         * Groups: 1 is the '*' of a private reference, 2 the optional type, 3 the name. Example:
         * "?android:attr/x" gives type attr and name x.
         */
        static final Pattern ANDROID_REF = Pattern.compile("[@?]\\+?(\\*?)android:(?:([A-Za-z\\-]+)/)?([A-Za-z0-9_.]+)");

        /** A value like ?android:attr/x, ?android:x or @android:type/x must name a public API 29 resource. */
        boolean refOk(String value) {
            String v = value.trim();
            // Only a value that as a whole is a reference is checked. A reference inside longer
            // text, or text not starting with '@' or '?', passes.
            if (v.isEmpty() || (v.charAt(0) != '@' && v.charAt(0) != '?')) return true;
            Matcher m = ANDROID_REF.matcher(v);
            if (!m.matches()) return true;
            // "?android:x" defaults to type attr. "@android:x" without a type cannot be checked
            // and passes.
            String type = m.group(2) != null ? m.group(2) : v.charAt(0) == '?' ? "attr" : null;
            if (type == null) return true;
            // A "@*android:type/x" reference only needs the resource to exist in the framework,
            // public or not.
            if (!m.group(1).isEmpty()) return fw.exists(type, m.group(3)); // @*android: private access
            return fw.isPublic(type, m.group(3));
        }

        // ----- @macro ---------------------------------------------------------------------

        /** Replaces every text or attribute value that is exactly @macro/x by the macro's value. */
        void inlineMacros(Node node) {
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                NamedNodeMap attrs = node.getAttributes();
                for (int i = 0; i < attrs.getLength(); i++) {
                    Attr a = (Attr) attrs.item(i);
                    String v = macroValue(a.getValue());
                    if (v != null) a.setValue(v);
                }
            } else if (node.getNodeType() == Node.TEXT_NODE) {
                String v = macroValue(node.getNodeValue());
                if (v != null) node.setNodeValue(v);
            }
            for (Node c = node.getFirstChild(); c != null; c = c.getNextSibling()) inlineMacros(c);
        }

        String macroValue(String value) {
            String v = value.trim();
            if (!v.startsWith("@macro/")) return null;
            // Follows chains like a=@macro/b, b=16dp to "16dp". The 20-step cap ends cycles; such
            // a value may still start with @macro/ when returned.
            for (int depth = 0; depth < 20 && v.startsWith("@macro/"); depth++) {
                String m = macros.get(v.substring(7));
                // An undefined macro leaves the value unchanged: null tells the caller not to
                // replace it.
                if (m == null) return null;
                v = m.trim();
            }
            return v;
        }

        // ----- layouts, drawables, colors, anims, menus, xml, ... -------------------------

        void rewriteXmlFile(byte[] data, String baseName, String type, Map<String, byte[]> outputs, Lib l) throws Exception {
            Document doc = Xml.parse(data);
            List<Document> docs = new ArrayList<>();
            List<String> names = new ArrayList<>();
            docs.add(doc);
            names.add(baseName);
            // aapt2-only inline resources (<aapt:attr name="android:drawable"><vector/></aapt:attr>): each
            // becomes its own file <name>__aapt<k>.xml in the same folder, referenced from the parent element.
            AtomicInteger counter = new AtomicInteger();
            // docs grows while this loop runs. An inline resource nested inside an extracted one
            // is extracted again from the new document. The shared counter keeps names unique:
            // ic_x__aapt1, ic_x__aapt2, ...
            for (int i = 0; i < docs.size(); i++) {
                extractInline(docs.get(i), baseName, type, counter, docs, names);
            }
            for (int i = 0; i < docs.size(); i++) {
                Element root = docs.get(i).getDocumentElement();
                inlineMacros(root);
                String bad = rewriteXmlElement(root, l);
                if (bad != null) {
                    // still needs a framework resource that API 29 doesn't publish: the file is left out
                    outputs.clear();
                    l.dropFile("needs " + bad);
                    return;
                }
                outputs.put(names.get(i) + ".xml", Xml.serialize(docs.get(i)));
            }
        }

        void extractInline(Document doc, String baseName, String type, AtomicInteger counter, List<Document> docs,
                           List<String> names) {
            Element root = doc.getDocumentElement();
            NodeList inline = doc.getElementsByTagNameNS(AAPT_NS, "attr");
            List<Element> found = new ArrayList<>();
            // getElementsByTagNameNS returns a live list, so it is copied first; removing elements
            // while walking it would skip entries.
            for (int i = 0; i < inline.getLength(); i++) found.add((Element) inline.item(i));
            for (Element attr : found) {
                // a nested one went out with its enclosing inline resource; it is handled in that new file
                if (!isAttached(attr)) continue;
                Element parent = (Element) attr.getParentNode();
                List<Element> kids = Xml.children(attr);
                String attrName = attr.getAttribute("name");
                Xml.remove(attr);
                // An empty aapt:attr is just removed. The parent gets no attribute for it.
                if (kids.isEmpty()) continue;
                String name = baseName + "__aapt" + counter.incrementAndGet();
                Document nd = Xml.newDocument();
                Element newRoot = (Element) nd.importNode(kids.get(0), true);
                nd.appendChild(newRoot);
                NamedNodeMap rootAttrs = root.getAttributes();
                // Namespace declarations of the original root are copied so that prefixes used
                // inside the extracted subtree (android:, app:, ...) still resolve in the new
                // file.
                for (int i = 0; i < rootAttrs.getLength(); i++) {
                    Attr a = (Attr) rootAttrs.item(i);
                    if (a.getName().startsWith("xmlns") && !newRoot.hasAttribute(a.getName())) {
                        newRoot.setAttributeNS("http://www.w3.org/2000/xmlns/", a.getName(), a.getValue());
                    }
                }
                // The parent gets e.g. android:drawable="@drawable/ic_x__aapt1". The type is the
                // base file's folder type, so the new file is written to the same folder it is
                // referenced from.
                String prefix = attrName.contains(":") ? attrName.substring(0, attrName.indexOf(':')) : null;
                String ns = prefix == null ? null : parent.lookupNamespaceURI(prefix);
                // The android prefix maps to ANDROID_NS even when the parent chain does not
                // declare it, so the attribute still lands in the right namespace.
                if (ns == null && "android".equals(prefix)) ns = ANDROID_NS;
                if (ns != null) parent.setAttributeNS(ns, attrName, "@" + type + "/" + name);
                else parent.setAttribute(attrName, "@" + type + "/" + name);
                docs.add(nd);
                names.add(name);
            }
            NamedNodeMap attrs = root.getAttributes();
            // Runs backwards because removing an attribute shifts the later indexes. The aapt
            // namespace declaration goes once no aapt:attr is left.
            for (int i = attrs.getLength() - 1; i >= 0; i--) {
                Attr a = (Attr) attrs.item(i);
                if (a.getName().startsWith("xmlns:") && AAPT_NS.equals(a.getValue())) root.removeAttributeNode(a);
            }
        }

        static boolean isAttached(Node n) {
            while (n.getParentNode() != null) n = n.getParentNode();
            return n.getNodeType() == Node.DOCUMENT_NODE;
        }

        /**
         * In the element tree: android: attributes the API 29 framework doesn't publish are removed;
         * forward references @id/x become @+id/x. Returns the first value that still references a
         * non-public framework resource, or null.
         */
        String rewriteXmlElement(Element el, Lib l) {
            NamedNodeMap attrs = el.getAttributes();
            // Runs backwards so removals do not skip the next attribute.
            for (int i = attrs.getLength() - 1; i >= 0; i--) {
                Attr a = (Attr) attrs.item(i);
                if (ANDROID_NS.equals(a.getNamespaceURI()) && !fw.isPublicAttr(a.getLocalName())) {
                    el.removeAttributeNode(a);
                    l.attrsRemoved++;
                    l.notes.add(l.currentFile + ": attribute " + a.getName() + " removed");
                    continue;
                }
                String v = a.getValue();
                // The check below still sees the original value; for a plain @id/ reference refOk
                // returns true either way.
                if (v.startsWith("@id/")) a.setValue("@+id/" + v.substring(4));
                // Only the first offending value in depth-first order is returned. Attributes
                // after it and later children are not rewritten, since the caller drops the whole
                // file.
                if (!refOk(v)) return v;
            }
            for (Element c : Xml.children(el)) {
                String bad = rewriteXmlElement(c, l);
                if (bad != null) return bad;
            }
            return null;
        }

        static Element rename(Element el, String tag) {
            return (Element) el.getOwnerDocument().renameNode(el, el.getNamespaceURI(), tag);
        }
    }

    // =====================================================================================
    // Small DOM helpers: parsing and a plain serializer (keeps namespaces, CDATA, text as is).
    // =====================================================================================

    static final class Xml {
        /**
         * A DocumentBuilder must not be shared between threads, so each rewrite thread gets its
         * own and resets it before every parse.
         */
        static final ThreadLocal<DocumentBuilder> BUILDER = ThreadLocal.withInitial(() -> {
            try {
                DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
                // Namespace awareness is needed for getLocalName, getNamespaceURI and the
                // aapt:attr lookup.
                f.setNamespaceAware(true);
                f.setValidating(false);
                // External DTDs are not loaded, so a DOCTYPE in a library file is never fetched.
                f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                return f.newDocumentBuilder();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });

        static Document parse(byte[] data) throws Exception {
            DocumentBuilder b = BUILDER.get();
            b.reset();
            return b.parse(new ByteArrayInputStream(data));
        }

        static Document newDocument() {
            return BUILDER.get().newDocument();
        }

        static List<Element> children(Element e) {
            List<Element> list = new ArrayList<>();
            for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
                if (c.getNodeType() == Node.ELEMENT_NODE) list.add((Element) c);
            }
            return list;
        }

        /** Removes the element and the whitespace before it. */
        static void remove(Element e) {
            Node prev = e.getPreviousSibling();
            // The whitespace before the element goes too, so removed elements leave no blank
            // lines.
            if (prev != null && prev.getNodeType() == Node.TEXT_NODE && prev.getNodeValue().isBlank()) {
                prev.getParentNode().removeChild(prev);
            }
            e.getParentNode().removeChild(e);
        }

        static byte[] serialize(Document doc) {
            // The declared encoding matches the UTF-8 bytes returned below.
            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
            write(doc.getDocumentElement(), sb);
            sb.append('\n');
            return sb.toString().getBytes(StandardCharsets.UTF_8);
        }

        static void write(Node n, StringBuilder sb) {
            switch (n.getNodeType()) {
                case Node.ELEMENT_NODE -> {
                    sb.append('<').append(n.getNodeName());
                    NamedNodeMap attrs = n.getAttributes();
                    for (int i = 0; i < attrs.getLength(); i++) {
                        Attr a = (Attr) attrs.item(i);
                        sb.append(' ').append(a.getName()).append("=\"");
                        // Attributes are always written in double quotes, so '"' must be escaped
                        // in them.
                        escape(a.getValue(), sb, true);
                        sb.append('"');
                    }
                    if (n.getFirstChild() == null) {
                        sb.append("/>");
                    } else {
                        sb.append('>');
                        for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) write(c, sb);
                        sb.append("</").append(n.getNodeName()).append('>');
                    }
                }
                case Node.TEXT_NODE -> escape(n.getNodeValue(), sb, false);
                // CDATA is written back unescaped, as it was read.
                case Node.CDATA_SECTION_NODE -> sb.append("<![CDATA[").append(n.getNodeValue()).append("]]>");
                case Node.ENTITY_REFERENCE_NODE -> {
                    for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) write(c, sb);
                }
                // Comments and processing instructions are dropped.
                default -> { } // comments and processing instructions are dropped
            }
        }

        static void escape(String s, StringBuilder sb, boolean attr) {
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                switch (c) {
                    case '&' -> sb.append("&amp;");
                    case '<' -> sb.append("&lt;");
                    case '>' -> sb.append("&gt;");
                    case '"' -> sb.append(attr ? "&quot;" : "\"");
                    // Newline and tab in attributes are written as character references, because
                    // an XML parser turns literal ones in attribute values into spaces.
                    case '\n' -> sb.append(attr ? "&#10;" : "\n");
                    case '\t' -> sb.append(attr ? "&#9;" : "\t");
                    default -> sb.append(c);
                }
            }
        }
    }

    /**
     * Framework attributes added after API 29 (name=hex id, from android.R.attr of SDK 35). They are not
     * in the API 29 framework-res.apk but libraries' styleables name them (e.g. android:lStar in
     * ColorStateListItem); R classes keep their real ids so they work when Robolectric runs a newer SDK.
     */
    static final String NEWER_ATTRS = """
            importantForContentCapture=1010607 forceQueryable=1010608 resourcesMap=1010609 animatedImageDrawable=101060a
            htmlDescription=101060b preferMinimalPostProcessing=101060c supportsInlineSuggestions=101060d
            crossProfile=101060e canTakeScreenshot=101060f sdkVersion=1010610 minExtensionVersion=1010611
            allowNativeHeapPointerTagging=1010612 autoRevokePermissions=1010613 preserveLegacyExternalStorage=1010614
            mimeGroup=1010615 gwpAsanMode=1010616 rollbackDataPolicy=1010617 allowClickWhenDisabled=1010618
            windowLayoutAffinity=1010619 canPauseRecording=101061a windowBlurBehindRadius=101061b
            windowBlurBehindEnabled=101061c requireDeviceScreenOn=101061d pathSuffix=101061e sspSuffix=101061f
            pathAdvancedPattern=1010620 sspAdvancedPattern=1010621 fontProviderSystemFontFamily=1010622
            hand_second=1010623 memtagMode=1010624 nativeHeapZeroInitialized=1010625 hotwordDetectionService=1010626
            previewLayout=1010627 clipToOutline=1010628 knownCerts=101062a windowBackgroundBlurRadius=101062b
            windowSplashScreenBackground=101062c windowSplashScreenAnimatedIcon=101062d
            windowSplashScreenAnimationDuration=101062e windowSplashScreenBrandingImage=101062f
            windowSplashScreenIconBackgroundColor=1010630 splashScreenTheme=1010631 maxResizeWidth=1010632
            maxResizeHeight=1010633 targetCellWidth=1010634 targetCellHeight=1010635 dialTint=1010636
            dialTintMode=1010637 hand_hourTint=1010638 hand_hourTintMode=1010639 hand_minuteTint=101063a
            hand_minuteTintMode=101063b hand_secondTint=101063c hand_secondTintMode=101063d dataExtractionRules=101063e
            passwordsActivity=101063f selectableAsDefault=1010640 isAccessibilityTool=1010641 attributionTags=1010642
            suppressesSpellChecker=1010643 usesPermissionFlags=1010644 requestRawExternalStorageAccess=1010645
            playHomeTransitionSound=1010646 lStar=1010647 showInInputMethodPicker=1010648 effectColor=1010649
            requestForegroundServiceExemption=101064a attributionsAreUserVisible=101064b
            shouldUseDefaultUnfoldTransition=101064c sharedUserMaxSdkVersion=101064d requiredSplitTypes=101064e
            splitTypes=101064f canDisplayOnRemoteDevices=1010650 supportedTypes=1010651
            resetEnabledSettingsOnAppDataCleared=1010652 supportsStylusHandwriting=1010653
            showClockAndComplications=1010654 gameSessionService=1010655 supportsBatteryGameMode=1010656
            supportsPerformanceGameMode=1010657 allowGameAngleDriver=1010658 allowGameDownscaling=1010659
            allowGameFpsOverride=101065a localeConfig=101065b showBackdrop=101065c preferKeepClear=101065d
            autoHandwritingEnabled=101065e fromExtendLeft=101065f fromExtendTop=1010660 fromExtendRight=1010661
            fromExtendBottom=1010662 toExtendLeft=1010663 toExtendTop=1010664 toExtendRight=1010665
            toExtendBottom=1010666 tileService=1010667 windowSplashScreenBehavior=1010668
            allowUntrustedActivityEmbedding=1010669 knownActivityEmbeddingCerts=101066a intro=101066b
            enableOnBackInvokedCallback=101066c supportsInlineSuggestionsWithTouchExploration=101066d
            lineBreakStyle=101066e lineBreakWordStyle=101066f maxDrawableWidth=1010670 maxDrawableHeight=1010671
            backdropColor=1010672 handwritingBoundsOffsetLeft=1010673 handwritingBoundsOffsetTop=1010674
            handwritingBoundsOffsetRight=1010675 handwritingBoundsOffsetBottom=1010676 accessibilityDataSensitive=1010677
            enableTextStylingShortcuts=1010678 requiredDisplayCategory=1010679 visualQueryDetectionService=101067a
            physicalKeyboardHintLanguageTag=101067b physicalKeyboardHintLayoutType=101067c
            allowSharedIsolatedProcess=101067d keyboardLocale=101067e keyboardLayoutType=101067f
            allowUpdateOwnership=1010680 isCredential=1010681 searchResultHighlightColor=1010682
            focusedSearchResultHighlightColor=1010683 stylusHandwritingSettingsActivity=1010684
            windowNoMoveAnimation=1010685 settingsSubtitle=1010686 capability=1010687 defaultLocale=1010688
            isVirtualDeviceOnly=1010689 featureFlag=101068c systemUserOnly=101068d allow=101068e query=101068f
            queryPrefix=1010690 queryPattern=1010691 queryAdvancedPattern=1010692 querySuffix=1010693
            fragmentPrefix=1010694 fragmentPattern=1010695 fragmentAdvancedPattern=1010696 fragmentSuffix=1010697
            useBoundsForWidth=1010698 autoTransact=1010699 windowOptOutEdgeToEdgeEnforcement=101069a
            requireContentUriPermissionFromCaller=101069b useLocalePreferredLineHeightForMinimum=101069d
            contentSensitivity=101069e supportsConnectionlessStylusHandwriting=101069f shouldDefaultToObserveMode=10106a0
            allowCrossUidActivitySwitchFromBelow=10106a1 shiftDrawingOffsetForStartOverhang=10106a2
            windowIsFrameRatePowerSavingsBalanced=10106a3
            """;
}
