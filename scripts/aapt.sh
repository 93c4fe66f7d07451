#!/usr/bin/env bash
# Build step for the AARs and resources. Unpacks each AAR that Maven copied (main/ and test/), puts its
# classes on the main or test class path, then has Debian's aapt turn src/main/res plus every main AAR's
# res/ into R.java for com.norsalia.users and each library package (generated sources) and a resource
# apk for Robolectric. Arguments: the folder of copied AARs, the build folder.
set -euo pipefail
aars=$1; out=$2
cd "$(dirname "$0")/.."
unpack() { # aar, classes folder
    local dir=${1%.aar}
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && (cd "$dir" && jar xf "$1")
        mkdir -p "$2" && for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$j" ] && (cd "$2" && jar xf "$j")
        done
    fi
    rm -rf "$2/META-INF"
}
for a in "$aars"/test/*.aar; do unpack "$(realpath "$a")" "$out/test-classes"; done
res=(); pkgs=()
for a in "$aars"/main/*.aar; do
    unpack "$(realpath "$a")" "$out/classes"
    d=${a%.aar}
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"
