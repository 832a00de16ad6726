#!/usr/bin/env bash
# Compiles ../src/main/res with the AARs' resources (libs/target/aar) into R classes under
# target/generated-sources/r and the resource table target/resources.ap_ that Robolectric loads.
set -e
cd "$(dirname "$0")"
libs=../libs/target
res=""
for d in "$libs"/aar/*/res; do res="$res -S $d"; done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M ../src/main/AndroidManifest.xml \
    -S ../src/main/res $res --extra-packages "$(cat "$libs/packages.txt")" \
    -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
