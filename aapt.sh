#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar and target/test-aar, puts their classes on the class
# paths and links the app's resources with theirs through Debian's aapt into target/below7.ap_, with the
# libraries' R classes in target/generated-sources/aapt. The app's own R.java is committed.
set -e
cd "$(dirname "$0")/target"
res=() pkgs=()
for a in aar/*.aar test-aar/*.aar; do
    d=x/$(basename "$a" .aar)
    mkdir -p "$d"
    unzip -qo "$a" -d "$d"
    case $a in test-*) out=test-aar-classes ;; *) out=classes ;; esac
    unzip -qo "$d/classes.jar" -d $out -x 'META-INF/*'
    if [ -d "$d/res" ] && [ $out = classes ]; then
        # aapt v1 reads neither <id name=".."/> nor a format on an android: attr in a declare-styleable.
        sed -i -E 's#<id name="([^"]*)"/>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' "$d"/res/values*/*.xml
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
mkdir -p generated-sources/aapt
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -A ../src/main/assets -S ../src/main/res "${res[@]}" \
    -J generated-sources/aapt --custom-package androidx.appcompat --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -F below7.ap_
