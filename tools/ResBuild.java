/*
 * Stages each unpacked library's res folder beside the app's res, rewrites what the older resource
 * packager cannot read, runs aapt package once over all of them, and then splits aapt's symbol
 * table into one R source per library. main sets the order: clear the stage and generated folders,
 * read the framework's API level, copy each library's res without too-new folders, collect and
 * strip macros, write placeholder values for resources that lived only in dropped folders, rewrite
 * every staged folder, run aapt, and write the library R classes. The shared log gathers what was
 * stubbed or left out and is written only after aapt succeeds.
 */
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Compiles the app's resources with the libraries' resources through Debian's aapt (v1), and writes
 * the R classes: the full R of the app package and of its extra packages (aapt's own), and one R per
 * library that reads its own R, holding only that library's symbols with the app's ids.
 *
 * Usage: java ResBuild.java APP_MODULE_DIR PROJECT_DIR
 * Reads the unpacked AARs from PROJECT_DIR/aar-deps/target/aar, writes into APP_MODULE_DIR/target.
 *
 * aapt v1 cannot read some of today's library resources as they are; each AAR's res is staged with
 * the rewrites it needs (see the comments on each step).
 */
public class ResBuild {
    /**
     * Passed to aapt with -I; its versionCode, read by frameworkApi, is the highest API level a
     * staged -vNN folder may carry.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static final String APP_PACKAGE = "ca.zalvorio.makeshiftlive";
    static final String EXTRA_PACKAGES = "ca.zalvorio.makeshiftcommon";
    /** Libraries whose R the project keeps as its own source file. */
    static final Set<String> OWN_R = Set.of("androidx.cardview");
    static final String MIN_SDK = "23";
    static final String TARGET_SDK = "34";

    /**
     * Lines from every step (framework API, stubbed and unstubbed names, symbols left out of
     * library R classes); written to resbuild.log at the very end of main, so a failing aapt run
     * leaves no log.
     */
    static final StringBuilder log = new StringBuilder();

    public static void main(String[] args) throws Exception {
        Path module = Paths.get(args[0]).toAbsolutePath().normalize();
        Path project = Paths.get(args[1]).toAbsolutePath().normalize();
        Path target = module.resolve("target");
        Path aapt = target.resolve("aapt");
        Path stage = aapt.resolve("stage");
        Path gen = target.resolve("generated-sources/r");
        // Both trees are wiped on each run because copyTree uses Files.copy without a replace
        // option, which throws when a target file already exists from an earlier run.
        deleteTree(stage);
        deleteTree(gen);
        Files.createDirectories(stage);
        Files.createDirectories(gen);

        int api = frameworkApi();
        log.append("framework API ").append(api).append('\n');

        // Stage the app's own res first (highest priority), then every AAR's res.
        List<Path> resDirs = new ArrayList<>();
        // AAR folder to manifest package, only for AARs with a non-empty R.txt; the entry is made
        // before the res check, so a library with symbols but no res folder still gets its R.
        Map<Path, String> libraryPackages = new LinkedHashMap<>();
        resDirs.add(project.resolve("src/main/res"));
        Path aarRoot = project.resolve("aar-deps/target/aar");
        List<Path> aars;
        try (Stream<Path> s = Files.list(aarRoot)) {
            // Sorted, so the -S order and the log are the same on every run.
            aars = s.filter(Files::isDirectory).sorted().collect(Collectors.toList());
        }
        // Shared by all libraries: a macro name defined in two AARs keeps the value from the
        // later-sorted one.
        Map<String, String> macros = new TreeMap<>();
        // The original, unstaged -vNN folders that were left out, which stubsFor reads later.
        List<Path> dropped = new ArrayList<>();
        for (Path aar : aars) {
            Path res = aar.resolve("res");
            Path rtxt = aar.resolve("R.txt");
            if (Files.isRegularFile(rtxt) && Files.size(rtxt) > 0) {
                libraryPackages.put(aar, manifestPackage(aar.resolve("AndroidManifest.xml")));
            }
            if (!Files.isDirectory(res)) {
                continue;
            }
            Path staged = stage.resolve(aar.getFileName().toString()).resolve("res");
            copyRes(res, staged, api, dropped);
            // copyRes creates the staged folder only when it copies at least one folder, so a
            // library whose folders were all dropped adds no -S entry.
            if (!Files.isDirectory(staged)) {
                continue;
            }
            collectMacros(staged, macros);
            resDirs.add(staged);
        }
        // Resources that only stood in dropped -vNN folders still need their R fields.
        Path stubs = stage.resolve("zz-resbuild-stubs/res/values");
        Files.createDirectories(stubs);
        Files.writeString(stubs.resolve("zz_resbuild_stubs.xml"), stubsFor(dropped, resDirs));
        resDirs.add(stubs.getParent());
        // Index 0 is the project's own res, so the project's source files are never edited; only
        // staged copies and the placeholder folder are rewritten.
        for (Path dir : resDirs.subList(1, resDirs.size())) {
            rewrite(dir, macros);
        }

        // -m with -J writes R sources into gen, --output-text-symbols makes aapt write the R.txt
        // that writeLibraryRs reads from the aapt folder, and --extra-packages gets an R for that
        // package as well.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", project.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", FRAMEWORK, "-J", gen.toString(), "-F", aapt.resolve("resources.ap_").toString(),
                "--output-text-symbols", aapt.toString(),
                "--custom-package", APP_PACKAGE, "--extra-packages", EXTRA_PACKAGES,
                "--min-sdk-version", MIN_SDK, "--target-sdk-version", TARGET_SDK));
        for (Path dir : resDirs) {
            cmd.add("-S");
            cmd.add(dir.toString());
        }
        Path assets = project.resolve("src/main/assets");
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        // Saved before the run so a failure can be repeated by hand from the file the exception
        // names.
        Files.writeString(aapt.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed, command in " + aapt.resolve("aapt-command.txt"));
        }

        writeLibraryRs(aapt.resolve("R.txt"), libraryPackages, gen);
        Files.writeString(aapt.resolve("resbuild.log"), log.toString());
    }

    /**
     * Takes the first versionCode='N' in aapt's badging dump of the framework package, e.g.
     * versionCode='28' gives 28; the exit status is ignored, and output without a versionCode
     * throws.
     */
    static int frameworkApi() throws Exception {
        Process p = new ProcessBuilder("aapt", "dump", "badging", FRAMEWORK).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor();
        Matcher m = Pattern.compile("versionCode='(\\d+)'").matcher(out);
        if (!m.find()) {
            throw new IllegalStateException("no versionCode in " + out);
        }
        return Integer.parseInt(m.group(1));
    }

    /**
     * Plain text search for the first package="..." in the manifest; null when there is none, and
     * writeLibraryRs skips null packages.
     */
    static String manifestPackage(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /** Copies res, leaving out folders qualified for an API level above the framework's. */
    static void copyRes(Path res, Path staged, int api, List<Path> dropped) throws IOException {
        // The level must end the folder name; with an API of 28, values-v31 is dropped, values-v21
        // is copied, and layout-land, having no level, is always copied.
        Pattern level = Pattern.compile("-v(\\d+)$");
        try (Stream<Path> s = Files.list(res)) {
            for (Path dir : s.sorted().collect(Collectors.toList())) {
                Matcher m = level.matcher(dir.getFileName().toString());
                // Only top-level folders are checked; a kept folder is copied whole.
                if (m.find() && Integer.parseInt(m.group(1)) > api) {
                    dropped.add(dir);
                    continue;
                }
                copyTree(dir, staged.resolve(dir.getFileName().toString()));
            }
        }
    }

    /** aapt v1 has no macro: each {@code <macro name="x">v</macro>} is removed and @macro/x becomes v. */
    static void collectMacros(Path res, Map<String, String> macros) throws IOException {
        // Matches only macros whose value holds no tags, together with the whitespace before them,
        // so removal leaves no blank line; values are trimmed before they are stored.
        Pattern macro = Pattern.compile("\\s*<macro name=\"([^\"]+)\">([^<]*)</macro>");
        for (Path f : valuesFiles(res)) {
            String text = Files.readString(f);
            Matcher m = macro.matcher(text);
            boolean found = false;
            while (m.find()) {
                macros.put(m.group(1), m.group(2).trim());
                found = true;
            }
            if (found) {
                // replaceAll resets the matcher and removes every match; files without macros are
                // not written.
                Files.writeString(f, m.replaceAll(""));
            }
        }
    }

    static void rewrite(Path res, Map<String, String> macros) throws IOException {
        // A reference to a macro not in the map is put back unchanged, since the replacement falls
        // back to the matched text.
        Pattern macroRef = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        for (Path f : files) {
            String text = Files.readString(f);
            String before = text;
            Matcher m = macroRef.matcher(text);
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                String v = macros.get(m.group(1));
                // quoteReplacement keeps any $ or backslash in a macro value literal.
                m.appendReplacement(sb, Matcher.quoteReplacement(v != null ? v : m.group()));
            }
            m.appendTail(sb);
            text = sb.toString();
            // Only XML files whose folder name starts with values get these rewrites; layouts,
            // drawables, colors and other XML get the @id rewrite instead.
            if (f.getParent().getFileName().toString().startsWith("values")) {
                // <id name="x"/> is aapt2's form of <item name="x" type="id"/>.
                text = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item name=\"$1\" type=\"id\"/>");
                // A framework attr may not be given a format again inside a declare-styleable.
                text = text.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
                // Same rewrite with the attributes in the other order, e.g.
                // name="android:textColor" format="color" becomes just name="android:textColor".
                text = text.replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"", "<attr name=\"$1\"");
                // Percentages are fractions to aapt v1.
                text = text.replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%p?)</dimen>",
                        "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
                // android:lStar is newer than the framework here; its alias is added to the R classes.
                text = text.replaceAll("\\s*<attr name=\"android:lStar\"\\s*/>", "");
            } else {
                // aapt v1 needs forward id references declared with @+id.
                text = text.replaceAll("\"@id/", "\"@+id/");
            }
            // Files are rewritten only when a rewrite changed them.
            if (!text.equals(before)) {
                Files.writeString(f, text);
            }
        }
    }

    /** Stub values for resources that were defined only in dropped folders. */
    static String stubsFor(List<Path> dropped, List<Path> resDirs) throws Exception {
        // Keys "type/name" of everything still defined: values entries by their tag type, e.g.
        // color/primary, and file resources by folder type and base name, e.g.
        // drawable-hdpi/ic_x.png gives drawable/ic_x.
        Set<String> kept = new LinkedHashSet<>();
        for (Path res : resDirs) {
            if (!Files.isDirectory(res)) {
                continue;
            }
            for (Path f : valuesFiles(res)) {
                kept.addAll(definedNames(f).keySet());
            }
            try (Stream<Path> s = Files.list(res)) {
                for (Path dir : s.collect(Collectors.toList())) {
                    // The type is the text before the first '-', so layout and layout-land both
                    // count as layout.
                    String type = dir.getFileName().toString().split("-")[0];
                    if (!type.equals("values")) {
                        try (Stream<Path> fs = Files.list(dir)) {
                            fs.forEach(f -> kept.add(type + "/" + stripExt(f.getFileName().toString())));
                        }
                    }
                }
            }
        }
        // Sorted by key, so placeholders come out in name order; a name defined in several dropped
        // folders is kept once.
        Map<String, String> missing = new TreeMap<>();
        for (Path dir : dropped) {
            String type = dir.getFileName().toString().split("-")[0];
            try (Stream<Path> fs = Files.list(dir)) {
                for (Path f : fs.collect(Collectors.toList())) {
                    if (type.equals("values")) {
                        for (Map.Entry<String, String> e : definedNames(f).entrySet()) {
                            if (!kept.contains(e.getKey())) {
                                missing.put(e.getKey(), e.getValue());
                            }
                        }
                    } else {
                        String key = type + "/" + stripExt(f.getFileName().toString());
                        if (!kept.contains(key)) {
                            missing.put(key, type);
                        }
                    }
                }
            }
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (Map.Entry<String, String> e : missing.entrySet()) {
            String type = e.getKey().substring(0, e.getKey().indexOf('/'));
            String name = e.getKey().substring(e.getKey().indexOf('/') + 1);
            // Placeholders by type: a transparent color or drawable, zero dimension or integer,
            // false, an empty string, or a style with an empty parent; any other type (layout,
            // attr, array, plurals and the like) is only logged.
            String stub = switch (type) {
                case "color" -> "<color name=\"" + name + "\">#00000000</color>";
                case "drawable" -> "<drawable name=\"" + name + "\">#00000000</drawable>";
                case "dimen" -> "<dimen name=\"" + name + "\">0dp</dimen>";
                case "bool" -> "<bool name=\"" + name + "\">false</bool>";
                case "integer" -> "<integer name=\"" + name + "\">0</integer>";
                case "string" -> "<string name=\"" + name + "\"></string>";
                case "style" -> "<style name=\"" + name + "\" parent=\"\"/>";
                default -> null;
            };
            if (stub == null) {
                log.append("not stubbed: ").append(e.getKey()).append('\n');
            } else {
                sb.append("  ").append(stub).append('\n');
                log.append("stubbed: ").append(e.getKey()).append('\n');
            }
        }
        return sb.append("</resources>\n").toString();
    }

    /**
     * Keys each direct child of the root that has a name attribute as "type/name"; item and public
     * take their type attribute, string-array and integer-array count as array, and any other tag
     * uses its own name, so an item named x with type id gives id/x.
     */
    static Map<String, String> definedNames(Path valuesFile) throws Exception {
        Map<String, String> names = new LinkedHashMap<>();
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // The parse throws on a values file that is not well-formed XML, which ends the whole
        // build.
        Element root = dbf.newDocumentBuilder().parse(valuesFile.toFile()).getDocumentElement();
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) {
                continue;
            }
            Element e = (Element) n;
            String name = e.getAttribute("name");
            if (name.isEmpty()) {
                continue;
            }
            String type = e.getTagName();
            if (type.equals("item") || type.equals("public")) {
                type = e.getAttribute("type");
            } else if (type.equals("string-array") || type.equals("integer-array")) {
                type = "array";
            }
            names.put(type + "/" + name, type);
        }
        return names;
    }

    /**
     * Writes one R per library, keyed by its manifest package, holding only the symbols of the
     * library's R.txt with the ids of the final table, as the Android Gradle plugin does.
     */
    static void writeLibraryRs(Path appRtxt, Map<Path, String> libraryPackages, Path gen) throws IOException {
        // aapt's R.txt lines read "javaType type name value", e.g. "int color primary 0x7f040001"
        // is keyed "color primary"; the split limit of 4 keeps an array value in braces whole in
        // the last part.
        Map<String, String> ids = new LinkedHashMap<>();
        for (String line : Files.readAllLines(appRtxt)) {
            String[] parts = line.split(" ", 4);
            if (parts.length == 4) {
                ids.put(parts[1] + " " + parts[2], line);
            }
        }
        // Two AARs declaring the same package share one symbol set and one R; the TreeMap keeps
        // the output order stable.
        Map<String, Set<String>> symbolsByPackage = new TreeMap<>();
        for (Map.Entry<Path, String> e : libraryPackages.entrySet()) {
            String pkg = e.getValue();
            // aapt already writes R for the app and extra packages, and OWN_R packages keep their
            // R as a project source file.
            if (pkg == null || OWN_R.contains(pkg) || pkg.equals(APP_PACKAGE) || pkg.equals(EXTRA_PACKAGES)) {
                continue;
            }
            Set<String> symbols = symbolsByPackage.computeIfAbsent(pkg, k -> new LinkedHashSet<>());
            for (String line : Files.readAllLines(e.getKey().resolve("R.txt"))) {
                String[] parts = line.split(" ", 4);
                if (parts.length == 4) {
                    symbols.add(parts[1] + " " + parts[2]);
                }
            }
        }
        for (Map.Entry<String, Set<String>> e : symbolsByPackage.entrySet()) {
            Map<String, StringBuilder> types = new TreeMap<>();
            Set<String> written = new LinkedHashSet<>();
            for (String symbol : e.getValue()) {
                String line = ids.get(symbol);
                // A library symbol the final table lacks, such as a resource defined only in a
                // dropped folder that got no placeholder, is logged and left out.
                if (line == null) {
                    log.append("left out of ").append(e.getKey()).append(".R: ").append(symbol).append('\n');
                    continue;
                }
                String[] parts = line.split(" ", 4);
                String type = parts[1];
                // Styleable arrays are int[]; every other entry, including styleable indexes, is
                // int.
                String javaType = parts[0].equals("int[]") ? "int[]" : "int";
                types.computeIfAbsent(type, k -> new StringBuilder())
                        .append("    public static final ").append(javaType).append(' ').append(parts[2])
                        .append(" = ").append(parts[3]).append(";\n");
                written.add(type + " " + parts[2]);
            }
            // ColorStateListInflaterCompat reads X_android_lStar on newer platforms; aapt v1 had to drop
            // android:lStar, so the alias points at the app attr lStar.
            for (String w : new ArrayList<>(written)) {
                if (w.startsWith("styleable ") && w.endsWith("_lStar") && !w.endsWith("_android_lStar")) {
                    String name = w.substring("styleable ".length());
                    String alias = name.substring(0, name.length() - "lStar".length()) + "android_lStar";
                    if (!written.contains("styleable " + alias)) {
                        types.get("styleable").append("    public static final int ").append(alias)
                                .append(" = ").append(name).append(";\n");
                    }
                }
            }
            // One nested class per resource type, in type-name order, with values copied as aapt
            // wrote them.
            StringBuilder java = new StringBuilder("/* Written by tools/ResBuild.java from the library's R.txt. */\n")
                    .append("package ").append(e.getKey()).append(";\n\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> t : types.entrySet()) {
                java.append("  public static final class ").append(t.getKey()).append(" {\n")
                        .append(t.getValue()).append("  }\n");
            }
            java.append("}\n");
            // Written under the package path in gen, beside the R sources aapt wrote there; an
            // existing file is overwritten.
            Path dir = gen.resolve(e.getKey().replace('.', '/'));
            Files.createDirectories(dir);
            Files.writeString(dir.resolve("R.java"), java.toString());
        }
    }

    static List<Path> valuesFiles(Path res) throws IOException {
        if (!Files.isDirectory(res)) {
            return List.of();
        }
        try (Stream<Path> s = Files.walk(res, 2)) {
            return s.filter(f -> f.getParent().getFileName().toString().startsWith("values")
                    && f.toString().endsWith(".xml")).collect(Collectors.toList());
        }
    }

    /**
     * Cuts at the first dot, e.g. btn.9.png gives btn and icon.webp gives icon, matching how kept
     * and missing keys name file resources.
     */
    static String stripExt(String name) {
        if (name.endsWith(".9.png")) {
            return name.substring(0, name.length() - 6);
        }
        int dot = name.indexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /**
     * Files.walk yields each folder before its contents, so folders exist before their files are
     * copied into them.
     */
    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : s.collect(Collectors.toList())) {
                Path dest = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) {
                    Files.createDirectories(dest);
                } else {
                    Files.copy(f, dest);
                }
            }
        }
    }

    /**
     * Reverse path order puts each child before its parent, so folders are empty when deleted;
     * failed deletes are ignored.
     */
    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) {
            return;
        }
        try (Stream<Path> s = Files.walk(dir)) {
            for (File f : s.sorted((a, b) -> b.compareTo(a)).map(Path::toFile).collect(Collectors.toList())) {
                f.delete();
            }
        }
    }
}
