#!/bin/bash
# Run by Maven (exec-maven-plugin, phase generate-sources) from the project root, after
# maven-dependency-plugin has copied every AAR dependency (transitive ones included) to target/aars/.
#  1. unzips each AAR to target/aar/<name>/ and its classes.jar (and libs/*.jar) into target/classes,
#  2. runs aapt over src/main/res + every AAR's res: R.java for the app, for the SDK
#     package and for every library package -> target/generated-sources/r,
#     and the compiled resources -> target/resources.ap_ (Robolectric reads it).
set -euo pipefail
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk   # Debian: android-framework-res
EXTRA_APP_PACKAGES=com.landaria.echatsdk:com.landaria.echatsdk.core  # more R classes from the same res

command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }

# 1. classes
mkdir -p $T/classes $T/aar
[ -s $T/framework-attrs.txt ] || aapt dump resources $FRAMEWORK |
  sed -n 's#.*spec resource 0x0101[0-9a-f]* android:attr/\([A-Za-z0-9_]*\):.*#\1#p' > $T/framework-attrs.txt
for aar in $T/aars/*.aar; do
  d=$T/aar/$(basename "$aar" .aar)/
  [ -f "$d.done" ] && continue
  unzip -qo "$aar" -d "$d"
  if [ -d "${d}res" ]; then   # aapt v1 + API 29 framework: drop -v30+ folders, rewrite aapt2-only syntax
    find "${d}res" -maxdepth 1 -type d -regex '.*-v3[0-9].*' -exec rm -rf {} +
    find "${d}res" -name '*.xml' -print0 | FRAMEWORK_ATTRS=$T/framework-attrs.txt xargs -0 -r perl tools/aapt1-compat.pl
  fi
  for j in "$d"classes.jar "$d"libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi
  done
  touch "$d.done"
done

# 2. resources (skipped when nothing changed since the last run)
if [ -f $T/resources.ap_ ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml $T/aar -newer $T/resources.ap_ -print -quit)" ]; then
  exit 0
fi
res=(-S src/main/res)
pkgs=$EXTRA_APP_PACKAGES
for d in $T/aar/*/; do
  [ -d "${d}res" ] || continue
  res+=(-S "${d}res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -n1)
  pkgs="$pkgs:$p"
done
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I $FRAMEWORK "${res[@]}" \
  --extra-packages "$pkgs" \
  -J $T/generated-sources/r -F $T/resources.ap_
# aapt's javadoc is 80% of the 34 R.java files: dropping it halves javac's time
find $T/generated-sources/r -name R.java -print0 | xargs -0 perl -0777 -i -pe 's{/\*.*?\*/\n?}{}gs'
