#!/usr/bin/env bash
# Run by Maven (generate-sources). Puts the classes of every AAR on the class path, makes R and the
# resource apk with Debian's aapt, tells Robolectric where that apk is, and readies the stand-ins in
# stubs/ (their npm packages and a self-signed certificate for localhost).
set -euo pipefail
target=$PWD/target

unpack() { # $1: folder of copied AARs, $2: where their classes go
    mkdir -p "$2"
    for aar in "$1"/*/*.aar; do
        dir=${aar%.aar}
        rm -rf "$dir" && mkdir -p "$dir" && unzip -qqo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            # unzip exits with 11 for a jar that holds nothing but META-INF.
            if [ -f "$jar" ]; then unzip -qqo "$jar" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]; fi
        done
    done
}
unpack "$target/aars/main" "$target/classes"
unpack "$target/aars/test" "$target/test-classes"

args=(-S src/main/res)
packages=()
for dir in "$target"/aars/main/*/*/; do
    if [ -d "$dir/assets" ]; then args+=(-A "$dir/assets"); fi
    if [ ! -d "$dir/res" ] || [ -z "$(ls -A "$dir/res")" ]; then continue; fi
    # Debian's aapt knows only the older form of an id declaration.
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's/<id name="([^"]*)" *\/>/<item type="id" name="\1"\/>/g' {} +
    args+=(-S "$dir/res")
    packages+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${args[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.apk"

mkdir -p "$target/test-classes/com/android/tools"
echo "android_resource_apk=$target/resources.apk" > "$target/test-classes/com/android/tools/test_config.properties"

[ -d stubs/node_modules ] || npm ci --prefix stubs --no-audit --no-fund
mkdir -p "$target/stubs"
if [ ! -f "$target/stubs/truststore.p12" ]; then
    openssl req -x509 -newkey rsa:2048 -nodes -days 365 -subj /CN=localhost \
        -addext subjectAltName=DNS:localhost,IP:127.0.0.1 \
        -keyout "$target/stubs/key.pem" -out "$target/stubs/cert.pem" 2>/dev/null
    keytool -importcert -noprompt -alias localhost -file "$target/stubs/cert.pem" \
        -keystore "$target/stubs/truststore.p12" -storetype PKCS12 -storepass changeit >/dev/null
fi
