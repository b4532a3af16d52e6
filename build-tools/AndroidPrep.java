import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/** Build helper, run with the JDK's source launcher (java AndroidPrep.java ...).
 *  unpack <aarDir> <explodedDir> <classesDir> : explode each *.aar (classes.jar, libs, R.txt, manifest, res, assets)
 *                                               and merge all classes.jar/libs jars into classesDir
 *  stage <listFile> <srcRoot> <outDir>          : copy the sources that the list lets in (see compile-list.txt) to outDir
 *  aapt <explodedDir> <manifest> <appResDir> <genDir> <apkOut> <frameworkApk> : run aapt v1 over app res + every AAR res */
public class AndroidPrep {
  /** resource dirs qualified above this API level (e.g. values-v31) are left out: the framework-res.apk linked against is API 29 */
  static final int MAX_API = Integer.getInteger("maxApi", 29);
  public static void main(String[] a) throws Exception {
    if (a[0].equals("unpack")) unpack(Paths.get(a[1]), Paths.get(a[2]), Paths.get(a[3]));
    else if (a[0].equals("stage")) stage(Paths.get(a[1]), Paths.get(a[2]), Paths.get(a[3]));
    else if (a[0].equals("aapt")) aapt(Paths.get(a[1]), a[2], a[3], a[4], a[5], a[6]);
    else throw new IllegalArgumentException(a[0]);
  }
  /** The list: one glob a line, relative to srcRoot ("**" crosses folders); "-glob" leaves out what an earlier line let in. */
  static void stage(Path list, Path src, Path out) throws IOException {
    List<String[]> rules = new ArrayList<>();
    for (String l : Files.readAllLines(list)) {
      l = l.strip();
      if (l.isEmpty() || l.startsWith("#")) continue;
      boolean in = !l.startsWith("-");
      rules.add(new String[] {in ? "+" : "-", in ? l : l.substring(1).strip()});
    }
    List<Map.Entry<Boolean, PathMatcher>> ms = new ArrayList<>();
    for (String[] r : rules) ms.add(Map.entry(r[0].equals("+"), FileSystems.getDefault().getPathMatcher("glob:" + r[1])));
    if (Files.exists(out)) try (var st = Files.walk(out)) { st.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete()); }
    int n = 0;
    try (var st = Files.walk(src)) {
      for (Path p : (Iterable<Path>) st::iterator) {
        if (!Files.isRegularFile(p)) continue;
        Path rel = src.relativize(p);
        boolean in = false;
        for (var m : ms) if (m.getValue().matches(rel)) in = m.getKey();
        if (!in) continue;
        Path q = out.resolve(rel.toString());
        Files.createDirectories(q.getParent());
        Files.copy(p, q);
        n++;
      }
    }
    System.out.println("AndroidPrep: staged " + n + " source files");
  }
  static boolean wanted(String n) {
    return n.equals("classes.jar") || n.equals("R.txt") || n.equals("AndroidManifest.xml")
        || (n.startsWith("libs/") && n.endsWith(".jar")) || n.startsWith("res/") || n.startsWith("assets/");
  }
  static void unpack(Path aarDir, Path exploded, Path classes) throws IOException {
    Files.createDirectories(classes);
    List<Path> aars = new ArrayList<>();
    try (DirectoryStream<Path> ds = Files.newDirectoryStream(aarDir, "*.aar")) { ds.forEach(aars::add); }
    Collections.sort(aars);
    for (Path aar : aars) {
      String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
      Path out = exploded.resolve(name);
      List<Path> jars = new ArrayList<>();
      try (ZipInputStream z = new ZipInputStream(Files.newInputStream(aar))) {
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
          if (e.isDirectory() || !wanted(e.getName())) continue;
          Path p = out.resolve(e.getName()).normalize();
          Files.createDirectories(p.getParent());
          Files.copy(z, p, StandardCopyOption.REPLACE_EXISTING);
          if (e.getName().endsWith(".jar")) jars.add(p);
        }
      }
      for (Path j : jars) {
        try (ZipInputStream z = new ZipInputStream(Files.newInputStream(j))) {
          for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/.*\\.(SF|RSA|DSA)")
                || n.endsWith("module-info.class")) continue;
            Path p = classes.resolve(n).normalize();
            Files.createDirectories(p.getParent());
            Files.copy(z, p, StandardCopyOption.REPLACE_EXISTING);
          }
        }
      }
    }
    System.out.println("AndroidPrep: unpacked " + aars.size() + " AARs");
  }
  static List<Path> valuesFiles(Path res) throws IOException {
    List<Path> out = new ArrayList<>();
    if (!Files.isDirectory(res)) return out;
    try (var st = Files.walk(res)) { st.filter(p -> p.toString().endsWith(".xml") && p.getParent().getFileName().toString().startsWith("values")).forEach(out::add); }
    return out;
  }
  /** aapt v1 does not know aapt2-only syntax: <id name=..>, <macro>, duplicate attrs in a declare-styleable. */
  static void copySanitized(Path from, Path to, Map<String, String> macros, Pattern macro) throws IOException {
    Pattern styleable = Pattern.compile("(?s)<declare-styleable[^>]*>.*?</declare-styleable>");
    Pattern attr = Pattern.compile("<attr name=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)", Pattern.DOTALL);
    try (var st = Files.walk(from)) {
      for (Path p : (Iterable<Path>) st::iterator) {
        Path q = to.resolve(from.relativize(p).toString());
        if (Files.isDirectory(p)) { Files.createDirectories(q); continue; }
        Matcher vq = Pattern.compile("-v(\\d+)$").matcher(p.getParent().getFileName().toString());
        if (vq.find() && Integer.parseInt(vq.group(1)) > MAX_API) continue;
        if (!p.toString().endsWith(".xml")) { Files.copy(p, q, StandardCopyOption.REPLACE_EXISTING); continue; }
        String s = Files.readString(p);
        s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
             .replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
        s = macro.matcher(s).replaceAll("");
        s = s.replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
        if (!p.getParent().getFileName().toString().startsWith("values")) s = s.replace("\"@id/", "\"@+id/");
        s = s.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"")
             .replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"", "<attr name=\"$1\"");
        for (int i = 0; i < 3 && s.contains("@macro/"); i++) {
          Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(s);
          StringBuilder sb = new StringBuilder();
          while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), "@null")));
          m.appendTail(sb); s = sb.toString();
        }
        Matcher sm = styleable.matcher(s);
        StringBuilder sb = new StringBuilder();
        while (sm.find()) {
          Set<String> seen = new HashSet<>();
          Matcher am = attr.matcher(sm.group());
          StringBuilder b2 = new StringBuilder();
          while (am.find()) am.appendReplacement(b2, Matcher.quoteReplacement(seen.add(am.group(1)) ? am.group() : ""));
          am.appendTail(b2);
          sm.appendReplacement(sb, Matcher.quoteReplacement(b2.toString()));
        }
        sm.appendTail(sb);
        Files.writeString(q, sb.toString());
      }
    }
  }
  static void aapt(Path exploded, String manifest, String appRes, String gen, String apk, String framework) throws Exception {
    List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
        "-M", manifest, "-I", framework, "-J", gen, "-F", apk));
    if (Files.isDirectory(Paths.get(appRes))) { cmd.add("-S"); cmd.add(appRes); }
    Set<String> pkgs = new TreeSet<>();
    Pattern pkg = Pattern.compile("package=\"([^\"]+)\"");
    List<Path> dirs = new ArrayList<>();
    try (DirectoryStream<Path> ds = Files.newDirectoryStream(exploded)) { ds.forEach(dirs::add); }
    Collections.sort(dirs);
    Path work = Paths.get(apk).getParent().resolve("aar-res");
    if (Files.exists(work)) try (var st = Files.walk(work)) { st.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete()); }
    Map<String, String> macros = new HashMap<>();
    Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>\\s*");
    for (Path d : dirs) for (Path f : valuesFiles(d.resolve("res"))) {
      Matcher m = macro.matcher(Files.readString(f));
      while (m.find()) macros.put(m.group(1), m.group(2).trim());
    }
    for (Path d : dirs) {
      Path res0 = d.resolve("res"), rtxt = d.resolve("R.txt"), man = d.resolve("AndroidManifest.xml");
      if (Files.isDirectory(res0)) {
        Path res = work.resolve(d.getFileName());
        copySanitized(res0, res, macros, macro);
        cmd.add("-S"); cmd.add(res.toString());
      }
      if (Files.exists(man) && Files.exists(rtxt) && Files.size(rtxt) > 0) {
        Matcher m = pkg.matcher(Files.readString(man));
        if (m.find()) pkgs.add(m.group(1));
      }
    }
    for (String x : System.getProperty("extraPackages", "").split(":")) if (!x.isEmpty()) pkgs.add(x);
    if (!pkgs.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", pkgs)); }
    Files.createDirectories(Paths.get(gen));
    Files.createDirectories(Paths.get(apk).getParent());
    System.out.println("AndroidPrep: " + String.join(" ", cmd.subList(0, 12)) + " ... (" + pkgs.size() + " extra packages)");
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    int rc = p.waitFor();
    if (rc != 0) throw new RuntimeException("aapt failed: " + rc);
    navigationClass(Paths.get(appRes).resolve("xml"), Paths.get(gen));
  }
  /** aapt v1 has no navigation resource type: graphs are kept in res/xml and R gets a navigation class with their ids. */
  static void navigationClass(Path xml, Path gen) throws IOException {
    List<String> navs = new ArrayList<>();
    if (Files.isDirectory(xml)) try (var st = Files.list(xml)) {
      for (Path p : (Iterable<Path>) st::iterator)
        if (Files.readString(p).contains("<navigation")) navs.add(p.getFileName().toString().replaceAll("\\.xml$", ""));
    }
    if (navs.isEmpty()) return;
    try (var st = Files.walk(gen)) {
      for (Path r : (Iterable<Path>) st.filter(p -> p.getFileName().toString().equals("R.java"))::iterator) {
        String s = Files.readString(r);
        StringBuilder b = new StringBuilder("    public static final class navigation {\n");
        for (String n : navs) {
          Matcher m = Pattern.compile("public static (final )?int " + n + "=(0x[0-9a-f]+);").matcher(s);
          if (m.find(Math.max(0, s.indexOf(" class xml ")))) b.append("        public static final int ").append(n).append("=").append(m.group(2)).append(";\n");
        }
        int end = s.lastIndexOf('}');
        Files.writeString(r, s.substring(0, end) + b + "    }\n}\n");
      }
    }
  }
}
