#!/usr/bin/env bash
# Starts an Eclipse 4.26 workbench with the project's jar installed as one more plug-in bundle.
#
#   DISPLAY=:0 eclipse/run-workbench.sh
#
# 1. installs the workbench's Debian packages (apt-get, needs root or sudo) and fetches the bundles
#    that Debian lacks or has too old from Maven Central,
# 2. builds the project's jar (mvn package),
# 3. writes the workbench configuration (config.ini) listing one bundle per symbolic name plus the jar,
# 4. starts the workbench on $DISPLAY.
#
# Downloads, configuration and workspace live in $AD_WORKBENCH_DIR
# (default: ~/.cache/ad-workbench), outside the repository.
set -euo pipefail

REPO=$(cd "$(dirname "${BASH_SOURCE[0]}")/.." && pwd)
WORK=${AD_WORKBENCH_DIR:-${XDG_CACHE_HOME:-$HOME/.cache}/ad-workbench}
BUNDLES=$WORK/bundles
CONFIG=$WORK/configuration
WORKSPACE=$WORK/workspace
FRAMEWORK=/usr/share/java/eclipse-osgi-3.18.200.jar

if [ -z "${DISPLAY:-}" ]; then
    echo "DISPLAY is not set: the workbench needs an X display (for example DISPLAY=:0)." >&2
    exit 1
fi

# Runs a command, showing its output only if it fails.
quietly() {
    local out status=0
    out=$("$@" 2>&1) || status=$?
    if [ "$status" -ne 0 ]; then printf '%s\n' "$out" >&2; return "$status"; fi
}

# ---- 1. install -----------------------------------------------------------------------------
DEBIAN_PACKAGES=(
    libeclipse-ui-ide-application-java libeclipse-ui-ide-java libeclipse-ui-editors-java
    libeclipse-ui-navigator-resources-java libequinox-event-java libeclipse-emf-ecore-change-java
    libbatik-java libfelix-scr-java libcommons-jxpath-java libequinox-launcher-java
    libgtk-3-0 maven openjdk-17-jdk-headless unzip
)
if ! dpkg -s "${DEBIAN_PACKAGES[@]}" >/dev/null 2>&1; then
    echo "Installing the workbench's Debian packages"
    SUDO=
    [ "$(id -u)" -eq 0 ] || SUDO=sudo
    $SUDO apt-get update
    $SUDO env DEBIAN_FRONTEND=noninteractive apt-get -o DPkg::Lock::Timeout=900 install -y \
        "${DEBIAN_PACKAGES[@]}"
fi

case "$(uname -m)" in
    aarch64|arm64) SWT_ARCH=aarch64 ;;
    *)             SWT_ARCH=x86_64 ;;
esac
MAVEN_BUNDLES=(
    org.eclipse.platform:org.eclipse.swt:3.122.0
    org.eclipse.platform:org.eclipse.swt.gtk.linux.$SWT_ARCH:3.122.0
    org.osgi:org.osgi.service.prefs:1.1.2
    org.osgi:org.osgi.service.cm:1.6.1
    org.osgi:org.osgi.service.event:1.4.1
    org.osgi:org.osgi.util.function:1.2.0
    org.osgi:org.osgi.util.promise:1.2.0
    org.osgi:org.osgi.service.component:1.5.1
    org.osgi:org.osgi.service.device:1.1.1
    org.osgi:org.osgi.service.metatype:1.4.1
    org.osgi:org.osgi.service.provisioning:1.2.0
    org.osgi:org.osgi.service.upnp:1.2.1
    org.osgi:org.osgi.service.useradmin:1.1.1
    org.osgi:org.osgi.service.wireadmin:1.0.2
    javax.servlet:javax.servlet-api:3.1.0
    org.bouncycastle:bcpg-jdk18on:1.72
    org.bouncycastle:bcprov-jdk18on:1.72
    org.bouncycastle:bcutil-jdk18on:1.72
)
mkdir -p "$BUNDLES" "$CONFIG" "$WORKSPACE"
echo "Fetching bundles from Maven Central into $BUNDLES"
for coords in "${MAVEN_BUNDLES[@]}"; do
    IFS=: read -r _ artifact version <<<"$coords"
    if [ ! -f "$BUNDLES/$artifact-$version.jar" ]; then
        (cd "$BUNDLES" && quietly mvn -B -q dependency:copy -Dartifact="$coords" -DoutputDirectory="$BUNDLES")
    fi
done

# ---- 2. build -------------------------------------------------------------------------------
echo "Building the plug-in jar"
(cd "$REPO" && quietly mvn -B -q -DskipTests package)
PLUGIN_JAR=
for jar in "$REPO"/target/*.jar; do
    if unzip -l "$jar" bruno/asciidiagram/editor/eclipse/AsciiDiagramView.class >/dev/null 2>&1; then
        PLUGIN_JAR=$jar
        break
    fi
done
if [ -z "$PLUGIN_JAR" ]; then
    echo "No plug-in jar in $REPO/target" >&2
    exit 1
fi

# ---- 3. configuration -----------------------------------------------------------------------
# Prints the Bundle-SymbolicName of a jar (nothing if it is not a bundle).
symbolic_name() {
    { unzip -p "$1" META-INF/MANIFEST.MF 2>/dev/null || true; } | tr -d '\r' | awk '
        /^ / { if (inside) value = value substr($0, 2); next }
        inside { print value; inside = 0 }
        /^Bundle-SymbolicName:/ { inside = 1; value = substr($0, 21) }
        END { if (inside) print value }' | sed 's/;.*//; s/[[:space:]]//g'
}

# The first jar seen for a symbolic name wins: the project's jar, then Maven Central's, then
# Debian's. Debian's SWT (too old), the Guice jars and the framework itself are left out.
declare -A seen=()
entries=()
for jar in "$PLUGIN_JAR" "$BUNDLES"/*.jar /usr/lib/eclipse/plugins/*.jar /usr/share/java/*.jar; do
    [ -f "$jar" ] || continue
    jar=$(readlink -f "$jar")
    name=$(symbolic_name "$jar")
    case "$name" in
        ''|org.eclipse.osgi|com.google.inject*) continue ;;
        org.eclipse.swt) case "$jar" in /usr/*) continue ;; esac ;;
    esac
    [ -z "${seen[$name]:-}" ] || continue
    seen[$name]=1
    case "$name" in
        org.apache.felix.scr)                                 start=@1:start ;;
        org.eclipse.equinox.common|org.eclipse.equinox.event) start=@2:start ;;
        org.eclipse.core.runtime)                             start=@start ;;
        *)                                                    start= ;;
    esac
    entries+=("reference:file:$jar$start")
done

{
    printf 'osgi.bundles=%s\n' "$(IFS=,; echo "${entries[*]}")"
    echo 'osgi.bundles.defaultStartLevel=4'
    echo 'eclipse.application=org.eclipse.ui.ide.workbench'
    echo 'eclipse.ignoreApp=false'
} >"$CONFIG/config.ini"
echo "Wrote $CONFIG/config.ini (${#entries[@]} bundles, plug-in: $PLUGIN_JAR)"

# ---- 4. start -------------------------------------------------------------------------------
echo "Starting the workbench on $DISPLAY (it takes about a minute)"
exec java -Dosgi.configuration.area="file:$CONFIG" -Dosgi.instance.area="file:$WORKSPACE" \
    -jar "$FRAMEWORK" -consoleLog -clean
