#!/usr/bin/env bash
# Unpacks the copied libraries: each AAR's res/ goes to target/aar/<name>/res and its package to target/packages.txt
# (for aapt's --extra-packages); every class of the AARs' classes.jar and of the plain jars goes into target/libs.jar.
set -e
cd "$(dirname "$0")/target"
rm -rf aar classes packages.txt libs.jar
mkdir -p aar classes
pkgs=""
for f in deps/*; do
    name=$(basename "$f")
    case "$name" in
        *.aar)
            d="aar/${name%.aar}"
            mkdir -p "$d"
            (cd "$d" && jar xf "../../$f" classes.jar AndroidManifest.xml res 2>/dev/null || true)
            [ -f "$d/classes.jar" ] && (cd classes && jar xf "../$d/classes.jar")
            pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
            if [ -d "$d/res" ] && [ -n "$pkg" ]; then pkgs="$pkgs:$pkg"; else rm -rf "$d/res"; fi
            ;;
        *.jar)
            (cd classes && jar xf "../$f")
            ;;
    esac
done
# Debian's aapt knows ids only in the older form <item type="id" .../>
find aar -path '*/res/values*/*.xml' -exec sed -i 's/<id name=\("[^"]*"\) *\/>/<item type="id" name=\1\/>/g' {} +
rm -rf classes/META-INF
echo "${pkgs#:}" > packages.txt
jar cf libs.jar -C classes .
