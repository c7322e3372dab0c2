#!/usr/bin/env bash
# Unzips each AAR copied to TARGET/aar-files into TARGET/aar/<name>/, then its classes.jar and libs/*.jar
# into TARGET/classes. Kotlin module files are renamed per AAR so that none overwrites another.
set -euo pipefail
target=$1
mkdir -p "$target/aar" "$target/classes"
for f in "$target"/aar-files/*.aar; do
  name=$(basename "$f" .aar)
  dir="$target/aar/$name"
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$f" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    tmp=$(mktemp -d)
    unzip -q -o "$jar" -d "$tmp"
    if [ -d "$tmp/META-INF" ]; then
      for m in "$tmp"/META-INF/*.kotlin_module; do
        [ -f "$m" ] && mv "$m" "$tmp/META-INF/${name}__$(basename "$m")"
      done
    fi
    cp -r "$tmp"/. "$target/classes/"
    rm -rf "$tmp"
  done
done
