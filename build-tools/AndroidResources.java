// Build step run by exec-maven-plugin: puts the classes of the AARs that Maven lists on the class
// path, and runs Debian's aapt once to make R (the app's and each library's) and the resource apk.
// Args: basedir targetDir aapt framework-res.apk
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class AndroidResources {

    public static void main(String[] args) throws Exception {
        // args[0] is the project directory whose src/main holds the manifest and res; args[1] is
        // the output directory that receives aar, classes, test-classes, generated-sources/r and
        // resources.ap_.
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        Files.createDirectories(target.resolve("tmp"));
        // With -f aapt overwrites earlier output, -m writes R.java into package directories under
        // -J, --auto-add-overlay lets a later -S directory add resources that earlier ones lack,
        // and -I names the framework apk to link against.
        List<String> command = new ArrayList<>(Arrays.asList(args[2], "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", args[3]));
        // The app's res is added before any library res, so it is the first -S; aapt gives the
        // earliest -S directory priority when a resource is defined more than once.
        if (Files.isDirectory(base.resolve("src/main/res"))) {
            command.addAll(Arrays.asList("-S", base.resolve("src/main/res").toString()));
        }
        // TreeSet sorts the names and drops duplicates, so two AARs sharing a package give one
        // --extra-packages entry.
        Set<String> packages = new TreeSet<>();
        // Classes are unpacked for every listed AAR, but only those with a res directory add a -S
        // entry and an R package.
        for (Path aar : list(target.resolve("aars.txt"))) {
            Path dir = unpack(aar, target.resolve("aar"), target.resolve("classes"));
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                fixValues(res);
                command.addAll(Arrays.asList("-S", res.toString()));
                // Takes the first package="..." in the library manifest; with no match no R is
                // made for that library.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                        .matcher(new String(Files.readAllBytes(dir.resolve("AndroidManifest.xml")), "UTF-8"));
                if (m.find()) packages.add(m.group(1));
            }
        }
        // Test AARs only add classes to test-classes; their resources and packages never reach
        // aapt.
        for (Path aar : list(target.resolve("test-aars.txt"))) {
            unpack(aar, target.resolve("aar"), target.resolve("test-classes"));
        }
        Path r = target.resolve("generated-sources/r");
        Files.createDirectories(r);
        command.addAll(Arrays.asList("--extra-packages", String.join(":", packages),
                "-J", r.toString(), "-F", target.resolve("resources.ap_").toString()));
        // inheritIO sends aapt's output to the build log; a nonzero exit fails the step and the
        // message carries the whole command.
        Process p = new ProcessBuilder(command).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + command);
    }

    /**
     * Reads one line of paths joined by the platform path separator and keeps the .aar ones, e.g.
     * "a.jar:b.aar" gives [b.aar]; a missing file gives an empty list.
     */
    static List<Path> list(Path file) throws IOException {
        List<Path> out = new ArrayList<>();
        if (!Files.exists(file)) return out;
        for (String s : new String(Files.readAllBytes(file), "UTF-8").trim().split(File.pathSeparator)) {
            if (s.endsWith(".aar")) out.add(Paths.get(s));
        }
        return out;
    }

    /** Unzips the AAR once, then copies its classes.jar and libs/*.jar entries into classes. */
    static Path unpack(Path aar, Path aarRoot, Path classes) throws IOException {
        // The unpack directory is the file name without .aar, e.g. foo-1.0.aar goes to
        // aar/foo-1.0.
        Path dir = aarRoot.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
        // A present AndroidManifest.xml means an earlier run unpacked this AAR, so only the jar
        // copying below repeats.
        if (!Files.exists(dir.resolve("AndroidManifest.xml"))) unzip(Files.newInputStream(aar), dir);
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs"))) {
            try (DirectoryStream<Path> s = Files.newDirectoryStream(dir.resolve("libs"), "*.jar")) {
                for (Path j : s) jars.add(j);
            }
        }
        // All jars share one classes tree; a later jar's entry replaces an earlier one of the same
        // name.
        for (Path jar : jars) unzip(Files.newInputStream(jar), classes);
        return dir;
    }

    static void unzip(InputStream in, Path to) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                // Entries whose normalized path leaves the target (such as ones with ../) are
                // dropped; directory entries are skipped because parents are created per file.
                Path out = to.resolve(e.getName()).normalize();
                if (!out.startsWith(to) || e.isDirectory()) continue;
                Files.createDirectories(out.getParent());
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** aapt v1 rejects the short <id name=""/> tag and a format on an android: attr in a declare-styleable. */
    static void fixValues(Path res) throws IOException {
        // Only values* directories are scanned; a file is rewritten only when a replacement
        // changed it.
        try (DirectoryStream<Path> dirs = Files.newDirectoryStream(res, "values*")) {
            for (Path d : dirs) {
                try (DirectoryStream<Path> files = Files.newDirectoryStream(d, "*.xml")) {
                    for (Path f : files) {
                        String s = new String(Files.readAllBytes(f), "UTF-8");
                        // Example: <id name="x"/> becomes <item type="id" name="x"/>; <attr
                        // format="color" name="android:tint"/> and <attr name="android:tint"
                        // format="color"/> both become <attr name="android:tint"/>.
                        String t = s.replaceAll("<id name=", "<item type=\"id\" name=")
                                .replaceAll("<attr format=\"[^\"]*\" (name=\"android:)", "<attr $1")
                                .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
                        if (!t.equals(s)) Files.write(f, t.getBytes("UTF-8"));
                    }
                }
            }
        }
    }
}
