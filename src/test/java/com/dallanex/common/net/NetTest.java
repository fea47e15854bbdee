/*
 * Tests the network helpers against local servers on free ports: SFTP download and host-key
 * checking against an Apache SSHD server, GET, form POST and error handling against a JDK
 * HttpServer echo endpoint, and the pure postToGet URL builder.
 */
package com.dallanex.common.net;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.PublicKey;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.NameValuePair;
import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

class NetTest {

    @TempDir
    Path tmp;

    /**
     * Starts an SFTP-only server on loopback that accepts only user/pass and serves root as its
     * file system; port 0 lets the OS choose a free port, which is read back with getPort.
     */
    private SshServer startSftpServer(Path root) throws Exception {
        SshServer sshd = SshServer.setUpDefaultServer();
        sshd.setHost("127.0.0.1");
        sshd.setPort(0);
        // The host key is generated on first use and stored in the temporary folder.
        sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(tmp.resolve("hostkey.ser")));
        sshd.setPasswordAuthenticator((user, pass, session) -> "user".equals(user) && "pass".equals(pass));
        sshd.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
        sshd.setFileSystemFactory(new VirtualFileSystemFactory(root));
        sshd.start();
        return sshd;
    }

    /** Points user.home at a new folder, with a known_hosts that lists hostKey when it is not null. */
    private void useHome(String name, SshServer sshd, PublicKey hostKey) throws Exception {
        Path ssh = Files.createDirectories(tmp.resolve(name).resolve(".ssh"));
        if (hostKey != null) {
            // The [host]:port form of known_hosts is needed because the server does not listen on
            // port 22.
            Files.writeString(ssh.resolve("known_hosts"),
                    "[127.0.0.1]:" + sshd.getPort() + " " + PublicKeyEntry.toString(hostKey) + "\n");
        }
        // user.home is a JVM-wide property, so each caller restores the saved value in finally.
        System.setProperty("user.home", tmp.resolve(name).toString());
    }

    @Test
    void sftpDownloadsIntoFolderAndFile() throws Exception {
        Path remote = Files.createDirectories(tmp.resolve("remote/sub"));
        Files.writeString(remote.resolve("a.txt"), "remote content");
        SshServer sshd = startSftpServer(tmp.resolve("remote"));
        // Saves the real home folder so it can be restored after the test.
        String home = System.getProperty("user.home");
        try {
            // Trusts the server by writing the public half of its first host key into known_hosts.
            useHome("home", sshd, sshd.getKeyPairProvider().loadKeys(null).iterator().next().getPublic());
            SFtpUtil util = new SFtpUtil("127.0.0.1", sshd.getPort(), "user", "pass");
            util.setConnectionTimeout(10);
            util.setReadTimeout(10);
            util.connect();
            // A cd into a missing folder must throw IOException and leave the session usable for
            // the next cd.
            assertThrows(IOException.class, () -> util.cd("missing"));
            util.cd("sub");
            Path local = Files.createDirectories(tmp.resolve("local"));
            // A folder target keeps the remote name, giving local/a.txt, while a file path target
            // is written under that path, giving b.txt.
            util.get("a.txt", local.toString());
            util.get("a.txt", local.resolve("b.txt").toString());
            assertTrue(util.bye());
            assertEquals("remote content", Files.readString(local.resolve("a.txt")));
            assertEquals("remote content", Files.readString(local.resolve("b.txt")));
        } finally {
            System.setProperty("user.home", home);
            // stop(true) shuts the server down at once instead of waiting for sessions to close.
            sshd.stop(true);
        }
    }

    @Test
    void sftpRefusesHostKeyNotInKnownHosts() throws Exception {
        SshServer sshd = startSftpServer(Files.createDirectories(tmp.resolve("remote")));
        String home = System.getProperty("user.home");
        try {
            // No known_hosts is written, so the server's key is unknown and connect must fail with
            // a message that mentions HostKey.
            useHome("stranger", sshd, null);
            SFtpUtil util = new SFtpUtil("127.0.0.1", sshd.getPort(), "user", "pass");
            util.setConnectionTimeout(10);
            Exception e = assertThrows(Exception.class, util::connect);
            assertTrue(e.getMessage().contains("HostKey"), e.getMessage());
        } finally {
            System.setProperty("user.home", home);
            sshd.stop(true);
        }
    }

    @Test
    void httpClientSendsGetAndFormPostAndThrowsOnError() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler replies with the request method, a space and the raw body, so the response
        // shows both whether the client chose GET or POST and how it encoded the form.
        server.createContext("/echo", exchange -> {
            byte[] body = (exchange.getRequestMethod() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            SimpleHttpClient client = new SimpleHttpClient(base + "/echo", 5, 5);
            // A null pair array sends a GET with no body, which echoes back as GET followed by a
            // space.
            assertEquals("GET ", client.execute((NameValuePair[]) null));
            // Pairs go out as a POST form, URL-encoded so the space in x y becomes +; a map is
            // sent the same way.
            assertEquals("POST a=1&b=x+y", client.execute(
                    new NameValuePair[] { new NameValuePair("a", "1"), new NameValuePair("b", "x y") }));
            Map<String, String> form = new LinkedHashMap<String, String>();
            form.put("name", "value");
            assertEquals("POST name=value", client.execute(form));

            // The JDK server answers 404 for a path with no context, and the client turns that
            // into an exception whose message holds statusCode=404.
            Exception e = assertThrows(Exception.class,
                    () -> new SimpleHttpClient(base + "/missing").execute((NameValuePair[]) null));
            assertTrue(e.getMessage().contains("statusCode=404"));
        } finally {
            // stop(0) closes the server without waiting for open exchanges.
            server.stop(0);
        }
    }

    @Test
    void postToGetAppendsFormDataToUrl() throws Exception {
        NameValuePair[] data = { new NameValuePair("a", "1"), new NameValuePair("b", "x y") };
        // Without a charset the values are appended raw and keep the space; with UTF-8 the space
        // becomes +, and a URL that already has a query gets & instead of ?.
        assertEquals("http://h/p?a=1&b=x y", SimpleHttpClient.postToGet("http://h/p", data));
        assertEquals("http://h/p?q=0&a=1&b=x+y", SimpleHttpClient.postToGet("http://h/p?q=0", data, "UTF-8"));
    }
}
