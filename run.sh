#!/bin/sh
# Builds the game and starts it in MicroEmulator's window at 400x240 with game.jad.
# The activation stand-in server (game.jad's active-url, 127.0.0.1:8765) runs in the background
# while the emulator runs; both stop when the emulator exits or this script is stopped.
set -e
cd "$(dirname "$0")"
mvn -q -B compile dependency:build-classpath -DincludeScope=runtime -Dmdep.outputFile=target/cp.txt
java -cp target/classes server.ActiveServer 8765 &
SERVER=$!
trap 'kill $SERVER $EMULATOR 2>/dev/null' EXIT
trap 'exit 1' INT TERM HUP
java -cp "target/classes:$(cat target/cp.txt)" org.microemu.app.Main \
	--appclassloader system --resizableDevice 400 240 game.CMIDlet --propertiesjad game.jad &
EMULATOR=$!
wait $EMULATOR
