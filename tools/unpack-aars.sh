#!/usr/bin/env bash
# Unpacks each AAR of $1 into $2/<name>/ (res/, R.txt, AndroidManifest.xml) and merges its
# classes.jar and libs/*.jar into the class directory $3. Unchanged AARs are skipped.
set -euo pipefail
in=$1 out=$2 classes=$3
mkdir -p "$out" "$classes"
for aar in "$in"/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$out/$name
    [ -f "$dir/.done" ] && [ "$dir/.done" -nt "$aar" ] && continue
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' -d "$classes"
    done
    touch "$dir/.done"
done
