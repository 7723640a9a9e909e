// Build step (JDK only, run by exec-maven-plugin at generate-sources): puts the AAR libraries on the class
// path, links the app's resources with Debian's aapt, writes Robolectric's test_config.properties and makes
// the stand-in server's certificate.
// Args: <basedir> <target dir> <compile AAR list> <test AAR list> <jetifier-core jar> <framework-res.apk> <hosts file>
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class AndroidPrep {
    static final Pattern SLASHED = Pattern.compile("android/(support|arch)/[\\w/$]+");
    static final Pattern DOTTED = Pattern.compile("android\\.(support|arch)\\.[\\w.$]+");
    /**
     * Maps each old slashed type name to its new one. It is filled only on fresh runs, and that is
     * enough, because mapType is reached only through unpack, which also runs only when fresh.
     */
    static Map<String, String> types = new HashMap<>();

    public static void main(String[] a) throws Exception {
        Path base = Paths.get(a[0]), target = Paths.get(a[1]);
        List<String> main = readList(Paths.get(a[2])), test = readList(Paths.get(a[3]));
        // An AAR on both lists stays only in main, so it is unpacked once, into classes.
        test.removeAll(main);
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        Path aarDir = target.resolve("aar"), assets = target.resolve("aar-assets");
        Path stamp = target.resolve("aar/.stamp");
        // Both lists in order, split by a -- line, so moving, adding or reordering AARs changes
        // the stamp.
        String key = String.join("\n", main) + "\n--\n" + String.join("\n", test);
        // Fresh when the stamp is missing or differs. Otherwise the files already unpacked under
        // target/aar and in the class folders are reused.
        boolean fresh = !Files.exists(stamp) || !new String(Files.readAllBytes(stamp), StandardCharsets.UTF_8).equals(key);
        if (fresh) loadJetifierMap(Paths.get(a[4]));
        List<String> packages = new ArrayList<>();
        List<Path> resDirs = new ArrayList<>();
        for (String aar : main) {
            Path out = aarDir.resolve(aarName(aar));
            // AARs whose path holds an androidx or material folder are copied as they are; every
            // other compile AAR is rewritten.
            boolean jetify = !aar.contains("/androidx/") && !aar.contains("/com/google/android/material/");
            if (fresh) unpack(Paths.get(aar), out, classes, assets, jetify);
            String pkg = manifestPackage(out.resolve("AndroidManifest.xml"));
            // Each distinct library package goes to --extra-packages, so aapt also writes an R
            // class for it; androidx.cardview is left out by name.
            if (pkg != null && !pkg.equals("androidx.cardview") && !packages.contains(pkg)) packages.add(pkg);
            if (Files.isDirectory(out.resolve("res"))) resDirs.add(out.resolve("res"));
        }
        for (String aar : test) {
            // Test AARs add classes only: no assets (null) and no rewriting. Their res is unpacked
            // but never given to aapt.
            if (fresh) unpack(Paths.get(aar), aarDir.resolve(aarName(aar)), testClasses, null, false);
        }
        packages.add("com.yesdk.sdkbx");
        Files.createDirectories(stamp.getParent());
        // Written only after all unpacking succeeded, so an exception above leaves the old stamp
        // and the next run is fresh again.
        Files.write(stamp, key.getBytes(StandardCharsets.UTF_8));

        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        Files.createDirectories(assets);
        Path appAssets = base.resolve("src/main/assets"), manifest = base.resolve("src/main/AndroidManifest.xml");
        Path apk = target.resolve("resources.ap_");
        // -m and -J write R.java under package folders in gen, -F writes the linked package, and
        // -I links against the framework APK. --auto-add-overlay lets a later -S folder add
        // resources the earlier ones lack.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(), "-I", a[5],
                "-J", gen.toString(), "-F", apk.toString(),
                "--extra-packages", String.join(":", packages), "-S", base.resolve("src/main/res").toString()));
        // aapt takes the first match from left to right, so the app's res, placed first, wins over
        // a library resource of the same name.
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        cmd.add("-A"); cmd.add(assets.toString());
        // Relinks when AARs were unpacked, when the package is missing, or when any app input is
        // newer. For example, a package at 1000 ms and a layout at 1500 ms means a relink.
        if (fresh || !Files.exists(apk)
                || newest(base.resolve("src/main/res"), appAssets, manifest) > Files.getLastModifiedTime(apk).toMillis()) {
            // Copied after the AAR assets, so a same-named app file overwrites the library's; only
            // one -A folder is passed.
            if (Files.isDirectory(appAssets)) copyTree(appAssets, assets);
            run(cmd);
        }

        Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        // Properties reads a backslash as an escape, so Windows paths are given forward slashes.
        Files.write(cfg, ("android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_custom_package=com.cynoren.gameBox\n").replace("\\", "/").getBytes(StandardCharsets.UTF_8));
        Path cert = target.resolve("standin.p12");
        // Remade when the key store is missing or older than the hosts file; the trust store's age
        // is not checked.
        if (!Files.exists(cert) || Files.getLastModifiedTime(Paths.get(a[6])).toMillis() > Files.getLastModifiedTime(cert).toMillis())
            makeCertificate(target, Paths.get(a[6]));
    }

    // Newest change under the app's resources, assets and manifest.
    static long newest(Path... roots) throws IOException {
        // Folders count too, so deleting a file shows through its folder's time. Missing roots are
        // skipped, and 0 means none exist.
        long t = 0;
        for (Path root : roots) {
            if (!Files.exists(root)) continue;
            try (java.util.stream.Stream<Path> s = Files.walk(root)) {
                for (Path p : (Iterable<Path>) s::iterator) t = Math.max(t, Files.getLastModifiedTime(p).toMillis());
            }
        }
        return t;
    }

    static String aarName(String aar) {
        // Only a trailing .aar is cut: x/appcompat-1.0.aar gives appcompat-1.0, the folder name
        // under target/aar.
        return Paths.get(aar).getFileName().toString().replaceAll("\\.aar$", "");
    }

    static List<String> readList(Path p) throws IOException {
        String s = new String(Files.readAllBytes(p), StandardCharsets.UTF_8).trim();
        List<String> l = new ArrayList<>();
        // The file holds one class path string, split on the platform separator. Only .aar entries
        // stay, in order, and an empty file gives an empty list.
        for (String e : s.split(File.pathSeparator)) if (e.endsWith(".aar")) l.add(e);
        return l;
    }

    static void loadJetifierMap(Path jar) throws IOException {
        try (ZipFile z = new ZipFile(jar.toFile())) {
            String cfg = new String(z.getInputStream(z.getEntry("default.generated.config")).readAllBytes(), StandardCharsets.UTF_8);
            // The types section must come before proGuardMap; if either key is absent, indexOf
            // gives -1 and substring throws.
            String map = cfg.substring(cfg.indexOf("\"types\""), cfg.indexOf("\"proGuardMap\""));
            Matcher m = Pattern.compile("\"(android/[^\"]+)\":\\s*\"([^\"]+)\"").matcher(map);
            while (m.find()) types.put(m.group(1), m.group(2));
        }
    }

    static String mapType(String t) {
        // Peels $ parts off the end until the outer name maps. With only android/support/A mapped
        // to androidx/B, android/support/A$C$1 misses twice, then gives androidx/B$C$1; with no
        // match at any level, the name comes back unchanged.
        String outer = t, inner = "";
        while (true) {
            String v = types.get(outer);
            if (v != null) return v + inner;
            int d = outer.lastIndexOf('$');
            if (d < 0) return t;
            inner = outer.substring(d) + inner;
            outer = outer.substring(0, d);
        }
    }

    static String jetifyText(String s) {
        if (!s.contains("android/support/") && !s.contains("android.support.") && !s.contains("android/arch/")
                && !s.contains("android.arch.")) return s;
        Matcher m = SLASHED.matcher(s);
        StringBuffer b = new StringBuffer();
        while (m.find()) m.appendReplacement(b, Matcher.quoteReplacement(mapType(m.group())));
        m.appendTail(b);
        m = DOTTED.matcher(b.toString());
        b = new StringBuffer();
        while (m.find()) m.appendReplacement(b, Matcher.quoteReplacement(mapType(m.group().replace('.', '/')).replace('/', '.')));
        m.appendTail(b);
        return b.toString();
    }

    static void unpack(Path aar, Path out, Path classes, Path assets, boolean jetify) throws IOException {
        try (ZipFile z = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                byte[] data = z.getInputStream(e).readAllBytes();
                // classes.jar and every jar under libs/ go into the one shared class folder; later
                // files overwrite earlier ones, across AARs too.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    unpackJar(data, classes, jetify);
                } else if (n.startsWith("res/") || n.equals("AndroidManifest.xml")) {
                    if (n.endsWith(".xml")) {
                        String x = new String(data, StandardCharsets.UTF_8);
                        if (jetify) x = jetifyText(x);
                        if (n.startsWith("res/values")) x = fixValues(x);
                        else if (n.startsWith("res/layout")) x = x.replace("\"@id/", "\"@+id/");
                        data = x.getBytes(StandardCharsets.UTF_8);
                    }
                    write(out.resolve(n), data);
                } else if (n.startsWith("assets/") && assets != null) {
                    write(assets.resolve(n.substring(7)), data);
                }
            }
        }
    }

    // Debian's aapt (1.x) does not take a few forms that aapt2 writes into AAR values files.
    static String fixValues(String x) {
        // Both the self-closing and the text-holding <id> forms become <item type="id">, keeping
        // the name.
        x = x.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        x = x.replaceAll("<id name=\"([^\"]+)\">[^<]*</id>", "<item type=\"id\" name=\"$1\"/>");
        // The format attribute is removed only from opening tags of android: attrs: <attr
        // name="android:textSize" format="dimension"/> becomes <attr name="android:textSize"/>.
        Matcher m = Pattern.compile("<attr [^>]*name=\"android:[^>]*>").matcher(x);
        StringBuffer b = new StringBuffer();
        while (m.find()) m.appendReplacement(b, Matcher.quoteReplacement(m.group().replaceAll("\\s+format=\"[^\"]*\"", "")));
        m.appendTail(b);
        return b.toString();
    }

    static void unpackJar(byte[] jar, Path classes, boolean jetify) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                // && binds before ||, so only META-INF files are tested for the signature and
                // manifest endings.
                if (e.isDirectory() || n.startsWith("META-INF/") && (n.endsWith(".SF") || n.endsWith(".RSA")
                        || n.endsWith(".DSA") || n.endsWith("MANIFEST.MF"))) continue;
                byte[] data = in.readAllBytes();
                if (jetify && n.endsWith(".class")) {
                    // Cuts .class (6 characters), maps the path as a type name and adds .class
                    // back, so the file moves to the same new name that jetifyClass gives the
                    // class.
                    n = jetifyText(n.substring(0, n.length() - 6)) + ".class";
                    data = jetifyClass(data);
                }
                write(classes.resolve(n), data);
            }
        }
    }

    // Rewrites the class names in a class file's constant pool (CONSTANT_Utf8 entries).
    static byte[] jetifyClass(byte[] c) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(c));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            int len;
            switch (tag) {
                // Modified UTF-8 with a 2-byte length, the format of readUTF and writeUTF, so the
                // length is redone. Descriptors such as (Landroid/support/a/B;)V change inside the
                // string, and writeUTF throws past 65535 bytes.
                case 1: out.writeUTF(jetifyText(in.readUTF())); continue;
                // Long and double take 8 bytes and two pool slots, hence the extra i++.
                case 5: case 6: len = 8; i++; break;
                case 7: case 8: case 16: case 19: case 20: len = 2; break;
                case 15: len = 3; break;
                default: len = 4;
            }
            byte[] b = new byte[len];
            in.readFully(b);
            out.write(b);
        }
        // The rest refers to the pool by index, and the entry count is unchanged, so it is copied
        // as is.
        out.write(in.readAllBytes());
        return bytes.toByteArray();
    }

    static String manifestPackage(Path m) throws IOException {
        if (!Files.exists(m)) return null;
        Matcher x = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(Files.readAllBytes(m), StandardCharsets.UTF_8));
        return x.find() ? x.group(1) : null;
    }

    static void write(Path p, byte[] data) throws IOException {
        Files.createDirectories(p.getParent());
        Files.write(p, data);
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (java.util.stream.Stream<Path> s = Files.walk(from)) {
            for (Path p : (Iterable<Path>) s::iterator)
                if (Files.isRegularFile(p)) write(to.resolve(from.relativize(p).toString()), Files.readAllBytes(p));
        }
    }

    static void run(List<String> cmd) throws Exception {
        // Output is merged and read fully before waitFor, so the child cannot stall on a full
        // pipe. A nonzero exit throws with the output and the command.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IllegalStateException(out + "\nfailed: " + String.join(" ", cmd));
    }

    // The stand-in server's key pair (every host of the hosts file) and a trust store holding its certificate.
    static void makeCertificate(Path target, Path hosts) throws Exception {
        Path key = target.resolve("standin.p12"), trust = target.resolve("standin-trust.p12"), cer = target.resolve("standin.cer");
        // Cleared first, since keytool refuses to add an alias that already exists.
        Files.deleteIfExists(key);
        Files.deleteIfExists(trust);
        Set<String> names = new LinkedHashSet<>();
        for (String line : Files.readAllLines(hosts)) {
            // Text after # is cut and field 0, the address, is skipped. A line ADDR h1 h2 gives
            // dns:h1 and dns:h2, a blank line gives none, and repeats are dropped.
            String[] f = line.replaceAll("#.*", "").trim().split("\\s+");
            for (int i = 1; i < f.length; i++) names.add("dns:" + f[i]);
        }
        String tool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        run(Arrays.asList(tool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=standin", "-ext", "SAN=" + String.join(",", names), "-keystore", key.toString(),
                "-storetype", "PKCS12", "-storepass", "standin", "-keypass", "standin"));
        // Exported to standin.cer, then imported alone into a second store, which holds the
        // certificate without the private key.
        run(Arrays.asList(tool, "-exportcert", "-alias", "standin", "-keystore", key.toString(), "-storepass", "standin",
                "-file", cer.toString()));
        run(Arrays.asList(tool, "-importcert", "-noprompt", "-alias", "standin", "-file", cer.toString(), "-keystore",
                trust.toString(), "-storetype", "PKCS12", "-storepass", "standin"));
    }
}
