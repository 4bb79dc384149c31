#!/usr/bin/env python3
"""The Android steps of the build, run by Maven before compiling.

1. Unpacks each AAR that Maven copied to target/aars: its classes go to
   target/classes, its res/ is kept for the resource link.
2. Links src/main/res with the AARs' res/ through Debian's aapt against the
   framework's resources into target/res.ap_, writing R for the app, its
   modules and every library package; writes Robolectric's test_config.
3. Generates a view-binding class for every layout whose class the tree lacks.

Usage: android.py <project dir> <target dir>
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile
import xml.etree.ElementTree as ET

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.torrerix.education"
MODULE_PACKAGES = ["com.torrerix.component", "com.torrerix.page_step"]
ANDROID_NS = "{http://schemas.android.com/apk/res/android}"


def unpack_aars(target):
    aars = os.path.join(target, "aars")
    out = os.path.join(target, "aar")
    packages, res_dirs = [], []
    for name in sorted(os.listdir(aars)):
        if not name.endswith(".aar"):
            continue
        dest = os.path.join(out, name[:-4])
        shutil.rmtree(dest, ignore_errors=True)
        with zipfile.ZipFile(os.path.join(aars, name)) as aar:
            aar.extractall(dest)
        classes = os.path.join(dest, "classes.jar")
        if os.path.exists(classes):
            with zipfile.ZipFile(classes) as jar:
                for entry in jar.namelist():
                    # Kotlin finds top-level functions through META-INF/*.kotlin_module
                    if (entry.endswith(".class") and not entry.startswith("META-INF/")) \
                            or entry.endswith(".kotlin_module"):
                        jar.extract(entry, os.path.join(target, "classes"))
        manifest = ET.parse(os.path.join(dest, "AndroidManifest.xml")).getroot()
        packages.append(manifest.get("package"))
        res = os.path.join(dest, "res")
        if os.path.isdir(res) and os.listdir(res):
            fix_ids(res)
            res_dirs.append(res)
    return packages, res_dirs


def fix_ids(res):
    # aapt wants <item type="id" name="x"/> where newer AARs write <id name="x"/>
    for folder in os.listdir(res):
        if not folder.startswith("values"):
            continue
        for f in os.listdir(os.path.join(res, folder)):
            path = os.path.join(res, folder, f)
            with open(path, encoding="utf-8") as fh:
                text = fh.read()
            fixed = re.sub(r"<id\s+name=", '<item type="id" name=', text)
            if fixed != text:
                with open(path, "w", encoding="utf-8") as fh:
                    fh.write(fixed)


def link(project, target, packages, res_dirs):
    gen = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    main = os.path.join(project, "src", "main")
    extra = [p for p in MODULE_PACKAGES + packages if p != APP_PACKAGE]
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-M", os.path.join(main, "AndroidManifest.xml"),
           "-S", os.path.join(main, "res")]
    for res in res_dirs:
        cmd += ["-S", res]
    if os.path.isdir(os.path.join(main, "assets")):
        cmd += ["-A", os.path.join(main, "assets")]
    cmd += ["-I", FRAMEWORK, "-J", gen, "--extra-packages", ":".join(sorted(set(extra))),
            "-F", os.path.join(target, "res.ap_")]
    subprocess.run(cmd, check=True)
    config = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as fh:
        fh.write("android_resource_apk=%s\n" % os.path.join(target, "res.ap_"))
        fh.write("android_merged_manifest=%s\n" % os.path.join(main, "AndroidManifest.xml"))
        fh.write("android_merged_assets=%s\n" % os.path.join(main, "assets"))
        fh.write("android_custom_package=%s\n" % APP_PACKAGE)


def camel(name, upper):
    parts = [p for p in re.split(r"[_\W]+", name) if p]
    text = "".join(p[0].upper() + p[1:] for p in parts)
    return text if upper else text[0].lower() + text[1:]


def view_type(tag):
    if "." in tag:
        return tag
    if tag == "View":
        return "android.view.View"
    return "android.widget." + tag


def binding_packages(project):
    """Binding class name -> package, from the imports of the sources."""
    found, written = {}, set()
    for root_dir in ("src/main/java", "stubs"):
        for folder, _, files in os.walk(os.path.join(project, root_dir)):
            for f in files:
                if not f.endswith((".kt", ".java")):
                    continue
                if f.endswith("Binding.java") or f.endswith("Binding.kt"):
                    written.add(f.rsplit(".", 1)[0])
                with open(os.path.join(folder, f), encoding="utf-8") as fh:
                    for m in re.finditer(r"import\s+([\w.]+\.databinding)\.(\w+)", fh.read()):
                        found[m.group(2)] = m.group(1)
    return found, written


def generate_bindings(project, target):
    layouts = os.path.join(project, "src", "main", "res", "layout")
    out = os.path.join(target, "generated-sources", "binding")
    shutil.rmtree(out, ignore_errors=True)
    if not os.path.isdir(layouts):
        return
    packages, written = binding_packages(project)
    for f in sorted(os.listdir(layouts)):
        if not f.endswith(".xml"):
            continue
        layout = f[:-4]
        cls = camel(layout, True) + "Binding"
        if cls in written:
            continue
        package = packages.get(cls, APP_PACKAGE + ".databinding")
        source = binding_source(package, cls, layout, ET.parse(os.path.join(layouts, f)).getroot(), packages)
        folder = os.path.join(out, *package.split("."))
        os.makedirs(folder, exist_ok=True)
        with open(os.path.join(folder, cls + ".java"), "w", encoding="utf-8") as fh:
            fh.write(source)


def binding_source(package, cls, layout, root, packages):
    fields = []  # (name, type, id, included binding or None)
    for node in root.iter():
        view_id = node.get(ANDROID_NS + "id", "")
        if not view_id.startswith("@+id/") and not view_id.startswith("@id/"):
            continue
        name = view_id.split("/", 1)[1]
        if node.tag == "include":
            inc = camel(node.get("layout").split("/", 1)[1], True) + "Binding"
            inc = packages.get(inc, APP_PACKAGE + ".databinding") + "." + inc
            fields.append((camel(name, False), inc, name, inc))
        else:
            fields.append((camel(name, False), view_type(node.tag), name, None))
    root_type = view_type(root.tag)
    lines = ["// Generated by build/android.py from res/layout/%s.xml." % layout,
             "package %s;" % package, "",
             "import android.view.LayoutInflater;",
             "import android.view.View;",
             "import android.view.ViewGroup;",
             "import androidx.annotation.NonNull;",
             "import androidx.annotation.Nullable;",
             "import androidx.viewbinding.ViewBinding;", "",
             "public final class %s implements ViewBinding {" % cls,
             "  @NonNull", "  private final %s bindingRoot;" % root_type]
    for name, typ, _, _ in fields:
        lines += ["  @NonNull", "  public final %s %s;" % (typ, name)]
    params = ", ".join(["%s rootView" % root_type] + ["%s %s" % (t, n) for n, t, _, _ in fields])
    lines += ["", "  private %s(%s) {" % (cls, params), "    this.bindingRoot = rootView;"]
    lines += ["    this.%s = %s;" % (n, n) for n, _, _, _ in fields]
    lines += ["  }", "",
              "  @Override", "  @NonNull", "  public %s getRoot() {" % root_type, "    return bindingRoot;", "  }", "",
              "  @NonNull",
              "  public static %s inflate(@NonNull LayoutInflater inflater) {" % cls,
              "    return inflate(inflater, null, false);", "  }", "",
              "  @NonNull",
              "  public static %s inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {" % cls,
              "    View root = inflater.inflate(%s.R.layout.%s, parent, false);" % (APP_PACKAGE, layout),
              "    if (attachToParent) {", "      parent.addView(root);", "    }",
              "    return bind(root);", "  }", "",
              "  @NonNull",
              "  public static %s bind(@NonNull View rootView) {" % cls]
    args = ["(%s) rootView" % root_type]
    for name, typ, view_id, inc in fields:
        lines.append("    View %sFound = rootView.findViewById(%s.R.id.%s);" % (name, APP_PACKAGE, view_id))
        lines.append("    if (%sFound == null) {" % name)
        lines.append("      throw new NullPointerException(\"Missing required view with ID: \" + rootView.getResources().getResourceName(%s.R.id.%s));" % (APP_PACKAGE, view_id))
        lines.append("    }")
        args.append("%s.bind(%sFound)" % (inc, name) if inc else "(%s) %sFound" % (typ, name))
    lines += ["    return new %s(%s);" % (cls, ", ".join(args)), "  }", "}", ""]
    return "\n".join(lines)


def main():
    project, target = sys.argv[1], sys.argv[2]
    packages, res_dirs = unpack_aars(target)
    link(project, target, packages, res_dirs)
    generate_bindings(project, target)


if __name__ == "__main__":
    main()
