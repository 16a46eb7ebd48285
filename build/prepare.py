#!/usr/bin/env python3
"""What Maven can't do for an Android app: run from the pom at generate-sources.

- AARs (copied to target/aars by maven-dependency-plugin): classes.jar and libs/*.jar unpacked into
  target/classes (javac's and surefire's class path) and target/aar-classes (kotlinc's), res/ copied into
  target/aar-res with the rewrites that aapt 1 needs.
- Jetifier's part: library classes still written against the support library (SmartRefreshLayout 2.0.5, ARouter)
  have those references rewritten to their androidx classes, as the Android build's jetifier does.
- aapt: the app's R, the libraries' R classes and the resource APK (target/resources.ap_).
- target/sources: links to every source in the build: src/main/java less build/excluded-sources.txt,
  stubs/ (less stubs/server, which the tests compile), the generated R classes.
- target/kotlinc.args for the kotlinc run that follows.
Usage: prepare.py <target dir> <framework-res.apk> <local maven repository>
"""
import os, re, shutil, struct, subprocess, sys, zipfile

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target, framework, repo = sys.argv[1], sys.argv[2], sys.argv[3]
main_java = os.path.join(root, "src/main/java")
main_res = os.path.join(root, "src/main/res")
manifest = os.path.join(root, "src/main/AndroidManifest.xml")
stubs = os.path.join(root, "stubs")
gen = os.path.join(target, "generated-sources/r")
# library R classes that the first commit holds: aapt must not write them again
# packages whose R the app's code imports without a library that has resources there
APP_USED_R = ["com.luck.picture.lib", "com.mobile.auth"]
OWN_R = {"com.angcyo.dsladapter", "cn.calrodex.drawer", "androidx.lifecycle.viewmodel.ktx", "androidx.savedstate.ktx"}


SUPPORT_TO_ANDROIDX = [
    (r"android/support/annotation/", "androidx/annotation/"),
    (r"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"),
    (r"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"),
    (r"android/support/v4/app/(ActivityCompat|ActivityOptionsCompat)\b", r"androidx/core/app/\1"),
    (r"android/support/v4/app/Fragment\b", "androidx/fragment/app/Fragment"),
    (r"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"),
    (r"android/support/v4/view/(NestedScrolling\w*|ScrollingView|ViewCompat)\b", r"androidx/core/view/\1"),
    (r"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"),
    (r"android/support/v4/view/animation/", "androidx/interpolator/view/animation/"),
    (r"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"),
    (r"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"),
]
SUPPORT_TO_ANDROIDX = [(re.compile(a.encode()), b.encode()) for a, b in SUPPORT_TO_ANDROIDX]


def jetify(data):
    """The class file with the support-library names of its constant pool rewritten."""
    if b"android/support/" not in data:
        return data
    count = struct.unpack(">H", data[8:10])[0]
    out, i, index = [data[:10]], 10, 1
    while index < count:
        tag = data[i]
        if tag == 1:
            length = struct.unpack(">H", data[i + 1:i + 3])[0]
            text = data[i + 3:i + 3 + length]
            for old, new in SUPPORT_TO_ANDROIDX:
                text = old.sub(new, text)
            out.append(b"\x01" + struct.pack(">H", len(text)) + text)
            i += 3 + length
        else:
            size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 16: 3, 19: 3, 20: 3, 15: 4}.get(tag, 5)
            out.append(data[i:i + size])
            i += size
            index += 1 if tag in (5, 6) else 0
        index += 1
    out.append(data[i:])
    return b"".join(out)


def unpack_aars():
    aars = os.path.join(target, "aars")
    classes, aar_classes, aar_res = (os.path.join(target, d) for d in ("classes", "aar-classes", "aar-res"))
    # no class of an earlier build may stand in for a source that is out of this one
    shutil.rmtree(classes, ignore_errors=True)
    packages, res_dirs = [], []
    for name in sorted(os.listdir(aars)) if os.path.isdir(aars) else []:
        if not name.endswith(".aar"):
            continue
        with zipfile.ZipFile(os.path.join(aars, name)) as z:
            pkg = re.search(r'package="([^"]+)"', z.read("AndroidManifest.xml").decode()).group(1)
            names = z.namelist()
            r_txt = z.read("R.txt").decode() if "R.txt" in names else ""
            if r_txt.strip() or any(n.startswith("res/") for n in names):
                packages.append(pkg)
            for jar in [n for n in names if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar"))]:
                data = z.read(jar)
                tmp = os.path.join(target, "tmp.jar")
                with open(tmp, "wb") as f:
                    f.write(data)
                with zipfile.ZipFile(tmp) as j:
                    for m in j.namelist():
                        if (m.endswith(".class") and not m.startswith("META-INF/")) or m.endswith(".kotlin_module"):
                            data = j.read(m) if m.endswith(".kotlin_module") else jetify(j.read(m))
                            for out in (classes, aar_classes):
                                os.makedirs(os.path.join(out, os.path.dirname(m)), exist_ok=True)
                                with open(os.path.join(out, m), "wb") as f:
                                    f.write(data)
                os.remove(tmp)
            res = [n for n in names if n.startswith("res/") and not n.endswith("/")]
            if res:
                out = os.path.join(aar_res, name[:-4])
                shutil.rmtree(out, ignore_errors=True)
                for n in res:
                    dest = os.path.join(out, n)
                    os.makedirs(os.path.dirname(dest), exist_ok=True)
                    data = z.read(n)
                    if n.endswith(".xml"):
                        data = rewrite_res(n, data.decode("utf-8")).encode("utf-8")
                    with open(dest, "wb") as f:
                        f.write(data)
                res_dirs.append(os.path.join(out, "res"))
    return [p for p in dict.fromkeys(packages + APP_USED_R) if p not in OWN_R and p != "com.cytetro.cytetro"], res_dirs


def rewrite_res(name, text):
    """Library resources written for aapt2, in the forms that aapt 1 reads."""
    if "/values" in name:
        text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r"<attr \1", text)
        text = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r"\1", text)
        text = re.sub(r'<macro\b[^>]*>.*?</macro>', "", text, flags=re.S)
        text = re.sub(r'<item\s+name="android:lStar"[^>]*>.*?</item>', "", text, flags=re.S)
        text = re.sub(r'<attr\s+name="android:lStar"\s*/>', "", text)
    else:
        text = text.replace('"@id/', '"@+id/')
    return text


def run_aapt(packages, res_dirs):
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-I", framework, "-J", gen,
           "-F", os.path.join(target, "resources.ap_")]
    if packages:
        cmd += ["--extra-packages", ":".join(packages)]
    assets = os.path.join(root, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    for d in ([main_res] if os.path.isdir(main_res) else []) + res_dirs:
        cmd += ["-S", d]
    subprocess.run(cmd, check=True)


def excluded():
    path = os.path.join(root, "build/excluded-sources.txt")
    if not os.path.exists(path):
        return set()
    return {l.strip() for l in open(path, encoding="utf-8") if l.strip() and not l.startswith("#")}


def link_tree(src, dest, skip=frozenset()):
    for d, _, files in os.walk(src):
        for f in files:
            if not f.endswith((".kt", ".java")):
                continue
            rel = os.path.relpath(os.path.join(d, f), src)
            if rel in skip:
                continue
            out = os.path.join(dest, rel)
            if os.path.lexists(out):
                raise SystemExit(f"two sources at {rel}")
            os.makedirs(os.path.dirname(out), exist_ok=True)
            os.symlink(os.path.join(d, f), out)


def stage_sources():
    dest = os.path.join(target, "sources")
    shutil.rmtree(dest, ignore_errors=True)
    os.makedirs(dest)
    link_tree(main_java, dest, excluded())
    if os.path.isdir(stubs):
        for folder in sorted(os.listdir(stubs)):
            if folder != "server" and os.path.isdir(os.path.join(stubs, folder)):
                link_tree(os.path.join(stubs, folder), dest)
    link_tree(gen, dest)
    return dest


def kotlinc_args(sources):
    cp = open(os.path.join(target, "compile-classpath.txt")).read().strip()
    kotlin = "1.7.22"
    plugin = lambda a: os.path.join(repo, "org/jetbrains/kotlin", a, kotlin, f"{a}-{kotlin}.jar")
    args = ["-d", os.path.join(target, "classes"),
            "-classpath", cp + os.pathsep + os.path.join(target, "aar-classes"),
            "-jvm-target", "1.8", "-no-stdlib", "-no-reflect", "-nowarn", "-module-name", "cytetro",
            "-Xskip-metadata-version-check", "-Xnullability-annotations=@android.annotation:warn",
            "-Xplugin=" + plugin("kotlin-android-extensions"), "-Xplugin=" + plugin("kotlin-parcelize-compiler"),
            "-P", "plugin:org.jetbrains.kotlin.android:package=com.cytetro.cytetro",
            "-P", f"plugin:org.jetbrains.kotlin.android:variant=main;{main_res}",
            sources]
    with open(os.path.join(target, "kotlinc.args"), "w") as f:
        f.write("\n".join('"%s"' % a.replace("\\", "\\\\").replace('"', '\\"') for a in args) + "\n")


packages, res_dirs = unpack_aars()
run_aapt(packages, res_dirs)
kotlinc_args(stage_sources())
