// Stand-in for the Minecraft server's console: not the real server. See README for its lines.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;

/**
 * java -jar server-standin-1.0-console.jar PLUGIN.jar: loads the plugin jar with its own class
 * loader, lets the op player Steve join, then reads console lines from standard input until
 * stop or its end.
 */
public final class Console {

    private Console() {}

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("Usage: java -jar server-standin-1.0-console.jar <plugin.jar>");
            System.exit(2);
        }
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        Server server = new Server(new File("."), out);
        URLClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()},
                Console.class.getClassLoader());
        server.load(loader);
        server.join("Steve");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!server.isStopped() && (line = in.readLine()) != null) {
            out.println("> " + line);
            server.line(line);
        }
        server.stop();
    }
}
