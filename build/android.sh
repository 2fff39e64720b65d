#!/usr/bin/env bash
# Puts the AARs' classes on the class path and runs Debian's aapt for R.java and the resource apk.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aars" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

# folder name for an AAR: its path in the repository, so files of the same name stay apart
dir_of() { echo "$T/aars/$(echo "$1" | sed 's|.*/repository/||; s|[/.]|_|g')"; }

unpack() { # aar, classes folder
  local d; d=$(dir_of "$1")
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$1" -d "$d"
    touch "$d/.done"
  fi
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    # exit 11: nothing but META-INF (support-v4 is an empty umbrella)
    [ -f "$jar" ] && { unzip -qqo "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; }
  done
  return 0
}

main=$(tr ':' '\n' < "$T/aar-main.txt" | grep -v '^$' || true)
all=$(tr ':' '\n' < "$T/aar-test.txt" | grep -v '^$' || true)
for a in $main; do unpack "$a" "$T/classes"; done
for a in $all; do
  echo "$main" | grep -qxF "$a" || unpack "$a" "$T/test-classes"
done

# aapt: the app's res first (the left-most -S wins), then each AAR's; R for every AAR package with an R.txt
res=(-S src/main/res)
pkgs=com.priberio.decode
for a in $main; do
  d=$(dir_of "$a")
  [ -d "$d/res" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs="$pkgs:$p"
  fi
done

stamp="$T/aapt.stamp"
now=$( { echo "${res[*]} $pkgs"; find src/main/res src/main/assets src/main/AndroidManifest.xml -type f -printf '%p %T@ %s\n' | sort; } | md5sum)
if [ -f "$stamp" ] && [ "$(cat "$stamp")" = "$now" ] && [ -f "$T/resources.ap_" ]; then
  exit 0
fi
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" -A src/main/assets \
  "${res[@]}" --extra-packages "$pkgs" -J "$T/generated-sources/r" -F "$T/resources.ap_"
# the app's own Manifest class holds its permission names; aapt's copy would clash with it
rm -f "$T/generated-sources/r/com/torvarix/gingerpower/Manifest.java"
echo "$now" > "$stamp"
