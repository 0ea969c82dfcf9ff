#!/bin/sh
# Run by Maven (generate-sources) in the project dir; stubs/res holds the rating dialog stand-in's ids. Needs: aapt, android-framework-res, unzip.
# Unpacks the AARs that Maven copied to target/aar, puts their classes in target/classes,
# compiles app res + every AAR's res with aapt -> target/resources.ap_ and R.java files.
set -eu
T=target
rm -rf $T/aar-x $T/generated-sources/r
mkdir -p $T/aar-x $T/classes $T/generated-sources/r
S= P=
for aar in $T/aar/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi
  done
  if [ -d "$d/res" ]; then S="$S -S $d/res"; fi
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res -S stubs/res $S -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "com.a.a$P" -J $T/generated-sources/r -F $T/resources.ap_
