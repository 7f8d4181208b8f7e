#!/usr/bin/env python3
"""Merges the AARs' manifests into the app's, as Android's build does, for aapt and Robolectric.

Usage: merge-manifest.py <app manifest> <application id> <output> <library manifest>...
Each library's permissions and the components of its <application> join the app's; a component that is
already there (same tag and android:name) takes the library's children (meta-data, intent filters) it
lacks. ${applicationId} becomes the application id; the tools: attributes of the merger are dropped.
"""
import sys
import xml.etree.ElementTree as ET

ANDROID = "http://schemas.android.com/apk/res/android"
TOOLS = "http://schemas.android.com/tools"
NAME = "{%s}name" % ANDROID
ET.register_namespace("android", ANDROID)


def parse(path, app_id):
    with open(path, encoding="utf-8") as f:
        root = ET.fromstring(f.read().replace("${applicationId}", app_id))
    for element in root.iter():
        for attribute in [a for a in element.attrib if a.startswith("{%s}" % TOOLS)]:
            del element.attrib[attribute]
    return root


def key(element):
    return element.tag, element.get(NAME), ET.tostring(element) if element.get(NAME) is None else None


def main(app_path, app_id, out, *libraries):
    app = parse(app_path, app_id)
    application = app.find("application")
    for library in libraries:
        lib = parse(library, app_id)
        for permission in lib.findall("uses-permission"):
            if not any(p.get(NAME) == permission.get(NAME) for p in app.findall("uses-permission")):
                app.insert(0, permission)
        components = {key(c): c for c in application}
        for component in lib.find("application") if lib.find("application") is not None else []:
            there = components.get(key(component))
            if there is None:
                application.append(component)
                components[key(component)] = component
            else:
                kept = {key(c) for c in there}
                there.extend(c for c in component if key(c) not in kept)
    ET.ElementTree(app).write(out, encoding="utf-8", xml_declaration=True)


if __name__ == "__main__":
    main(*sys.argv[1:])
