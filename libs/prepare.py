#!/usr/bin/env python3
"""Unpacks the AARs that maven-dependency-plugin copied into <target>/aars and <target>/test-aars.

Each classes.jar goes into <target>/classes (this module's jar) or, for the test AARs,
<target>/test-libs. Each res/ goes into <target>/res/<aar>, rewritten into forms that Debian's
aapt (aapt1) accepts, and <target>/aapt-args.txt gets the -S and --extra-packages arguments
that the app module passes to aapt.
"""
import io
import os
import re
import shutil
import sys
import zipfile
import xml.etree.ElementTree as ET

ANDROID = "http://schemas.android.com/apk/res/android"
AAPT = "http://schemas.android.com/aapt"
for prefix, uri in (("android", ANDROID), ("aapt", AAPT), ("app", "http://schemas.android.com/apk/res-auto"),
                    ("tools", "http://schemas.android.com/tools")):
    ET.register_namespace(prefix, uri)

target = sys.argv[1]
res_root = os.path.join(target, "res")
shutil.rmtree(res_root, ignore_errors=True)


def extract_classes(aar, out):
    with zipfile.ZipFile(aar) as z:
        if "classes.jar" in z.namelist():
            with zipfile.ZipFile(io.BytesIO(z.read("classes.jar"))) as jar:
                jar.extractall(out)


def too_new(folder):
    # Folders qualified above API 29 point at resources that the API 29 framework lacks.
    m = re.search(r"-v(\d+)$", folder)
    return m is not None and int(m.group(1)) > 29


def fix_values(text):
    text = re.sub(r"<id\s+name=", '<item type="id" name=', text)
    text = re.sub(r'(<attr[^>]*name="android:[^"]+")\s+format="[^"]*"', r"\1", text)
    text = re.sub(r'(<attr)\s+format="[^"]*"(\s+name="android:[^"]+")', r"\1\2", text)
    return re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)


def move_inline_attrs(path, folder, name):
    # aapt2 turns each <aapt:attr> into a resource of its own; aapt1 needs that done beforehand.
    tree = ET.parse(path)
    count = 0
    for parent in tree.iter():
        for child in list(parent):
            if child.tag != "{%s}attr" % AAPT:
                continue
            count += 1
            inline = "%s_inline_%d" % (name, count)
            ET.ElementTree(list(child)[0]).write(os.path.join(folder, inline + ".xml"), encoding="utf-8",
                                                xml_declaration=True)
            parent.remove(child)
            attr = child.get("name").replace("android:", "{%s}" % ANDROID)
            parent.set(attr, "@drawable/" + inline)
    if count:
        tree.write(path, encoding="utf-8", xml_declaration=True)


ids = set()
args = []
packages = []
for aar in sorted(os.listdir(os.path.join(target, "aars"))):
    path = os.path.join(target, "aars", aar)
    extract_classes(path, os.path.join(target, "classes"))
    with zipfile.ZipFile(path) as z:
        res = [n for n in z.namelist() if n.startswith("res/") and not n.endswith("/")
               and not too_new(n.split("/")[1])]
        if not res:
            continue
        out = os.path.join(res_root, aar[:-4])
        for n in res:
            dest = os.path.join(out, n[4:])
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            with open(dest, "wb") as f:
                f.write(z.read(n))
        manifest = z.read("AndroidManifest.xml").decode("utf-8")
        packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
    for folder, _, files in os.walk(out):
        for f in files:
            p = os.path.join(folder, f)
            if not f.endswith(".xml"):
                continue
            with open(p, encoding="utf-8") as fh:
                text = fh.read()
            ids.update(re.findall(r'"@\+?id/([A-Za-z0-9_]+)"', text))
            if os.path.basename(folder).startswith("values"):
                with open(p, "w", encoding="utf-8") as fh:
                    fh.write(fix_values(text))
            elif "aapt:attr" in text:
                move_inline_attrs(p, folder, f[:-4])
    args += ["-S", out]

# Forward @id/x references need every id declared up front, in one values file.
os.makedirs(os.path.join(res_root, "ids", "values"))
with open(os.path.join(res_root, "ids", "values", "ids.xml"), "w") as f:
    f.write("<resources>\n%s</resources>\n" % "".join('    <item type="id" name="%s"/>\n' % i for i in sorted(ids)))
args += ["-S", os.path.join(res_root, "ids"), "--extra-packages", ":".join(packages)]

test_aars = os.path.join(target, "test-aars")
for aar in sorted(os.listdir(test_aars)) if os.path.isdir(test_aars) else []:
    extract_classes(os.path.join(test_aars, aar), os.path.join(target, "test-libs"))

with open(os.path.join(target, "aapt-args.txt"), "w") as f:
    f.write(" ".join(args))
