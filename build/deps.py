#!/usr/bin/env python3
"""Writes the <dependencies> of pom.xml from build/deps.txt (run by hand when that list changes).

Maven can't resolve Android libraries by itself: their POMs name AARs as jars and pin exact
version ranges that clash. This walks the POMs the way Gradle would (the highest version wins,
unless build/deps.txt pins one with '='), takes each library's real packaging, maps Kotlin
multiplatform roots to their -android/-jvm variant, and writes every library explicitly with
its own dependencies excluded, between the DEPENDENCIES markers of pom.xml.
"""
import os, re, subprocess, sys, urllib.request
import xml.etree.ElementTree as ET

REPO = "https://repo.maven.apache.org/maven2"
CACHE = os.path.expanduser("~/.m2/repository")
NS = "{http://maven.apache.org/POM/4.0.0}"


def pom_path(g, a, v):
    return f"{CACHE}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"


def fetch_pom(g, a, v):
    path = pom_path(g, a, v)
    if os.path.exists(path + ".missing"):
        return None
    if not os.path.exists(path):
        try:
            data = urllib.request.urlopen(f"{REPO}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom", timeout=60).read()
        except Exception:
            os.makedirs(os.path.dirname(path), exist_ok=True)
            open(path + ".missing", "w").close()
            return None
        os.makedirs(os.path.dirname(path), exist_ok=True)
        open(path, "wb").write(data)
    try:
        return ET.parse(path).getroot()
    except ET.ParseError:
        return None


def text(el, tag):
    x = el.find(NS + tag)
    return x.text.strip() if x is not None and x.text else None


def props_of(root, g, a, v):
    props = {"project.version": v, "project.groupId": g, "version": v, "pom.version": v}
    p = root.find(NS + "properties")
    if p is not None:
        for c in p:
            props[c.tag.replace(NS, "")] = (c.text or "").strip()
    parent = root.find(NS + "parent")
    if parent is not None:
        pg, pa, pv = text(parent, "groupId"), text(parent, "artifactId"), text(parent, "version")
        props.setdefault("project.parent.version", pv)
        proot = fetch_pom(pg, pa, pv)
        if proot is not None:
            for k, val in props_of(proot, pg, pa, pv).items():
                props.setdefault(k, val)
    return props


def subst(s, props):
    for _ in range(5):
        s = re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s)
    return s


def managed(root, props):
    out = {}
    dm = root.find(f"{NS}dependencyManagement/{NS}dependencies")
    if dm is not None:
        for d in dm.findall(NS + "dependency"):
            g, a, v = (subst(text(d, t) or "", props) for t in ("groupId", "artifactId", "version"))
            if text(d, "scope") == "import":
                broot = fetch_pom(g, a, v)
                if broot is not None:
                    out.update(managed(broot, props_of(broot, g, a, v)))
            else:
                out[(g, a)] = v
    return out


def deps_of(g, a, v):
    root = fetch_pom(g, a, v)
    if root is None:
        return None, []
    props = props_of(root, g, a, v)
    mgd = managed(root, props)
    out = []
    ds = root.find(f"{NS}dependencies")
    for d in (ds.findall(NS + "dependency") if ds is not None else []):
        scope = text(d, "scope") or "compile"
        if scope not in ("compile", "runtime") or text(d, "optional") == "true":
            continue
        dg, da = subst(text(d, "groupId"), props), subst(text(d, "artifactId"), props)
        dv = text(d, "version")
        dv = subst(dv, props) if dv else mgd.get((dg, da))
        if not dv:
            continue
        dv = dv.strip("[]()").split(",")[0]
        out.append((dg, da, dv))
    return text(root, "packaging") or "jar", out


def vkey(v):
    return [int(x) if x.isdigit() else -1 for x in re.split(r"[.\-]", v)] + [0]


def variant(g, a, v):
    """A Kotlin multiplatform root stands for its -android (or -jvm) variant."""
    if a.endswith(("-android", "-jvm")):
        return a
    for suffix in ("-android", "-jvm"):
        if fetch_pom(g, a + suffix, v) is not None:
            return a + suffix
    return a


def main():
    roots, pins, skip = [], {}, []
    for line in open("build/deps.txt"):
        line = line.split("#", 1)[0].split()
        if not line:
            continue
        if line[0].startswith("!"):
            skip.append(line[0][1:])
            continue
        coord, scope = line[0], (line[1] if len(line) > 1 else "compile")
        pinned = coord.startswith("=")
        g, a, v = coord.lstrip("=").split(":")
        if pinned:
            pins[(g, re.sub(r"-(android|jvm)$", "", a))] = v
        if scope != "pin":
            roots.append((g, a, v, scope))
    chosen, scope_of, deps_seen = {}, {}, set()
    queue = list(roots)
    while queue:  # versions first: the highest wins, per library (its -android/-jvm variant included)
        g, a, v, s = queue.pop()
        key = (g, re.sub(r"-(android|jvm)$", "", a))
        v = pins.get(key, v)
        if key not in chosen or vkey(v) > vkey(chosen[key]):
            chosen[key] = v
        if s == "compile" or scope_of.get(key) not in ("compile", "provided"):
            scope_of[key] = s if scope_of.get(key) != "compile" else "compile"
        if (key, v, s) in deps_seen or s == "provided":
            continue
        deps_seen.add((key, v, s))
        _, deps = deps_of(g, variant(g, key[1], v), v)
        queue += [(dg, da, dv, s) for dg, da, dv in deps if not any(f"{dg}:{da}".startswith(x) for x in skip)]
    packaging = {}
    for key, v in chosen.items():
        a2 = variant(key[0], key[1], v)
        pk, _ = deps_of(key[0], a2, v)
        if pk is None:
            print(f"deps: no POM for {key[0]}:{a2}:{v}", file=sys.stderr)
        else:
            packaging[key] = (a2, pk)
    lines = []
    for (g, base) in sorted(packaging):
        v, s, (a, pk) = chosen[(g, base)], scope_of[(g, base)], packaging[(g, base)]
        t = "<type>aar</type>" if pk == "aar" else ""
        sc = f"<scope>{s}</scope>" if s != "compile" else ""
        lines.append(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{t}{sc}"
                     f"<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")
    pom = open("pom.xml").read()
    start, end = "    <!-- DEPENDENCIES (written by build/deps.py from build/deps.txt) -->\n", "    <!-- /DEPENDENCIES -->"
    i, j = pom.index(start) + len(start), pom.index(end)
    open("pom.xml", "w").write(pom[:i] + "\n".join(lines) + "\n" + pom[j:])
    print(f"deps: {len(lines)} libraries written")


if __name__ == "__main__":
    main()
