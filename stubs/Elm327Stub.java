/*
 * Answers every AT command with OK, though a real ELM327 answers ATI with its identification.
 */
package app.jalviro.elm327terminalwifi.stubs;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Scanner;

/**
 * Stand-in for the ELM327 Wi-Fi adapter (a device), on 127.0.0.1 with echo on.
 */
public class Elm327Stub {
    public static void main(String[] args) throws Exception {
        serve(new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress()));
    }

    public static void serve(ServerSocket server) throws Exception {
        while (true) {
            try (Socket client = server.accept()) {
                Scanner in = new Scanner(client.getInputStream()).useDelimiter("\r");
                while (in.hasNext()) {
                    String command = in.next();
                    String answer = command.toUpperCase().startsWith("AT") ? "OK" : "NO DATA";
                    client.getOutputStream().write((command + "\r" + answer + "\r\r>").getBytes());
                }
            }
        }
    }
}
