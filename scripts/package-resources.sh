#!/usr/bin/env bash
# Packages the app's manifest and resources with aapt into target/cnpcamglife.apk, each resource at the
# id that R.java gives it. Run by `mvn generate-resources` with the android-all jar to link against.
set -euo pipefail
android_jar=$1
r_java=src/main/java/kz/dorralix/cnpcamglife/R.java
res=target/res

# R.java's ids as "kind name id" lines.
ids() {
    awk '/static final class/ { kind = $5 }
         / int [A-Za-z0-9_]+ *=/ { field = $0; sub(/.* int /, "", field); sub(/;.*/, "", field)
                                  split(field, f, / *= */); print kind, f[1], f[2] }' "$1" | sort
}

npm install --ignore-scripts --legacy-peer-deps --no-package-lock --no-audit --no-fund

rm -rf "$res" target/aapt
mkdir -p target/aapt
cp -r src/main/res "$res"
mkdir -p "$res/raw"

# R's ids, read once: for the files to copy, for public.xml and for the check against aapt.
ids "$r_java" > target/r-ids
declare -A named
while read -r kind name id; do
    named[$kind/$name]=1
done < target/r-ids

# The library images and fonts that R names: React Native flattens each file's path from the
# project root to a resource name.
find node_modules -type f \( -name '*.png' -o -name '*.ttf' \) | while read -r file; do
    name=$(printf '%s' "${file%.*}" | tr 'A-Z/' 'a-z_' | tr -cd 'a-z0-9_')
    case $file in
        *.png) kind=drawable ;;
        *.ttf) kind=raw ;;
    esac
    if [[ -n ${named[$kind/$name]:-} ]]; then
        cp "$file" "$res/$kind/$name.${file##*.}"
    fi
done

{
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    awk '{ name = $2; if ($1 == "style") gsub(/_/, ".", name)
               printf "    <public type=\"%s\" name=\"%s\" id=\"%s\" />\n", $1, name, $3 }' target/r-ids
    echo '</resources>'
} > "$res/values/public.xml"

aapt package -f -M src/main/AndroidManifest.xml -S "$res" -I "$android_jar" \
    -F target/cnpcamglife.apk -J target/aapt

if ! diff <(ids target/aapt/R.java) target/r-ids; then
    echo "aapt's ids differ from R.java's" >&2
    exit 1
fi
