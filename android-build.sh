#!/usr/bin/env bash
# Android build steps that Maven cannot do itself. Run by exec-maven-plugin in
# generate-sources, after maven-dependency-plugin copied every AAR into target/aars/.
# Needs Debian's aapt and android-framework-res (README).
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
JAVA_HOME=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
rm -rf "$T/gen"; mkdir -p "$T/gen" "$T/classes" "$T/native" "$T/test-classes/com/android/tools"

# 1. AARs: classes (+ libs/*.jar) into target/classes; res dirs and packages for aapt.
res=(); pkgs=()
for f in "$T"/aars/*.aar; do
  aar=${f%.aar}/
  if [ ! "$aar" -nt "$f" ]; then
    rm -rf "$aar"; unzip -qo "$f" -d "$aar"
    # aapt1 does not know the <id name="x"/> tag that newer AARs use in values.xml
    [ -d "$aar"res ] && find "$aar"res -path '*/values*/*.xml' -exec \
      sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
  fi
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes"
  done
  [ -d "$aar"res ] && [ -n "$(ls -A "$aar"res)" ] && res+=(-S "$aar"res)
  [ -s "$aar"R.txt ] && pkgs+=("$(grep -o 'package="[^"]*"' "$aar"AndroidManifest.xml | head -1 | cut -d'"' -f2)")
done

rm -rf "$T/classes/META-INF"

# 2. aapt (v1): R.java for the app and every library package + the resource apk (.ap_).
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$FRAMEWORK" -J "$T/gen" -F "$T/app.ap_" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)"
javac -nowarn -d "$T/classes" $(find "$T/gen" -name R.java)

# 3. Tell Robolectric where the manifest and the resource apk are.
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/app.ap_
android_custom_package=com.lanmedex.japandic
PROPS

# 4. The GameLib JNI library for the JVM that runs the app (surefire: -Djava.library.path).
gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
  -o "$T/native/libGameLib.so" src/main/cpp/*.c

# 5. A certificate for the stand-in server (stubs/), under the names that stubs/hosts maps here.
[ -f "$T/stub-tls.p12" ] || keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 \
  -validity 3650 -dname CN=localhost \
  -ext SAN=DNS:inputtools.google.com,DNS:jpdic.naver.com,DNS:translate.kakao.com,DNS:localhost \
  -storetype PKCS12 -keystore "$T/stub-tls.p12" -storepass changeit -keypass changeit >/dev/null 2>&1
