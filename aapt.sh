#!/usr/bin/env bash
# Puts the classes of the AARs in target/aar into target/classes and makes R with Debian's aapt
# from src/main/res and the AARs' res; R is copied once for each library package that reads it.
set -e
cd "$(dirname "$0")"
gen=target/generated-sources/r
res=(-S src/main/res)
packages=(k.gcm.lib)
rm -rf target/aar-unpacked "$gen"
mkdir -p target/classes target/aar-unpacked "$gen"
for aar in target/aar/*.aar; do
    dir=target/aar-unpacked/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d target/classes; fi
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1))
done
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F target/resources.ap_
r=$(find "$gen" -name R.java)
for package in video.slow.motion.video.camara.lenta "${packages[@]}"; do
    mkdir -p "$gen/${package//.//}"
    sed "s/^package .*;/package $package;/" "$r" > "$gen/${package//.//}/R.java.new"
done
rm "$r"
for f in $(find "$gen" -name R.java.new); do mv "$f" "${f%.new}"; done
