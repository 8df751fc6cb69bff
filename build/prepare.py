#!/usr/bin/env python3
"""Prepares the build (run by Maven in generate-sources, from the project's root).

1. Unpacks each AAR that Maven copied to target/aar: its classes go to target/classes, its
   res/ (with two fixes that Debian's aapt needs) is linked into R.
2. Stages the sources that are in the build into target/build-src: the globs in
   build/include/*.txt (paths under src/main/java; a line starting with '!' leaves a path out),
   and all of stubs/lib, the support library's names in them mapped to AndroidX's. Arguments: the build directory (default target) and, for work in
   progress, more include files (comma-separated).
3. Runs aapt: net.zalmevex.android.R (and each AAR's R) and target/resources.ap_.
4. Merges the app's assets with the AARs' (as Android's build does) into target/assets.
5. Writes Robolectric's test_config.properties.
"""
import fnmatch, glob, json, os, re, shutil, subprocess, sys, zipfile

T = sys.argv[1] if len(sys.argv) > 1 else "target"
WIP = [w for w in (sys.argv[2] if len(sys.argv) > 2 else "").split(",") if w]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
ASSETS = []  # the assets folders of the AARs in the build


def unpack_aars():
    res_dirs, packages = [], []
    pom = open("pom.xml", encoding="utf-8").read()
    wanted = {f"{a}-{v}.aar" for a, v in re.findall(
        r"<artifactId>([^<]+)</artifactId><version>([^<]+)</version><type>aar</type>", pom)}
    keep = set()
    for aar in sorted(glob.glob(f"{T}/aar/*.aar")):
        if os.path.basename(aar) not in wanted:  # left by an older dependency list
            continue
        name = os.path.basename(aar)[:-4]
        out = f"{T}/aar-x/{name}"
        stamp = f"{out}/.done-3"  # bump when the unpacking changes; it lists the files unpacked
        listed = open(stamp).read().split("\n") if os.path.exists(stamp) else [""]
        if not os.path.exists(stamp) or listed[0] and not os.path.exists(f"{T}/classes/{listed[0]}"):  # back after a build without it
            shutil.rmtree(out, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
            names = []
            for jar in [f"{out}/classes.jar"] + glob.glob(f"{out}/libs/*.jar"):
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        for n in z.namelist():
                            if (not n.startswith("META-INF/") or n.endswith(".kotlin_module")) and not n.endswith("/"):
                                z.extract(n, f"{T}/classes")
                                names.append(n)
            if os.path.isdir(f"{out}/res"):
                fix_res(f"{out}/res")
            open(stamp, "w").write("\n".join(names))
        keep.update(open(stamp).read().split("\n"))
        ASSETS.append(f"{out}/assets")
        manifest = open(f"{out}/AndroidManifest.xml", encoding="utf-8").read()
        m = re.search(r'package="([^"]+)"', manifest)
        if os.path.isdir(f"{out}/res") and os.listdir(f"{out}/res") and m:
            res_dirs.append(f"{out}/res")
            packages.append(m.group(1))
    # what an earlier build compiled goes, so that no class of a file now left out stays visible
    for path in glob.glob(f"{T}/classes/**/*", recursive=True):
        if os.path.isfile(path) and os.path.relpath(path, f"{T}/classes") not in keep:
            os.remove(path)
    shutil.rmtree(f"{T}/test-classes", ignore_errors=True)
    # ids that the AARs' layouts name before they declare them: declared here, once
    ids = set()
    for r in res_dirs:
        for path in glob.glob(f"{r}/**/*.xml", recursive=True):
            ids.update(re.findall(r'"@id/([\w.]+)"', open(path, encoding="utf-8").read()))
    os.makedirs(f"{T}/aar-x/_ids/res/values", exist_ok=True)
    with open(f"{T}/aar-x/_ids/res/values/ids.xml", "w") as f:
        f.write("<resources>\n" + "".join(f'<item type="id" name="{i}"/>\n' for i in sorted(ids)) + "</resources>\n")
    res_dirs.append(f"{T}/aar-x/_ids/res")
    return res_dirs, packages


def fix_res(res):
    """What Debian's aapt (API 29) can't read: <id>, android:lStar, <macro>, inline <font>, and
    a format given again to a framework attribute."""
    for d in glob.glob(f"{res}/*-v*"):
        m = re.search(r"-v(\d+)(-|$)", os.path.basename(d))
        if m and int(m.group(1)) > 29:  # newer than the framework that aapt links against
            shutil.rmtree(d)
    paths = glob.glob(f"{res}/**/*.xml", recursive=True)
    macros = {}
    for path in paths:
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(path, encoding="utf-8").read()):
            macros[name] = value.strip()
    for path in paths:
        text = open(path, encoding="utf-8").read()
        new = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        new = re.sub(r'<attr name="android:lStar"\s*/>', "", new)
        new = re.sub(r'\s+android:lStar="[^"]*"', "", new)
        new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", new)
        new = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), new)
        new = re.sub(r'\s*<font name="[^"]+">[^<]*</font>', "", new)
        new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)
        new = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
        if new != text:
            open(path, "w", encoding="utf-8").write(new)


def stage_sources():
    src, out = "src/main/java", f"{T}/build-src"
    files = [os.path.relpath(p, src) for p in glob.glob(f"{src}/**/*", recursive=True)
             if p.endswith((".java", ".kt"))]
    include, exclude, forced = [], [], []  # a work-in-progress line '+glob' stages a path left out
    for part in sorted(glob.glob("build/include/*.txt")) + WIP:
        for line in open(part, encoding="utf-8"):
            line = line.split("#", 1)[0].strip()
            if line.startswith("+") and part in WIP:
                forced.append(line[1:].strip())
            elif line:
                (exclude if line.startswith("!") else include).append(line.lstrip("!").strip())
    staged = {}
    for f in files:
        if any(fnmatch.fnmatch(f, g) for g in forced) or any(fnmatch.fnmatch(f, g) for g in include) \
                and not any(fnmatch.fnmatch(f, g) for g in exclude):
            staged[f] = os.path.join(src, f)
    for p in glob.glob("stubs/lib/**/*", recursive=True):
        if p.endswith((".java", ".kt")):
            staged["stubs/" + os.path.relpath(p, "stubs/lib")] = p
    present = {os.path.relpath(p, out) for p in glob.glob(f"{out}/**/*", recursive=True) if os.path.isfile(p)}
    for stale in present - set(staged):
        os.remove(os.path.join(out, stale))
    support = support_names()
    for rel, path in staged.items():
        dst = os.path.join(out, rel)
        text = jetify(open(path, encoding="utf-8").read(), support)
        if not os.path.exists(dst) or open(dst, encoding="utf-8").read() != text:
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            open(dst, "w", encoding="utf-8").write(text)
    print(f"prepare: {len(staged)} source files staged")


def support_names():
    """Jetifier's table of the old support library's classes and their AndroidX names."""
    jar = glob.glob(f"{T}/tools/jetifier-core-*.jar")[0]
    with zipfile.ZipFile(jar) as z:
        config = re.sub(r"^\s*#.*$", "", z.read("default.generated.config").decode(), flags=re.M)
    return {k.replace("/", "."): v.replace("/", ".") for k, v in json.loads(config)["map"]["types"].items()}


def jetify(text, support):
    """The support-era sources name the old support library, which can't share one resource table
    with AndroidX: as Android's Jetifier does for old libraries, they are compiled against AndroidX
    under Jetifier's names."""
    def name(m):
        parts = m.group(0).split(".")
        for i in range(len(parts), 2, -1):
            if ".".join(parts[:i]) in support:
                return ".".join([support[".".join(parts[:i])]] + parts[i:])
        return m.group(0)
    return re.sub(r"\bandroid\.support\.[\w.]*\w", name, text) if "android.support." in text else text


def merge_assets():
    out = f"{T}/assets"
    shutil.rmtree(out, ignore_errors=True)
    for d in ASSETS + ["src/main/assets"]:  # the app's own last: they win
        if os.path.isdir(d):
            shutil.copytree(d, out, dirs_exist_ok=True)


def run_aapt(res_dirs, packages):
    gen = f"{T}/generated-sources/r"
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", "src/main/AndroidManifest.xml", "-I", FRAMEWORK, "-S", "src/main/res"]
    for r in res_dirs:
        cmd += ["-S", r]
    if os.path.isdir(f"{T}/assets"):
        cmd += ["-A", f"{T}/assets"]
    extra = sorted(set(packages) - {"net.zalmevex.android"})
    if extra:
        cmd += ["--extra-packages", ":".join(extra)]
    cmd += ["-J", gen, "-F", f"{T}/resources.ap_"]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit("prepare: aapt failed")
    # the libraries read android:lStar, which API 29 lacks: it reads the library's own lStar
    main_r = f"{gen}/net/zalmevex/android/R.java"
    text = open(main_r, encoding="utf-8").read()
    alias = "".join(f"        public static final int {n}_android_lStar = {v};\n"
                    for n, v in re.findall(r"public static final int (\w+)_lStar = (\d+);", text)
                    if f"{n}_android_lStar" not in text)
    text = text.replace("    public static final class styleable {\n", "    public static final class styleable {\n" + alias, 1)
    # Each library's R holds the same fields as the app's: it inherits them (the JVM finds a static
    # field in a superclass), so that only one full R is compiled
    kinds = re.findall(r"public static final class (\w+) \{", text)
    open(main_r, "w", encoding="utf-8").write(re.sub(r"public static final class (\w+) \{", r"public static class \1 {", text))
    for path in glob.glob(f"{gen}/**/R.java", recursive=True):
        if path != main_r:
            pkg = re.search(r"^package ([\w.]+);", open(path, encoding="utf-8").read(), re.M).group(1)
            open(path, "w", encoding="utf-8").write(f"package {pkg};\n\npublic final class R {{\n" + "".join(
                f"    public static final class {k} extends net.zalmevex.android.R.{k} {{}}\n" for k in kinds) + "}\n")


def test_config():
    d = f"{T}/test-classes/com/android/tools"
    os.makedirs(d, exist_ok=True)
    base = os.path.abspath(".")
    with open(f"{d}/test_config.properties", "w") as f:
        f.write(f"android_merged_manifest={base}/src/main/AndroidManifest.xml\n")
        f.write(f"android_resource_apk={os.path.abspath(T)}/resources.ap_\n")
        if os.path.isdir(f"{T}/assets"):
            f.write(f"android_merged_assets={os.path.abspath(T)}/assets\n")
        f.write("android_custom_package=net.zalmevex.android\n")


if __name__ == "__main__":
    os.makedirs(f"{T}/classes", exist_ok=True)
    res_dirs, packages = unpack_aars()
    stage_sources()
    merge_assets()
    run_aapt(res_dirs, packages)
    test_config()
